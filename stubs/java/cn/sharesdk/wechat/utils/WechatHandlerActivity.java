package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity: not served by any registry here.
 * Hands the intent WeChat started it with to the WeChat SDK and passes WeChat's
 * "get message" and "show message" requests to the two methods below.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, wechatAppId(this)).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(new WXMediaMessage());
                } else if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(toMessage(((ShowMessageFromWX.Req) req).message));
                }
            }

            @Override
            public void onResp(BaseResp resp) {
            }
        });
    }

    /** WeChat asks this app for content to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message that came from this app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    /** The manifest's meta-data WECHAT_APP_ID, or null when there is none. */
    public static String wechatAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("WECHAT_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static WXMediaMessage toMessage(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wx) {
        if (wx == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (wx.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject app = new WXAppExtendObject();
            app.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wx.mediaObject).extInfo;
            msg.mediaObject = app;
        } else {
            msg.mediaObject = wx.mediaObject;
        }
        return msg;
    }
}
