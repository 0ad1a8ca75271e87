/*
 * Paged filter body shared by getIdentifyList, getMyIdentifyList, getIdentifyNum and getLunBoList.
 */
package RequestBean;

public class IdentifyListRequest {

    public String orderState;
    public String isIndex;
    public int current;
    public int size;
    public String productCode;
    public String qudaoCode;
    public String expertId;
    public String classfyId;
}
