package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

public class IdentifyTypeBean implements Serializable {

    /**
     * code : 200
     * count : 0
     * data : [{"createBy":"  ","createTime":"","id":"  ","name":" ","outId":" 外部ID","remark":"  ","typeImg":"  ","updateBy":"","updateTime":"  "}]
     * message :
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * outId is an external id kept apart from id. Both are Strings, like every other field here,
     * typeImg included.
     */
    public static class DataBean {
        /**
         * createBy :
         * createTime :
         * id :
         * name :
         * outId : 外部ID
         * remark :
         * typeImg :
         * updateBy :
         * updateTime :
         */

        public String createBy;
        public String createTime;
        public String id;
        public String name;
        public String outId;
        public String remark;
        public String typeImg;
        public String updateBy;
        public String updateTime;
    }
}
