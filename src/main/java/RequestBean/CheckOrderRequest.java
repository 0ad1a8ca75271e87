/*
 * Request body carrying a single order id for checkOrder.
 */
package RequestBean;

public class CheckOrderRequest {

    public String orderId;
}
