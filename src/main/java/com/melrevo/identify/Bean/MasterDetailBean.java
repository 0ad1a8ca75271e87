package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MasterDetailBean implements Serializable {


    /**
     * code : 200
     * count : 0
     * data : {"appraisalCost":"","appraisalNumber":0,"avgTime":0,"classfyId":"","classfyName":"","courseNumber":0,"createBy":"","createTime":"","expertId":"";"fansNumber":0;
     * "followNumber":0;
     * "headImg":"",
     * "id":"";
     * "introduction"":"";
     * "orderIndex":32;
     * ""realName":"";
     * "remark":"";
     * "slogan":"":;
     * "sort":"";
     * "taskCnt":1;
     * "updateBy":"";
     * "updateTime":"";
     * "videoCost":"";
     * "videoStatus":1}
     * message :
     */

    public int code;
    public int count;
    public String message;
    public DataBean data;

    /**
     * data is a single expert object. String fields stay null and ints stay 0 when keys are
     * missing.
     */
    public static class DataBean {
        /**
         * appraisalCost :
         * appraisalNumber : 0
         * avgTime : 0
         * classfyId :
         * classfyName :
         * courseNumber : 0
         * createBy :
         * createTime :
         * expertId :
         * fansNumber : 0
         * goodFiled :1,2
         * headImg :
         * id :
         * introduction :
         * isDeleted : 0
         * isLike : 0
         * isOffline : 0
         * isPricing :
         * isUrgent :
         * isVideo : 1
         * orderIndex : 0
         * phone :
         * picStatus : 0
         * realName :
         * remark :
         * slogan :
         * sort :
         * taskCnt : 0
         * ugcCnt : 0
         * updateBy :
         * updateTime :
         * videoCost : 1.0E7
         * videoStatus : 0
         */

        public int picStatus;//图片鉴定状态，7为有效
        public int isOffline;//0 不下线  1下线
        public String isUrgent;//是否加急鉴定（0，不加急）
        /**
         * isLike is a String (0 in the sample), so compare it as text rather than as an int.
         */
        public String isLike;
        public int isDeleted;
        public BigDecimal appraisalCost;
        public int appraisalNumber;
        public int avgTime;
        public String classfyId;
        public String createBy;
        public String createTime;
        public String expertId;
        public int fansNumber;
        public int followNumber;
        /**
         * A comma-separated list of codes: for example, "1,2" splits into the two codes 1 and 2.
         */
        public String goodFiled;
        public String headImg;
        public String id;
        public String introduction;
        public String isPricing;
        public int isVideo;
        public int ugcCnt;
        public String phone;
        public int videoStatus;
        public String realName;
        public String remark;
        public String slogan;
        public int courseNumber;
        public String sort;
        public int taskCnt;
        public String updateBy;
        public String updateTime;
        public String classfyName;
        /**
         * The sample 1.0E7 equals 10000000. BigDecimal keeps it exactly; toPlainString prints
         * 10000000, whereas toString prints 1.0E+7.
         */
        public BigDecimal videoCost;
        public int orderIndex;//鉴定师排序
    }
}
