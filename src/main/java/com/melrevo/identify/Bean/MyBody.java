package com.melrevo.identify.Bean;

import java.io.Serializable;

public class MyBody implements Serializable {
    /**
     * expertId : 专家id
     * classfyId : 类别id
     * current : 1
     * size : 10
     */

    public String expertId;//专家id
    public String classfyId;//类别id
    /**
     * Paging starts at 1 in the sample, with size 10 per page. Unset ints stay 0.
     */
    public int current;
    public int size;
    public String productCode;
    public String qudaoCode;
    public String userId;
    public int isSeries;


}
