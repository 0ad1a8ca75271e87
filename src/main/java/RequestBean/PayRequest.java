/*
 * Payment body sent unchanged to both toPay and toPayAli.
 */
package RequestBean;

public class PayRequest  {

    public String goodsId;
    public String payChannel;
    public String source;
    public String type;
}
