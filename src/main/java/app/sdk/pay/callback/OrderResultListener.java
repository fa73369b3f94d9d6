/*
 * Gets a payment status together with the matching order query result.
 */
package app.sdk.pay.callback;

import app.sdk.pay.model.OrderQueryResult;
import app.sdk.pay.model.PayResultStatus;

public interface OrderResultListener {
    void onResult(PayResultStatus status, OrderQueryResult result);
}
