/*
 * Login body used by both yzmLogin overloads and by wxLogin.
 */
package RequestBean;

public class LoginRequest {

    public int mark;
    public String smsCode;
    public String phone;
    public String productCode;
    public String qudaoCode;
}
