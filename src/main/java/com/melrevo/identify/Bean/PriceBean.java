/*
 * Holds price settings: urgent and voice costs, urgent message and open flag, all kept as strings.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

//价格设置
public class PriceBean implements Serializable {
    /**
     * iUrgentCost : 20
     * urgentMsg : 加急4小时出报告
     * urgentOpen : 0
     * voiceCost : 10
     */

    public String iUrgentCost;
    public String urgentMsg;
    public String urgentOpen;
    public String voiceCost;
}
