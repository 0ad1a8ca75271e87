/*
 * Body for sendSms: an access key, a product code and a phone.
 */
package RequestBean;

public class YzmBean {

    public String accessKey;
    public String productCode;
    public String phone;
}
