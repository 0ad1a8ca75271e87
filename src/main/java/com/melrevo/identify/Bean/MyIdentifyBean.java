package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * message is absent from the sample, and the field then stays null.
 */
public class MyIdentifyBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"appraisalType":1;
     * "appraisalYjId":"";
     * "avatar":"";
     * "classfyId":"";
     * "createBy":" ";
     * "createTime":" ";
     * "description":" ";
     * "expertId":"";
     * "expertName":" ";
     * "goodsAge":" ";
     * "goodsName":" ";
     * "goodsNum":" ";
     * "id":" ";
     * "isOld":0;
     * "isScore":" ";
     * "isUrgent":1;
     * "isMelrevo":" ";
     * "nickname":"  ";
     * "num":"  ";
     * "offlineStatus":"  ";
     * "orderId":"  ";
     * "orderMoney":"  ";
     * "ownerId":" ";
     * "payMoney":0;
     * "rank":"";
     * "rankName":"";
     * "realName":"";
     * "refundDesc":" ";
     * "remark":"  ";
     * "replyGoodsAge":" ";
     * "replyGoodsName":""   ";
     * "replyName":" ";
     * "replyRemainingTime":0;
     * "replyText":"";
     * "replyTime":" ";
     * "replyType":0;
     * "result":" ";
     * "status":1;
     * "trend":" ";
     * "trendName":" ";
     * "updateBy":" ";
     * "updateTime":" ";
     * "userId":"";
     * "viewImg":" "voiceDuration":"0"
     * voiceUrl": "voiceUrl": ""
     * }]
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * Types differ from IdentifyListBean.DataBean: goodsNum, num, orderMoney and isScore are ints
     * here, while isOld, payMoney, replyRemainingTime and replyType are Strings. Convert them when
     * copying between the two.
     */
    public static class DataBean {
        /**
         * appraisalType : 1   1收藏2海关3文玩
         * appraisalYjId : 鉴定id
         * avatar : 前台用户头像
         * classfyId : 分类id
         * createBy :  创建者id
         * createTime :  创建时间
         * description : 描述信息
         * expertId : 鉴定师id
         * expertName :  专家名称
         * goodsAge :  物品年代
         * goodsName : 物品名
         * goodsNum : 数量
         * id :  主键
         * isOld : 0 确认是否是文物，0 不是  1是
         * isScore :   是否已经打分
         * isUrgent : 1 是否加急
         * isMelrevo
         * nickname : 前台用户昵称
         * num :  任务号
         * offlineStatus : 下班状态
         * orderId : 订单ID
         * orderMoney : 订单金额
         * ownerId : 订单所属人id
         * payMoney : 支付金额
         * rank : 返费等级
         * rankName : 档次
         * realName : 用户真实姓名
         * refundDesc : 退费备注信息
         * remark :  备注
         * replyGoodsAge : 回复物品年代
         * replyGoodsName : 回复貌美物品名
         * replyName : 回复人名字
         * replyRemainingTime : 询问剩余时间（单位天）
         * replyText : 回复内容
         * replyTime : 回复时间
         * replyType : 回复类型（参考字典表statement_status ）
         * result : 鉴定结果
         * status : 爆款状态 //1.审核中 2:审核通过 3:审核不通过  4:鉴定中 5:待点评 6:已点评 7:退款申请  8:拒绝退款  9:审核退款  10:已退款 11:申请退款 12:取消订单  13拒绝审核 14发布审核中15退款处理  16场次异常（重鉴定申请中） 17订单场次重鉴定完成；

         * trend : 走势
         * trendName : 走势名称
         * updateBy :更新者
         * updateTime :更新时间
         * userId : 图文鉴定创建者id
         * viewImg :鉴定内容描述
         * voiceDuration : 0秒数为时间转换有时候能为0
         * voiceUrl  语音
         */

        public int appraisalType;
        public String appraisalYjId;
        public String avatar;
        public String classfyId;
        public String createBy;
        public String createTime;
        public String description;
        public String expertId;
        public String expertName;
        public String goodsAge;
        public String goodsName;
        public int goodsNum;
        public String id;
        public String isOld;
        public int isScore;
        public int isUrgent;
        public int isMelrevo;
        public String nickname;
        public int num;
        public String offlineStatus;
        public String orderId;
        public int orderMoney;
        public String ownerId;
        public String payMoney;
        public String rank;
        public String rankName;
        public String realName;
        public String refundDesc;
        public String remark;
        public String replyGoodsAge;
        public String replyGoodsName;
        public String replyName;
        public String replyRemainingTime;
        public String replyText;
        public String replyTime;
        public String replyType;
        public String result;
        /**
         * A missing status stays 0, which is none of the listed codes 1 to 17.
         */
        public int status;
        public String trend;
        public String trendName;
        public String updateBy;
        public String updateTime;
        public String userId;
        public String viewImg;
        /**
         * Kept as a String; the note above says the value can be "0".
         */
        public String voiceDuration;
        public String voiceUrl;

    }
}
