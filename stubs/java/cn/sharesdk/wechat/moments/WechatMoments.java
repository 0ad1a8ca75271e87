package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform: not served by any registry here.
 * OnekeyShare sends a share with this name to WeChat Moments (timeline).
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
