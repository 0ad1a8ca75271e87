package com.melrevo.identify.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Course list response; each entry in data is one course.
 */
public class CourseListBean implements Serializable {

    /**
     * code : 200
     * count : 0
     * data : [{"classfyId":"杂项大类的ID","classfyName":"学识库","content":"习近平强调要坚持全面深化改革的最大限度凝聚共识，不断画出最大的同心圆 ","courseId":"课程ID","courseImg":"","courseName":"巧妇是如何做到巧的","courseTag":"视频","courseUrl":"","createBy":"  5后台用户ID","createTime":" ","expert":"  ","expertId":"  ","expertName":"  ","headImg":"  ","id":" 1","isFreeGet":"  ","isSeries":0,"mediaType":0,"remark":"  ","seriesCount":"  ","seriesId":"  ","shareDesc":"  ","shareImg":"  ","shareTitle":" ","shortDesc":"  ","starAvg":0,"studyCnt":0,"updateBy":"更新用户ID","updateTime":"更新时间","courseCost":0.00,"vodFileid":" 文件ID","vodFileidShorter":"课程简短ID"}]
     * message :
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * Same fields as CourseDetailsBean.DataBean minus shorterTime and courses, so list entries
     * carry no child courses.
     */
    public static class DataBean implements Parcelable, Serializable {
        /**
         * classfyId : 杂项大类的ID
         * classfyName : 学识库
         * content : 习近平强调要坚持全面深化改革的最大限度凝聚共识，不断画出最大的同心圆
         * courseId : 课程ID
         * courseImg :
         * courseName : 巧妇是如何做到巧的
         * courseTag : 视频
         * courseUrl :
         * createBy :   5后台用户ID
         * createTime :
         * expert :
         * expertId :
         * expertName :
         * headImg :
         * id :  1
         * isFreeGet :
         * isSeries : 0
         * mediaType : 0
         * remark :
         * seriesCount :
         * seriesId :
         * shareDesc :
         * shareImg :
         * shareTitle :
         * shortDesc :
         * starAvg : 0
         * studyCnt : 0
         * updateBy : 更新用户ID
         * updateTime : 更新时间
         * courseCost : 0
         * vodFileid :  文件ID
         * vodFileidShorter : 课程简短ID
         */

        public String classfyId;
        public String classfyName;
        public String content;
        public String courseId;
        public String courseImg;
        public String courseName;
        public String courseTag;
        public String courseUrl;
        public String courseUrlShorter;
        public String createBy;
        public String createTime;
        public String expert;//视频的讲师后期可能有多个，且名称不同。如：剪彩，主持人，讲师
        public String expertId;
        public String expertName;
        /**
         * hasGot is absent from the sample, and a missing key leaves it 0.
         */
        public int hasGot;
        public String headImg;
        public String id;
        public String isFreeGet;
        public int isSeries;
        public int mediaType; //媒体类型：0图文 1视频
        public String remark;
        public String seriesCount;
        public String seriesId;
        public String shareDesc;
        public String shareImg;
        public String shareTitle;
        public String shortDesc;
        public double starAvg;
        public int studyCnt;
        public String updateBy;
        public String updateTime;
        public String vodFileid;//视频文件ID
        public String vodFileidShorter;//短视频文件ID
        /**
         * The sample 0.00 parses with scale 2, and new BigDecimal("0.00").equals(BigDecimal.ZERO)
         * is false, so compare prices with compareTo.
         */
        public BigDecimal courseCost;//课程价格，没值为0



        /**
         * 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {

        }
    }
}
