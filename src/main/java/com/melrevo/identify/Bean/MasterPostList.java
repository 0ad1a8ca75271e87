package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * List of posts; each post nests its own comments and images.
 */
public class MasterPostList implements Serializable {

    /**
     * code : 200
     * count : 0
     * data : [{"commentCount":0;"contentDesc":"";
     * "contentId":" ";
     * "contentType":1;
     * "createBy":"  ";
     * "createTime":"  ";
     * "expertId":"  ";
     * "headImg":" ";
     * "id":"  ";
     * "imgs":[{"appraisalId":"";
     * "attachGuid":"";
     * "busId:""";
     * "busObj":"";
     * "busType":0;
     * "columnname":"";
     * "createBy":"";
     * "createTime":"";
     * "height":""";
     * "id":"";
     * "isFirst":1;
     * "remark":"";
     * "size":0;
     * "type":"";
     * "updateBy":"";
     * "updateTime":"";
     * "url":"";
     * "uuid":"";
     * "width":0}];
     * "isExpert":0;
     * "isLike":0;
     * "issueComments":[{"businessId":"  ";
     * "businessType":"  ";
     * "commentId":"";
     * "commentUserId":"  ";
     * "commentUserName":"  ";
     * "context":"  ";
     * "createBy":"  ";
     * "createTime":"  ";
     * "id":"  ";
     * "remark":"";
     * "updateBy":" ";
     * "updateTime":" ";
     * "userId":" ";
     * "userName":" "];
     * "likeCount":0;
     * "nickName":" ";
     * "pushTime":"  ";
     * "remark":"  ";
     * "shareCount":0;
     * "shareTitle":"  ";
     * "specs":"    "]*/

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    /**
     * All fields are Strings. commentUserName and userName carry names next to the matching ids.
     */
    public static class Comments {
        /**
         * businessId :
         * businessType :
         * commentId :
         * commentUserId :
         * commentUserName :
         * context :
         * createBy :
         * createTime :
         * id :
         * remark :
         * updateBy :
         * updateTime :
         * userId :
         * userName :
         */

        public String businessId;
        public String businessType;
        public String commentId;
        public String commentUserId;
        public String commentUserName;
        public String context;
        public String createBy;
        public String createTime;
        public String id;
        public String remark;
        public String updateBy;
        public String updateTime;
        public String userId;
        public String userName;
    }

    /**
     * Only url is declared, so the other keys listed above have no field to land in.
     */
    public static class Images {
        /**
         * appraisalId :
         * attachGuid :
         * busId:"
         * busObj :
         * busType : 0
         * columnname :
         * createBy :
         * createTime :
         * height:"
         * id :
         * isFirst : 1
         * remark :
         * size : 0
         * type :
         * updateBy :
         * updateTime :
         * url :
         * uuid :
         * width : 0
         */
        public String url;



    }

    /**
     * videoUrl, videoholdUrl and userId are not in the sample, and missing keys leave them null.
     */
    public static class DataBean {
        /**
         * commentCount : 0
         * contentDesc :
         * contentId :
         * contentType : 1
         * createBy :
         * createTime :
         * expertId :
         * headImg :
         * id :
         * isExpert : 0
         * isLike : 0
         * likeCount : 0
         * nickName :
         * pushTime :
         * remark :
         * shareCount : 0
         * shareTitle :
         * specs :
         */
        public String videoUrl;// 鉴定师一条视频id
        public String videoholdUrl;
        public int isExpert;
        public int isLike;
        public int likeCount;
        public String nickName;
        public String pushTime;
        public String remark;
        public int shareCount;
        public String shareTitle;
        public String specs;
        public int contentType;
        public String id;
        public String headImg;
        public String expertId;
        public String userId;
        public String contentId;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        /**
         * Both lists stay null when their key is missing, so check them before iterating.
         */
        public List<Comments> issueComments;
        public List<Images> imgs;
        public String contentDesc;
        /**
         * commentCount is a separate int, not derived from issueComments, and nothing here keeps
         * the two in sync.
         */
        public int commentCount;
    }
}
