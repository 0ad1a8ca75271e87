/*
 * Body for getMasterDetail, pairing the requested id with a user id.
 */
package RequestBean;

public class MasterDetailRequest {

    public String id;
    public String userId;
}
