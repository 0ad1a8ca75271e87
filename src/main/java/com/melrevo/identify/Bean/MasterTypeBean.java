/*
 * Holds a list of fee options, each with a cost, a description, a title and a type code.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MasterTypeBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : [{"cost":10,"describe":"接单时间，预评/终评报告\n"}]
     * message : null
     */

    public int code;
    public int count;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * cost : 10  图文/视频
         * describe : 接单时间，预评/终评报告
         */

        public BigDecimal cost;
        /**
         * cost is a BigDecimal, so amounts such as 10 keep exact decimal values.
         */
        public String describe;
        public String title;  //标题
        public int type; //类型（0图文；1视频）
    }
}
