package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

//鉴定详情
public class IdentifyDetailBean implements Serializable {


    /**
     * code : 200
     * count : 0
     * data : {"appraisalSuppleBeans":[],"appraisalType":1,"appraisalYjId":"1596376395165843458","avatar":"","classfyId":"","createBy":" ","createTime":" ","description":" ","experts":[{"appraisalId":" ","appraisalType":"  0","appraisalYjId":"1596376395165843458","createBy":"  ","createTime":"  ","description":"  ","expType":0,"goodsAge":"  ","goodsName":"  ","id":"  ","imgs":[{"appraisalSuppleId":"   ","busId":" ","busType":0,"createBy":"  ","createTime":"  ","height":0,"id":"  ","isFirst":0,"remark":"  ","size":0,"type":" ","updateBy":"  ","updateTime":"  ","url":"  ","width":0}],"name":"  ","result":"  ","updateBy":"  ","updateTime":" "viewImg":"  "}],"expertId":"","expertName":"","goodsAge":" ","goodsName":"类别1","goodsNum":" 数量","id":"1596376395165843458","isOld":0,"isScore":" ","isUrgent":1,"isMelrevo"："仅威趣天下回复可见0 是否威趣天下回复0空 1是","nickname":" ","num":" ","offlineStatus":" 下班状态 （OPENING:在线/ CLOSING 下班）","orderId":" ","orderMoney":" ","ownerId":" ","payMoney":0,"rank":" ","rankName":"义乌等级","realName":" ","refundDesc":"  ","remark":" ","replyGoodsAge":" ","replyGoodsName":" ","replyName":" ","replyRemainingTime":0,"replyText":" ","replyTime":" ","replyType":0,"result":"  ","status":0,"trend":" ","trendName":" ","tsSysImgs":[{"appraisalSuppleId":" ","busId":" ","busType":0,"createBy":" ","createTime":"","height":0,"id":"","isFirst":1"remark":"  ","size":0"type":" ","updateBy":" ","updateTime"" "url":" ","width":0}],"updateBy":"","updateTime":"","userId":"","viewImg":""}
     * message :
     */

    public int code;
    public int count;
    public String message;
    public DataBean data;

    /**
     * height, size and width are Strings here but ints in DataBean.TsSysImgsBean. type is an int
     * here but a String there.
     */
    public static class ImgsBean {
        public String appraisalSuppleId;
        public String busId;
        public int busType;
        public String createBy;
        public String createTime;
        public String height;
        public String id;
        public int isFirst;
        public String remark;
        public String size;
        public int type;
        public String updateBy;
        public String updateTime;
        public String url;
        public String width;
    }

    /**
     * appraisalType is a String here and an int in DataBean. The sample value "  0" has leading
     * spaces, so trim it before Integer.parseInt, or it throws NumberFormatException.
     */
    public static class ExpertsBean implements Serializable {
        public String appraisalId;
        public String appraisalType;
        public String appraisalYjId;
        public String createBy;
        public String createTime;
        public String description;
        public int expType;
        public String goodsAge;
        public String goodsName;
        public String id;
        /**
         * Elements parse as DataBean.TsSysImgsBean, so their height, size and width are ints.
         */
        public List<DataBean.TsSysImgsBean> imgs;
        public String name;
        public String result;
        public String updateBy;
        public String updateTime;
        public String viewImg;
    }

    /**
     * String fields stay null and int fields stay 0 when a key is missing from the response.
     */
    public static class DataBean implements Serializable {
        /**
         * appraisalSuppleBeans : []
         * appraisalType : 1
         * appraisalYjId : 1596376395165843458
         * avatar :
         * classfyId :
         * createBy :  
         * createTime :
         * description :   图文鉴定描述
         * experts : [{"appraisalId":"  ","appraisalType":"   0","appraisalYjId":"1596376395165843458","createBy":"   ","createTime":"   ","description":"  ","expType":0,"goodsAge":" ","goodsName":"","id":"","imgs":[{"appraisalSuppleId":"","busId":"   ","busType":0,"createBy":" ","createTime":"   ","height":0,"id":"   ","isFirst":0,"remark":"   ","size":0,"type":"  ","updateBy":"  ","updateTime":"   ","url":" ","width":0}],"name":"   ","result":"   ","updateBy":" ","updateTime":" "viewImg":"  "}]
         * expertId :
         * expertName :
         * goodsAge :   物品年代
         * goodsName : 类别1   物品名
         * goodsNum : 数量
         * id : 1596376395165843458
         * isOld : 0
         * isScore :
         * isUrgent : 1   加急1 0不加急
         * isMelrevo : 仅威趣天下回复可见0 是否威趣天下回复0空 1是
         * nickname :
         * num :    任务号
         * offlineStatus : 下班状态 （OPENING:在线/ CLOSING 下班）
         * orderId :
         * orderMoney :
         * ownerId :
         * payMoney : 0
         * rank :   返费档次
         * rankName : 义乌等级
         * realName :
         * refundDesc : 返费描述
         * remark :
         * replyGoodsAge :
         * replyGoodsName :
         * replyName :
         * replyRemainingTime : 0
         * replyText :
         * replyTime :
         * replyType : 0
         * result : 鉴定结果
         * status : 0
         * trend :
         * trendName :
         * updateBy :
         * updateTime :
         * userId :   图文鉴定创建者id
         * viewImg : 鉴定内容描述
         * voiceDuration :
         * voiceUrl :
         * trends : [{"code":" ","createBy":"  ","createTime":"  ","id":"","name":"","updateBy":"   "updateTime":"" }]
         * ranks : [{"classfyId":"   ","createBy":"   ","createTime":"   ","id":"   ","name":"  ","updateBy":"   ","updateTime":"  "}]
         * tsSysImgs : [{"appraisalSuppleId":"","busId":"  ","busType":0,"createBy":" ","createTime":"  ","height":0"id":"","isFirst":0remark":"  ","size":0"type":" ","updateBy":"  ","updateTime":" " "url":"","width":0}]
         */

        public String upVedio;
        public int appraisalType;//鉴定大类（1:来源 2:海关 3:文玩） //1收藏2海关3文玩
        /**
         * Ids like the sample's 19-digit value exceed the exact range of a double (about 9.0e15),
         * so they stay Strings.
         */
        public String appraisalYjId;//鉴定ID
        public String avatar;//前台用户头像
        public String classfyId;//分类id
        public String classfyName;
        public String createBy;//创建者id
        public String createTime;//创建时间
        public String description;//描述信息
        public String expertId;//鉴定师id
        public String expertName;//专家名称
        public String goodsAge;//物品年代
        public String goodsName;//物品名
        public String goodsNum;//数量
        public String id;//主键
        public int isOld;//确认是否是文物，0不是，1是，
        public String isScore;//是否已经打分
        public int isUrgent;//是否加急
        /**
         * isMelrevo is an int here, but DetailsBean.isMelrevo is a String.
         */
        public int isMelrevo;//是否可仅威趣天下回复可见(0,空1,是)
        public String nickname;//前台用户昵称
        public String num;//任务号
        public String offlineStatus;//下班状态 （OPENING:在线/ CLOSING 下班）
        public String orderId;//订单ID
        public String orderMoney;//订单金额
        public String ownerId;//订单所属人id
        public int payMoney;//支付金额
        public String rank;//返费等级
        public String rankName;//档次
        public String realName;//用户真实姓名
        public String refundDesc;//退费备注信息
        public String remark;
        public String replyGoodsAge;//回复物品年代
        public String replyGoodsName;//回复貌美物品名
        public String replyName;//回复人名字
        /**
         * A missing key leaves this 0, which under the rule above disables the ask action.
         */
        public int replyRemainingTime;//询问剩余时间（单位天），询问操作只有在大于0 状况下才能使用
        public String replyText;//回复内容
        public String replyTime;//回复时间
        public int replyType;//回复类型
        public String result;//鉴定结果
        /**
         * A missing status stays 0, which is none of the listed codes 1 to 17.
         */
        public int status;//爆款状态 //1.审核中 2:审核通过 3:审核不通过 4:鉴定中 5:待点评 6:已点评 7:退款申请 8:拒绝退款 9:审核退款 10:已退款 11:申请退款 12:取消订单 13拒绝审核 14发布审核中15退款处理 16场次异常（重鉴定申请中） 17订单场次重鉴定完成；
        public String trend;
        public String trendName;
        public String updateBy;
        public String updateTime;
        public String userId;//图文鉴定创建者id
        public String viewImg;//鉴定内容描述
        public String voiceDuration;//语音秒数
        public String voiceUrl;//语音地址

        /**
         * The element type is unknown (the sample is []), so entries need a cast before use. These
         * lists, detailLog included, stay null when their key is missing.
         */
        public List<?> appraisalSuppleBeans;
        public List<ExpertsBean> experts;
        public List<TrendsBean> trends;
        public List<RanksBean> ranks;
        public List<TsSysImgsBean> tsSysImgs;//补拍协议图片集合
        //补充回复信息集合
        public List<DetailsBean> detailLog;

        /**
         * Implements Serializable because DataBean is Serializable, and Java serialization also
         * writes the elements of its lists.
         */
        public static class TsSysImgsBean implements Serializable {
            /**
             * appraisalSuppleId :
             * busId :
             * busType : 0
             * createBy :
             * createTime :
             * height : 0
             * id :
             * isFirst : 0
             * remark :
             * size : 0
             * type :
             * updateBy :
             * updateTime :
             * url :
             * width : 0
             */

            public String appraisalSuppleId;
            public String busId;
            public int busType;
            public String createBy;
            public String createTime;
            public int height;
            public String id;
            public int isFirst;
            public String remark;
            public int size;
            public String type;
            public String updateBy;
            public String updateTime;
            public String url;
            public int width;
        }


        public static class RanksBean implements Serializable {
            /**
             * classfyId :
             * createBy :
             * createTime :
             * id :
             * name :
             * updateBy :
             * updateTime :
             */

            public String classfyId;
            public String createBy;
            public String createTime;
            public String id;
            public String name;
            public String updateBy;
            public String updateTime;
        }

        /**
         * Same shape as RanksBean, except that it carries code where RanksBean carries classfyId.
         */
        public static class TrendsBean implements Serializable {
            /**
             * code :
             * createBy :
             * createTime :
             * id :
             * name :
             * updateBy :
             * updateTime :
             */

            public String code;
            public String createBy;
            public String createTime;
            public String id;
            public String name;
            public String updateBy;
            public String updateTime;
        }

        /**
         * Unlike in DataBean, isMelrevo is a String here and voiceDuration is an int, so convert
         * when copying values across.
         */
        public static class DetailsBean implements Serializable {
            /*  补充+图片
            createBy""
            createTime"" id":""           remark""
            updateBy""  updateTime""   classfyId" "
            goodsName": "12313"   goodsAge": "123121 "      trend":
            "1" trendName": "1532143 "  rank": "7"   rankName":
            "13123121"
            result": "13123141"  replyTime": ""
            replyLevel": 0
            replyText
            "13123151" replyType": 1 taskId": "1613092663763
            997762 "  voiceDuration": 0    voiceUrl"
            replenishTime":""
                expertImg":"expertName": "0人"      isMelrevo":"0"*/

            //专家头像
            public String expertImg;
            //专家名称
            public String expertName;
            public String isMelrevo;//是否是威趣回复0否1是

            public String createBy;//创建者id
            public String createTime;//创建时间
            public String id;
            public String classfyId;//类别
            public String goodsName;//物品明
            public String goodsAge;//物品年代
            public String trend;//走势
            public String rank;//档次
            public String result;//鉴定结果
            public String modiFlag; //1是，0否管理员补充回复支持二次补充0
            public String rankName;//补充回复等级
            public String trendName;//补充回复走势
            /**
             * A missing key leaves 0, so only an explicit 2 marks a follow-up reply.
             */
            public int replyLevel; //是否有追回复 2 追回复
            public String replyTime;//回复时间
            public String replyText;//回复内容
            public String replenishTime;//追回复时间
            public int replyType;//回复类型
            public String taskId;
            public int voiceDuration;//语音秒数
            public String voiceUrl;//语音地址
            public String remark;//备注
            public String updateBy;//更新者id
            public String updateTime;//更新时间
        }
    }
}
