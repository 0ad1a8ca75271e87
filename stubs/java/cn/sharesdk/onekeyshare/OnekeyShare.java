package cn.sharesdk.onekeyshare;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * Stand-in for ShareSDK's OnekeyShare: not served by any registry here.
 * show() sends the title, text and URL as a web page to WeChat through the WeChat SDK:
 * WechatMoments.NAME goes to Moments, any other platform to a chat.
 */
public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String platform;
    private PlatformActionListener callback;

    /** This stand-in never authorizes, so there is no SSO to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** WeChat takes a thumbnail only as bytes, so the page goes without the image. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = WechatMoments.NAME.equals(platform)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = WXAPIFactory.createWXAPI(context, WechatHandlerActivity.wechatAppId(context)).sendReq(req);
        if (callback == null) {
            return;
        }
        Platform target = new Platform();
        if (sent) {
            callback.onComplete(target, 0, new HashMap<String, Object>());
        } else {
            callback.onError(target, 0, new IllegalStateException("WeChat did not take the share"));
        }
    }
}
