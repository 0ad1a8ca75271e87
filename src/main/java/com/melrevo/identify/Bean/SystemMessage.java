/*
 * Holds a response whose data is a list of DataBean entries, one per message, next to the usual
 * count, message and int code.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

public class SystemMessage implements Serializable{

    public int count;

    public String message;

    public List<DataBean> data;

    public int code;

    public static class DataBean {
        /**
         * sendUserId : 发送人标识
         * notTitle : 标题
         * userId : 用户标识
         * sendTime : 发送时间
         * state : 状态
         * type : 消息类型
         * sendUserName : 发送人名称
         */

        public String id;
        public String sendUserId;
        public String notTitle;
        public String notImg;
        public String notCont;
        public String userId;
        public String sendTime;
        /**
         * state and type are the only ints; every other field, sendTime and the other time stamps
         * included, is a String.
         */
        public int state;
        public String remark;
        public String createTime;
        public String updateTime;
        public String createBy;
        public String updateBy;
        public String sendUserName;
        public int type;
    }
}
