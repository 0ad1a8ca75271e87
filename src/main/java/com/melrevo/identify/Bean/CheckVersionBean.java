/*
 * Holds a version-check response whose code, count and message wrap a list of DataBean records.
 * Each record carries a download URL, a numeric and a text version, and an update switch that
 * controls whether the update prompt is shown.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

public class CheckVersionBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"createBy":"","createTime":"","downUrl":"","freeCloseFlag":"1","id":"","productCode":"","qudaoCode":"","remark":"","updateBy":"","updateDate":"","updateSwitch":0,"updateTime":"","version":0,"versionStr":""}]
     * message : success
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * createBy :
         * createTime :
         * downUrl :
         * freeCloseFlag : 1
         * id :
         * productCode :
         * qudaoCode :
         * remark :
         * updateBy :
         * updateDate :
         * updateSwitch : 0
         * updateTime :
         * version : 0
         * versionStr :
         */

        public String createBy;
        public String createTime;
        public String downUrl;
        /**
         * freeCloseFlag is a String, unlike the int updateSwitch, so compare it as text, for
         * example "1".
         */
        public String freeCloseFlag;
        public String id;
        public String productCode;
        public String qudaoCode;
        public String remark;
        public String updateBy;
        public String updateDate;
        public int updateSwitch;//更新开关，用于控制当前页面要不要弹窗提示更新。1：有新版本需要提示弹窗
        public String updateTime;
        /**
         * version is an int and versionStr is text, so numeric comparisons must use version.
         */
        public int version;
        public String versionStr;//版本号
    }
}
