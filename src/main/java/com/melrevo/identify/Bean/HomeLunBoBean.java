package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

public class HomeLunBoBean implements Serializable {


    /**
     * code : 200
     * count : 0
     * data : [{"expertName":"   ","goodsName":" ","id":""}]
     * message : null
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * Each item carries only expertName, goodsName and an id. message can be null, as in the
     * sample.
     */
    public static class DataBean {
        /**
         * expertName :
         * goodsName :
         * id :
         */

        public String expertName;
        public String goodsName;
        public String id;
    }
}
