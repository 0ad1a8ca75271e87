/*
 * Holds an order-check response: status code, count, message and a single integer data result.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

public class CheckOrderBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data : 0
     * message :
     */

    public int code;
    public int count;
    public int data;
    public String message;
}
