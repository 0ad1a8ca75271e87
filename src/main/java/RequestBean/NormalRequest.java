/*
 * Serializable field bag reused as the body of many calls, from submitOrder, Comment and Attention
 * to getSearch, getBanner and getList. A caller fills only the fields one call needs, and any
 * field left unset stays null, or 0 for current and size.
 */
package RequestBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class NormalRequest implements Serializable {

    public String businessType;
    public String replyName;
    public String businessId;
    public String upVedio;
    public String isUrgent;
    public String id;
    public String description;
    public BigDecimal orderMoney;
    public String productCode;
    public String goodsNum;
    public List<String> imgs;
    public String content;
    public String objectname;
    public int current;
    public int size;
    public String isindex;
    public String context;
    public String key;
    public String expertId;
    public String classfyId;
    public String appraisalId;
    public String type;
}
