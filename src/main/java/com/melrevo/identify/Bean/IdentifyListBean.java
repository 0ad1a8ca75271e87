package com.melrevo.identify.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * List response; message can be null, as in the sample.
 */
public class IdentifyListBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"appraisalType":1,"appraisalYjId":"1596376395165843458","avatar":"","classfyId":"","createBy":" ","createTime":" ","description":" ","expertId":"","expertName":"","goodsAge":" ","goodsName":"类别1","goodsNum":" 数量","id":"1596376395165843458","isOld":0,"isScore":" ","isUrgent":1,"isMelrevo"："仅威趣天下回复可见0 是否威趣天下回复0空 1是","nickname":" ","num":" ","offlineStatus":" 下班状态 （OPENING:在线/ CLOSING 下班）","orderId":" ","orderMoney":" ","ownerId":" ","payMoney":0,"rank":" ","rankName":"义乌等级","realName":" ","refundDesc":"  ","remark":" ","replyGoodsAge":" ","replyGoodsName":" ","replyName":" ","replyRemainingTime":0,"replyText":" ","replyTime":" ","replyType":0,"result":"鉴定结果","status":5,"trend":" ","trendName":" ","updateBy":"","updateTime":"","userId":"","viewImg":""}]
     * message : null
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * The constructor below reads back exactly what writeToParcel writes, so the two must change
     * together.
     */
    public static class DataBean implements Parcelable, Serializable {
        /**
         * appraisalType : 1
         * appraisalYjId : 1596376395165843458
         * avatar :
         * classfyId :
         * createBy :
         * createTime :
         * description :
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
         * status : 5 爆款状态 1.审核中 2:审核通过 3:审核不通过 4:鉴定中 5:待点评 6:已点评 7:退款申请 8:拒绝退款 9:审核退款 10:已退款 11:申请退款 12:取消订单 13拒绝审核 14发布审核中15退款处理 16场次异常（重鉴定申请中） 17订单场次重鉴定完成；
         * trend :
         * trendName :
         * updateBy :
         * updateTime :
         * userId :
         * viewImg :
         */

        public int appraisalType;//鉴定大类（1:来源 2:海关 3:文玩） //1收藏2海关3文玩
        public String appraisalYjId;//鉴定ID
        public String avatar;//前台用户头像
        public String classfyId;//分类id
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
        public String userId;
        public String viewImg;
        public String voiceDuration;//语音秒数
        public String voiceUrl;//语音地址

        /**
         * Reads must follow the order and types of writeToParcel exactly. There are 46 values: 8
         * via readInt (appraisalType, isOld, isUrgent, isMelrevo, payMoney, replyRemainingTime,
         * replyType, status) and 38 via readString. A single swap shifts every later field.
         * Declaring this constructor also removes the implicit no-arg one.
         */
        protected DataBean(Parcel in) {
            // Read first because writeToParcel writes appraisalType first, with writeInt.
            appraisalType = in.readInt();
            appraisalYjId = in.readString();
            avatar = in.readString();
            classfyId = in.readString();
            createBy = in.readString();
            createTime = in.readString();
            description = in.readString();
            expertId = in.readString();
            expertName = in.readString();
            goodsAge = in.readString();
            goodsName = in.readString();
            goodsNum = in.readString();
            id = in.readString();
            isOld = in.readInt();
            isScore = in.readString();
            isUrgent = in.readInt();
            isMelrevo = in.readInt();
            nickname = in.readString();
            num = in.readString();
            offlineStatus = in.readString();
            orderId = in.readString();
            orderMoney = in.readString();
            ownerId = in.readString();
            payMoney = in.readInt();
            rank = in.readString();
            rankName = in.readString();
            realName = in.readString();
            refundDesc = in.readString();
            remark = in.readString();
            replyGoodsAge = in.readString();
            replyGoodsName = in.readString();
            replyName = in.readString();
            replyRemainingTime = in.readInt();
            replyText = in.readString();
            replyTime = in.readString();
            replyType = in.readInt();
            result = in.readString();
            status = in.readInt();
            trend = in.readString();
            trendName = in.readString();
            updateBy = in.readString();
            updateTime = in.readString();
            userId = in.readString();
            viewImg = in.readString();
            voiceDuration = in.readString();
            // Last value written. A new field goes after it, both here and in writeToParcel.
            voiceUrl = in.readString();
        }


        /**
         * 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is ignored, and the write order here defines the layout the
         * constructor reads. Null Strings round-trip as null through writeString and readString.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(appraisalType);
            parcel.writeString(appraisalYjId);
            parcel.writeString(avatar);
            parcel.writeString(classfyId);
            parcel.writeString(createBy);
            parcel.writeString(createTime);
            parcel.writeString(description);
            parcel.writeString(expertId);
            parcel.writeString(expertName);
            parcel.writeString(goodsAge);
            parcel.writeString(goodsName);
            parcel.writeString(goodsNum);
            parcel.writeString(id);
            parcel.writeInt(isOld);
            parcel.writeString(isScore);
            parcel.writeInt(isUrgent);
            parcel.writeInt(isMelrevo);
            parcel.writeString(nickname);
            parcel.writeString(num);
            parcel.writeString(offlineStatus);
            parcel.writeString(orderId);
            parcel.writeString(orderMoney);
            parcel.writeString(ownerId);
            parcel.writeInt(payMoney);
            parcel.writeString(rank);
            parcel.writeString(rankName);
            parcel.writeString(realName);
            parcel.writeString(refundDesc);
            parcel.writeString(remark);
            parcel.writeString(replyGoodsAge);
            parcel.writeString(replyGoodsName);
            parcel.writeString(replyName);
            parcel.writeInt(replyRemainingTime);
            parcel.writeString(replyText);
            parcel.writeString(replyTime);
            parcel.writeInt(replyType);
            parcel.writeString(result);
            parcel.writeInt(status);
            parcel.writeString(trend);
            parcel.writeString(trendName);
            parcel.writeString(updateBy);
            parcel.writeString(updateTime);
            parcel.writeString(userId);
            parcel.writeString(viewImg);
            parcel.writeString(voiceDuration);
            parcel.writeString(voiceUrl);
        }

        /**
         * Android rebuilds the object through a public static final field named exactly CREATOR,
         * so renaming it breaks unparceling.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the given length.
                return new DataBean[size];
            }
        };
    }
}
