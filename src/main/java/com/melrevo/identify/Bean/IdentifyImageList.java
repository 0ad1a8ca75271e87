package com.melrevo.identify.Bean;

import java.io.Serializable;

//鉴定师鉴定详情图片集合
public class IdentifyImageList implements Serializable {}
