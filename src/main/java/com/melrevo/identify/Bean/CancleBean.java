package com.melrevo.identify.Bean;

import java.io.Serializable;

//取消订单
public class CancleBean implements Serializable {
    /**
     * code : 200
     */

    public String code;
}
