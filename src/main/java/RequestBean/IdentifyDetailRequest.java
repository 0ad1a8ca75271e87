/*
 * Request body holding one id, sent by getIdentifyDetail.
 */
package RequestBean;

public class IdentifyDetailRequest {

    public String id;
}
