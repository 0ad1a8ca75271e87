/*
 * Holds the user-account response: count, message, int code and one DataBean. That DataBean
 * carries profile, login token, device, VIP, openId and unionId fields. DataBean is itself
 * Serializable, so it can be passed on its own in a Bundle.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    public int count;

    public String message;

    public DataBean data;

    public int code;

    public static class DataBean implements Serializable {
        public String id;
        public String phone;
        public String nickName;
        public String token;
        public String vipType;
        /**
         * Most fields are Strings, counts such as likeNum and courseNum included. isAutoRenewal,
         * isVip, postSwith, timeSwith, adSwith and shareWater are the only ints.
         */
        public int isAutoRenewal;
        public String uuid;
        public String imei;
        public String imsi;
        public String mac;
        public String macMd5;
        public String expireTime;
        public String lastLoginTime;
        public String sex;
        public String mark;
        public String remark;
        public String createTime;
        public String updateTime;
        public String createBy;
        public String updateBy;
        public String networkType;
        public String phoneType;
        public String phoneKernel;
        public String phoneShop;
        public String smsCode;
        public String likeNum;
        public String courseNum;
        public String appraisalNum;
        public String headImgUrl;
        public String productCode;
        public String linkUrl;
        public int isVip;
        public String accessToken;
        public String unionId;
        public int postSwith;
        public int timeSwith;
        public int adSwith;
        public int shareWater;
        public String qudaoCode;
        public String qudaoName;
        public String packName;
        public String openId;
        public String openIdMp;
    }
}
