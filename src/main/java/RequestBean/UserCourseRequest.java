/*
 * Paged, filtered body for getUserCourseList, which also takes a token.
 */
package RequestBean;

public class UserCourseRequest  {

    public String classfyId;
    public int current;
    public int size;
    public int isSeries;
    public String productCode;
    public String qudaoCode;
    public String userId;
}
