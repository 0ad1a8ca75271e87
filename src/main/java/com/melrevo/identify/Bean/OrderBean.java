/*
 * Holds an order response whose data is a plain String rather than a nested object.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    /**
     * code : 200
     * count : 0
     * data :
     * message : null
     */

    public int code;

    public int count;
    public String data;
    public String message;
}
