package com.melrevo.identify.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * List of experts; message can be null, as in the sample.
 */
public class MasterListBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"appraisalCost":"","appraisalNumber":0,"avgTime":0,"classfyId":"","expertId":"";
     * "goodFiled":"";
     * "headImg":"";"id":"";
     * "realName":"";
     * "remark":"";
     * "slogan":"";
     * "taskCnt":1;
     * "videoCost":""}]
     * message : null
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Parcelable, Serializable {
        /**
         * appraisalCost :
         * appraisalNumber : 0
         * avgTime : 0
         * classfyId :
         * expertId :
         * taskCnt : 0
         * goodFiled : 鉴定大类 码值
         * headImg : 头像
         * id :
         * realName : 姓名
         * remark :
         * slogan : 鉴定师简介
         * videoCost :
         */
        public BigDecimal appraisalCost;// 图文费用
        public int appraisalNumber;// 任务数量
        public int avgTime;// 接单时间
        public String classfyId;//类别
        public String expertId; //鉴定师id
        public int taskCnt; // 鉴定完成数量
        /**
         * Comma-separated codes, as in MasterDetailBean.goodFiled.
         */
        public String goodFiled;// 鉴定大类码值
        public String headImg;//头像
        public String id; // id
        public String realName;//名字
        public String remark; //备注
        public String slogan; // 鉴定师简介
        public BigDecimal videoCost; // 视频鉴定费用

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {

        }
    }
}
