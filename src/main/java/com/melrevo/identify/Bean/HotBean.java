package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

//搜索历史
public class HotBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"createBy":"  ","createTime":"","id":"  ","key":" ","remark":"  ","type":"  ","updateBy":"","updateTime":"  ","userId":"   "}]
     * message :
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * Every field is a String, type included, so type checks compare text. userId ties the entry
     * to a user.
     */
    public static class DataBean {
        /**
         * createBy :
         * createTime :
         * id :
         * key :
         * remark :
         * type :
         * updateBy :
         * updateTime :
         * userId :
         */

        public String createBy;
        public String createTime;
        public String id;
        public String key;
        public String remark;
        public String type;
        public String updateBy;
        public String updateTime;
        public String userId;
    }
}
