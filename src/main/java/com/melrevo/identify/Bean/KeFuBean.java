package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

//客服

public class KeFuBean implements Serializable {
    /**
     * code : 200
     * count : 4
     * data : [{"catalogId":" ","createBy":" ","createTime":" ","enable":0,"id":" ","isDel":0,"paramKey":" ","paramValue":" ","remark":" ","updateBy":" ","updateTime":" "}]
     * message :
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * Same shape as CostBean.DataBean, but data is a list. paramValue is text, and count (4 in the
     * sample) is a separate value, not derived from data.size().
     */
    public static class DataBean {
        /**
         * catalogId :
         * createBy :
         * createTime :
         * enable : 0
         * id :
         * isDel : 0
         * paramKey :
         * paramValue :
         * remark :
         * updateBy :
         * updateTime :
         */

        public String catalogId;
        public String createBy;
        public String createTime;
        public int enable;
        public String id;
        public int isDel;
        public String paramKey;
        public String paramValue;
        public String remark;
        public String updateBy;
        public String updateTime;
    }
}
