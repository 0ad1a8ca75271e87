package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXAppExtendObject: not served by any registry here.
 * The app data WeChat hands back when a user opens a message shared from this app.
 */
public class WXAppExtendObject {
    public String extInfo;
}
