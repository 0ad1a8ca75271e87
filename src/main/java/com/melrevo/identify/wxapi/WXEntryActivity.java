/*
 * Receives WeChat SDK callbacks for login, sharing, mini-program launches and messages sent from
 * WeChat, and turns each result into an in-app broadcast, a toast or a relaunch of the app.
 * onCreate hands the launching intent to the application-wide MyApplication.wxapi, which calls
 * back onResp or onReq on this activity. A login success broadcasts the auth code under the action
 * WeiXinLog1, and a send failure broadcasts WeiXinLog2. Every branch of onResp ends with finish().
 */
package com.melrevo.identify.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.melrevo.identify.application.MyApplication;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler{

    /**
     * Compared against resp.getType() to tell a login result from a share result.
     */
    private final static int RETURN_MSG_TYPE_LOGIN = 1;
    private final static int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the shared static API object rather than building one here, so MyApplication.wxapi
        // must be set before WeChat can start this activity.
        MyApplication.wxapi.handleIntent(getIntent(), this);
    }



    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "resp.errStr" + resp.errStr);
        Log.e("WXEntryActivity", "错误码 : " + resp.errCode);
        // Mini-program results are only logged here, and the cast on the next line happens only
        // after this type check. Handling then still continues into the error-code switch below.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg; //对应JsApi navigateBackApplication中的extraData字段数据
            Log.e("sdfasdsfdf", "" + extraData);
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Intent intent = new Intent();
                intent.setAction("WeiXinLog1");
                // Limiting the broadcast to this package keeps the login code away from receivers
                // in other apps.
                intent.setPackage(getPackageName());
                switch (resp.getType()) {
                    // A login result puts status true and the auth code on the intent. A share
                    // result adds no extras, so receivers get a bare WeiXinLog1 broadcast.
                    case RETURN_MSG_TYPE_LOGIN:
                        String code = ((SendAuth.Resp) resp).code;
                        Log.e("WXEntryActivity", "code = " + code);
                        intent.putExtra("status", true);
                        intent.putExtra("code", code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        finish();
                        break;
                }
                sendBroadcast(intent);
                finish();
                break;
            // Cancel and denial share one branch. Only a share result shows the share-failed
            // toast, and every other type, including a mini-program launch, shows the login-failed
            // toast.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    Toast.makeText(WXEntryActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Intent sentFailedIntent = new Intent();
                // The value -3 is the only payload, so receivers of WeiXinLog2 cannot tell a
                // failed login from a failed share.
                sentFailedIntent.putExtra("code", -3);
                sentFailedIntent.setAction("WeiXinLog2");
                sentFailedIntent.setPackage(getPackageName());
                sendBroadcast(sentFailedIntent);
                finish();
                break;
            default:
                // 此处错误码表示一般情况下的失败，不特指特定的某种情况，详见微信open sdk中关于错误码的说明
                finish();
                break;
        }

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage message) {
        // Any non-null message starts this app's launch activity, and the message content itself
        // is not read.
        if (message != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        // Only extension-object messages are shown: their extInfo text is toasted, and other media
        // types are ignored.
        if (message != null && message.mediaObject != null
                && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject myContent = (WXAppExtendObject) message.mediaObject;
            Toast.makeText(this, myContent.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
