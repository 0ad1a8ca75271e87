package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXMediaMessage: not served by any registry here.
 * WechatHandlerActivity fills it from the WeChat SDK's message of the same name.
 */
public class WXMediaMessage {
    /** A WXAppExtendObject for app messages, else the WeChat SDK's media object. */
    public Object mediaObject;
}
