/*
 * Starts a payment through the Alipay or WeChat SDK and routes the outcome into the
 * PayListenerUtils singleton. The Alipay overload blocks a new worker thread on the SDK call, then
 * posts the mapped outcome to the main looper. The WeChat overload parses one packed string into a
 * PayReq and hands it to the WeChat API. It reports an outcome itself only when parsing or sending
 * fails.
 */
package com.melrevo.identify.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.melrevo.identify.application.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付：type 1 微信，type 2 支付宝；结果交给PayListenerUtils
 */
public class PayUtils {

    private static PayUtils instance;
    // appId!partnerId@prepayId#package$nonceStr&timeStamp*sign
    private static final Pattern WX_INFO = Pattern.compile("(.*?)!(.*?)@(.*?)#(.*?)\\$(.*?)&(.*?)\\*(.*)");

    public static synchronized PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /**
     * 支付宝支付，在子线程调起，结果回到主线程
     */
    public void pay(int type, String orderInfo, Activity activity) {
        new Thread(() -> {
            // payV2 blocks until the payment flow returns, which is why it runs on this new thread
            // rather than the caller's.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A null result map leaves status null, and null matches neither string below, so it
            // reports an error.
            String status = result == null ? null : result.get("resultStatus");
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only status 9000 reports success and only 6001 reports cancel; every other
                // status reports an error.
                if ("9000".equals(status)) {
                    PayListenerUtils.getInstance().addSuccess();
                } else if ("6001".equals(status)) {
                    PayListenerUtils.getInstance().addCancel();
                } else {
                    PayListenerUtils.getInstance().addError();
                }
            });
        }).start();
    }

    /**
     * 微信支付，结果由WXPayEntryActivity返回
     */
    public static void pay(int type, String payInfo) {
        IWXAPI api = MyApplication.wxapi;
        // WX_INFO needs all seven fields, separated in order by ! @ # $ & *, with the sign taking
        // the rest: "a!b@c#d$e&f*g" gives a to g as groups 1 to 7. The lazy groups stop at the
        // first occurrence of the next separator.
        Matcher m = WX_INFO.matcher(payInfo);
        // With no WeChat API object, or a string that does not fit the pattern, an error is
        // reported at once and nothing is sent.
        if (api == null || !m.matches()) {
            PayListenerUtils.getInstance().addError();
            return;
        }
        PayReq req = new PayReq();
        req.appId = m.group(1);
        req.partnerId = m.group(2);
        req.prepayId = m.group(3);
        req.packageValue = m.group(4);
        req.nonceStr = m.group(5);
        req.timeStamp = m.group(6);
        req.sign = m.group(7);
        // A false return reports an error here; on true this method reports nothing and leaves the
        // outcome to WeChat's reply.
        if (!api.sendReq(req)) {
            PayListenerUtils.getInstance().addError();
        }
    }

    public static void showMessage(String msg) {
        Toasts.show(MyApplication.getAppContext(), msg);
    }
}
