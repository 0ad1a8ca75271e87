/*
 * Response envelope whose data is a single String rather than a nested bean.
 */
package com.melrevo.identify.Bean;

import java.io.Serializable;

public class UpLoadImgBean  implements Serializable{

    public int count;

    public String message;

    public String data;

    public int code;
}
