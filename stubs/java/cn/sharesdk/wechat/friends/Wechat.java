package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform: not served by any registry here.
 * OnekeyShare sends a share with this name to a WeChat chat (session).
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
