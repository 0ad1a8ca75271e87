/*
 * Holds the response to an order-creation request. It carries a status code, a message and a count
 * around a DataBean with the order's ids, course, payment and order amounts, channel, trade
 * number, state and audit fields.
 */
package com.melrevo.identify.base;

import java.io.Serializable;

public class CreateOrderBean  implements Serializable {

    public int code;
    public DataBean data;
    public String message;
    public int count;



    public static class DataBean {

        public String id;
        public String orderId;
        public String courseId;
        public String courseName;
        public int payMoney;
        public String userId;
        public String payTime;
        public String channel;
        public String remark;
        public String tradeNo;
        public String state;
        public int isSeries;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public int orderAmount;

    }
}
