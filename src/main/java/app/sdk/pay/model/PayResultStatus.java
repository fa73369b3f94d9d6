/*
 * Immutable holder of whether a payment succeeded, read through the field or isSuccess.
 */
package app.sdk.pay.model;

public class PayResultStatus {
    public final boolean success;

    public PayResultStatus(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
