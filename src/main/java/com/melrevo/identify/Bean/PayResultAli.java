package com.melrevo.identify.Bean;

import java.io.Serializable;

//阿里支付是直接返回签名
public class PayResultAli implements Serializable {

    /**
     * code : 200
     * count : 0
     * data : {"appraId":" ","orderId":" ","returnMsg":" "}
     * message : null
     */

    public int code;
    public int count;
    public DataBean data;
    public String message;

    /**
     * data is one object. appraId and orderId are Strings like the other ids, and returnMsg sits
     * alongside them.
     */
    public static class DataBean {
        /**
         * appraId :
         * orderId :
         * returnMsg :
         */

        public String appraId;
        public String orderId;
        public String returnMsg;
    }
}
