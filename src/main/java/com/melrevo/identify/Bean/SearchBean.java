/*
 * Holds one response envelope (int code, message and count) whose data groups results of three
 * kinds: courses, appraisals and experts. Their element types are the DataBean classes of
 * CourseListBean, IdentifyListBean and MasterListBean. Being Serializable, the envelope can travel
 * in a Bundle or Intent.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {

    public int count;

    public String message;

    public DataBean data;

    public int code;

    public static class DataBean implements Serializable {
        public List<CourseListBean.DataBean> courses;

        public List<IdentifyListBean.DataBean> appraisals;

        public List<MasterListBean.DataBean> experts;

        /**
         * ExpertsBean is a flat record of one expert. appraisalCost and videoCost are doubles.
         * Flags such as isVideo, isUrgent and isPricing are Strings, while isDeleted and isOffline
         * are ints.
         */
        public static class ExpertsBean {
            public String phone;
            public int picStatus;
            public String sort;
            public String id;
            public String classfyId;
            public double appraisalCost;
            public String goodFiled;
            public int videoStatus;
            public String headImg;
            public int isDeleted;
            public int isOffline;
            public String remark;
            public String createTime;
            public int ugcCnt;
            public String updateTime;
            public String realName;
            public String introduction;
            public String createBy;
            public String updateBy;
            public int avgTime;
            public String expertId;
            public String isVideo;
            public int courseNumber;
            public double videoCost;
            public String slogan;
            public String isUrgent;
            public String isPricing;
            public int taskCnt;
            public int orderIndex;
            public int followNumber;
            public int appraisalNumber;
            public int fansNumber;
            public int articlesNum;
        }
    }
}
