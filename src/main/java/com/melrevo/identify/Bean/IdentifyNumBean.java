package com.melrevo.identify.Bean;

import java.io.Serializable;

public class IdentifyNumBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : {"code":" "  鉴定号}
     * message :
     */

    public int code;
    public int count;
    public String message;
    public DataBean data;

    /**
     * data.code is a String, separate from the int status code on the outer bean.
     */
    public static class DataBean {
        /**
         * code :     鉴定号
         */

        public String code;
    }
}
