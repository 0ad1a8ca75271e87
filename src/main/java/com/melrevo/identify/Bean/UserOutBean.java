/*
 * Unlike the other envelopes, code here is a String and there is no count or data.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

public class UserOutBean implements Serializable {

    public String code;
    public String message;
}
