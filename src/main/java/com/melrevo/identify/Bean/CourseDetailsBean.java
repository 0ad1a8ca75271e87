package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * data is one course object, unlike CourseListBean, where it is a list.
 */
public class CourseDetailsBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : {"classfyId":" ","classfyName":0,"content":" ","courseId":" ","courseImg":" ","courseName":" ","courseTag":" ","courseUrl":" ","courseUrlShorter":" ","createBy":" ","createTime":" ","expert":" ","expertId":" ","expertName":" ","headImg":" ","id":" ","isFreeGet":" ","isSeries":0,"mediaType":0,"remark":" ","seriesCount":" ","seriesId":" ","shareDesc":" ","shareImg":" ","shareTitle":" ","shortDesc":" ","starAvg":0,"studyCnt":0,"updateBy":" ","updateTime":" ","vodFileid":" ","vodFileidShorter":" ","coursecost":" ","shorterTime":" "}
     * message :
     */

    public int code;
    public int count;
    public String message;
    public DataBean data;

    /**
     * Implements Serializable because the outer bean does, and Java serialization also writes data
     * and each CoursesBean in courses.
     */
    public static class DataBean implements Serializable{
        /**
         * classfyId :
         * classfyName : 0
         * content :
         * courseId :
         * courseImg :
         * courseName :
         * courseTag :
         * courseUrl :
         * courseUrlShorter :
         * createBy :
         * createTime :
         * expert :
         * expertId :
         * expertName :
         * headImg :
         * id :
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
         * updateBy :
         * updateTime :
         * vodFileid :
         * vodFileidShorter :
         * coursecost :
         * shorterTime :
         */

        public String classfyId;
        /**
         * classfyName is an int here but a String in CoursesBean.
         */
        public int classfyName;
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
         * hasGot is not in the sample, and a missing key leaves it 0.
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
         * A price of 0.00 has scale 2, so test for zero with compareTo(BigDecimal.ZERO) == 0;
         * equals would return false.
         */
        public BigDecimal courseCost;//课程价格，没值为0
        public int shorterTime;//短视频时长（秒）

        /**
         * Stays null when the key is missing, so check it before iterating.
         */
        public List<CoursesBean> courses;

        /**
         * Several fields that are numeric in DataBean are Strings here (hasGot, mediaType,
         * shorterTime, starAvg, studyCnt, classfyName), so parse them before comparing with the
         * parent. Only isSeries and courseCost keep the same type.
         */
        public static class CoursesBean implements Serializable{

            /**
             * classfyId :
             * classfyName :
             * content :
             * courseId :
             * courseImg :
             * courseName :
             * courseTag :
             * courseUrl :
             * courseUrlShorter :
             * courses :
             * createBy :
             * createTime :
             * expert :
             * expertId :
             * expertName :
             * hasGot :
             * headImg :
             * id :
             * isFreeGet :
             * isSeries : 0
             * mediaType :
             * remark :
             * seriesCount :
             * seriesId :
             * shareDesc :
             * shareImg :
             * shareTitle :
             * shortDesc :
             * shorterTime :
             * starAvg :
             * studyCnt :
             * updateBy :
             * updateTime :
             * vodFileid :
             * vodFileidShorter :
             * courseCost :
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
            /**
             * courses is a plain String here, so nesting stops at one level.
             */
            public String courses;
            public String createBy;
            public String createTime;
            public String expert;
            public String expertId;
            public String expertName;
            public String hasGot;
            public String headImg;
            public String id;
            public String isFreeGet;
            public int isSeries;
            public String mediaType;
            public String remark;
            public String seriesCount;
            public String seriesId;
            public String shareDesc;
            public String shareImg;
            public String shareTitle;
            public String shortDesc;
            public String shorterTime;
            public String starAvg;
            public String studyCnt;
            public String updateBy;
            public String updateTime;
            public String vodFileid;
            public String vodFileidShorter;
            public BigDecimal courseCost;
        }
    }
}
