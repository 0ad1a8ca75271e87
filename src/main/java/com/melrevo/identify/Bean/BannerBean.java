package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper. code is the status (200 in the sample), and data holds the banner entries;
 * data stays null when its key is missing.
 */
public class BannerBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"bannerImg":" ","context":"  ","createBy":"  ","createTime":"  ","expertId":"  ","id":"  ","img":"  ","img2":"  ","productCode":" ","qudaoCode":"  ","remark":"  ","state":"  ","type":"  ","updateBy":"  ","updateTime":"   ","url":"   ","name":"   "}]
     * message :
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * Every banner field is a String, including state and type, so flag checks compare text rather
     * than ints.
     */
    public static class DataBean {
        /**
         * bannerImg :
         * context :
         * createBy :
         * createTime :
         * expertId :
         * id :
         * img :
         * img2 :
         * productCode :
         * qudaoCode :
         * remark :
         * state :
         * type :
         * updateBy :
         * updateTime :
         * url :
         * name :
         */

        public String bannerImg;
        public String context;
        public String createBy;
        public String createTime;
        public String expertId;
        public String id;
        public String img;
        public String img2;
        public String productCode;
        public String qudaoCode;
        public String remark;
        public String state;
        public String type;
        public String updateBy;
        public String updateTime;
        public String url;
        public String name;
    }
}
