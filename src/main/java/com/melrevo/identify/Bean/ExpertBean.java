package com.melrevo.identify.Bean;

import java.io.Serializable;

public class ExpertBean implements Serializable {
    public int courseNumber;   // 课程数量
    /**
     * Costs are doubles here, while MasterDetailBean and MasterListBean hold them as BigDecimal,
     * so convert when copying between them.
     */
    public double appraisalCost; // 鉴定费用
    public double videoCost;     // 视频讲解费用
    public int appraisalNumber;  // 鉴定数
    public int avgTime;          // 接单时间
    public String classfyId;
    public String createBy;
    public String createTime;
    public int articlesNum; // 文章数量
    public String expertId;      // id
    public int fansNumber; // 鉴定师粉丝量统计
    public int followNumber; //关注数量
    public String goodFiled;     // 鉴定大类，码值
    public String headImg;       // 头像
    public String id;
    public String introduction;  // 鉴定师信息
    public int isDeleted;        // 删除:0正常，1删除
    public int isOffline; // 鉴定师是否下班：0否，1是
    /**
     * isPricing and isUrgent are Strings, unlike the int flags around them, so compare them with
     * "1", not with 1.
     */
    public String isPricing;     // 是否加急鉴定：0 不可以加急鉴定  1 可以加急
    public String isUrgent; // 是否是加急：0普通 1加急
    public int isVideo;       // 是否可视频: 0否 1可视频
    public int orderIndex; // 排序号
    public String phone;         // 手机号码
    public int picStatus;     //鉴定图片是否允许匹配 0允许 1不允许
    public String realName;      // 姓名
    public String remark;
    public String slogan;     // 鉴定师简介
    public String sort;
    public int taskCnt;    // 鉴定过的数量
    public int ugcCnt;  // 文章数量统计
    public String updateBy;
    public String updateTime;
    public int videoStatus;   //鉴定视频是否允许匹配 0允许 1不允许
}
