package com.melrevo.identify.Bean;

import java.io.Serializable;

//获取加急费用和语音讲解费用
public class CostBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : {"catalogId":"","createBy":"","createTime":"","enable":1,"id":"","isDel":0,"paramKey":"iUrgentCost","paramValue":"20","remark":"加急","updateBy":"","updateTime":""}
     * message : success
     */

    public int code;
    public int count;
    public String message;
    public DataBean data;

    /**
     * Same shape as KeFuBean.DataBean, but returned as one object. paramValue is text: the sample
     * "20" for paramKey iUrgentCost has to be parsed before it is used as an amount.
     */
    public static class DataBean {
        /**
         * catalogId :
         * createBy :
         * createTime :
         * enable : 1
         * id :
         * isDel : 0
         * paramKey : iUrgentCost
         * paramValue : 20
         * remark : 加急
         * updateBy :
         * updateTime :
         */

        public String catalogId;
        public String createBy;//创建者
        public String createTime;//创建时间
        public int enable;//是否可用
        public String id;//系统配置主键
        public int isDel;//是否删除
        public String paramKey;//关键字
        public String paramValue;//键值
        public String remark;//备注
        public String updateBy;//更新者
        public String updateTime;//更新时间
    }
}
