/*
 * Carries a submit response: count, message and int code at the top, with data holding only a
 * String code.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

public class SubmitBean implements Serializable {

    public int count;

    public String message;

    public DataBean data;

    public int code;

    public static class DataBean {
        public String code;
    }
}
