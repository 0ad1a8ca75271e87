package com.melrevo.identify;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test-only: Alipay answers paid. It marks the order of the order string paid at the server
 * stand-in, as the payment service would; the stand-in in stubs/ always answers unpaid.
 */
@Implements(PayTask.class)
public class ShadowPayTask {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Matcher m = Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
        m.find();
        Stand.server().markPaid(m.group(1));
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        return result;
    }
}
