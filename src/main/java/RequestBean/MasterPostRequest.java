/*
 * Paged body of current and size for getMasterPostList, plus id and user id.
 */
package RequestBean;

public class MasterPostRequest {

    public int current;
    public int size;
    public String id;
    public String userId;
}
