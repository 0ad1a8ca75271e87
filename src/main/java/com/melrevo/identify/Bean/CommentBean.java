package com.melrevo.identify.Bean;

import java.io.Serializable;

/**
 * Unlike the list responses, data here is a single comment object, not a list.
 */
public class CommentBean implements Serializable {

    /**
     * code : 200
     * count : 0
     * data : {"businessId":"  ","businessType":"  ","commentId":"  ","commentUserId":"","context":"  ","createBy":"","createTime":"","id":"  ","remark":"  ","updateBy":" ","updateTime":"   "userId":"  "}
     * message :
     */

    public int code;
    public int count;
    public String message;
    public DataBean data;

    /**
     * All fields are Strings. commentId and commentUserId map to their own keys, separate from id
     * and userId.
     */
    public static class DataBean {
        /**
         * businessId :
         * businessType :
         * commentId :
         * commentUserId :
         * context :
         * createBy :
         * createTime :
         * id :
         * remark :
         * updateBy :
         * updateTime :
         * userId :
         */

        public String businessId;
        public String businessType;
        public String commentId;
        public String commentUserId;
        public String context;
        public String createBy;
        public String createTime;
        public String id;
        public String remark;
        public String updateBy;
        public String updateTime;
        public String userId;
    }
}
