/*
 * Receives WeChat payment results, reports each outcome to the PayListenerUtils singleton, and
 * then closes. It builds its own IWXAPI in onCreate and reuses it in onNewIntent, so a result
 * delivered to a running instance is still handled.
 */
package com.melrevo.identify.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.PayListenerUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private String TAG="WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent() in step with the newest result before it is
		// dispatched.
		setIntent(intent);
        api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "WX code:------>" + resp.errCode);
		// Only success, general failure and user cancel reach a listener. Any other code is
		// dropped, and the activity just finishes.
		switch (resp.errCode){
			case BaseResp.ErrCode.ERR_OK:  //	支付成功
				PayListenerUtils.getInstance().addSuccess();
				break;
			case BaseResp.ErrCode.ERR_COMM: 	//支付失败
				PayListenerUtils.getInstance().addError();
				break;
			case	BaseResp.ErrCode.ERR_USER_CANCEL:	//用户取消
				PayListenerUtils.getInstance().addCancel();
				break;
		}
		finish();
	}


}
