/*
 * Gson model of the server reply when a payment order is created. code, count and message wrap a
 * DataBean that holds the prepay fields and the appraisal and order ids.
 */
package com.melrevo.identify.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//微信支付返回预支付信息
public class PayResult implements Serializable {

    public int code;
    public int count;
    public DataBean data;
    public String message;

    public static class DataBean {
        public String appraId;
        public String orderId;
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * The JSON key package is a Java keyword, so the annotation maps it onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
