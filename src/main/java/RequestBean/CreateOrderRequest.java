/*
 * Request body carrying the course id sent by createOrder.
 */
package RequestBean;

public class CreateOrderRequest {

    public String courseId;
}
