/*
 * Immutable holder of one order id, read through the field or getOrderId.
 */
package app.sdk.pay.model;

public class OrderQueryResult {
    public final String orderId;

    public OrderQueryResult(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
