package app.sdk.pay.model;

/** A paid order kept until its delivery is reported: the vendor's trade number and the pay message. */
public class OrderRecord {
    public final String message;
    public final String transNo;

    public OrderRecord(Builder builder) {
        this.message = builder.message;
        this.transNo = builder.transNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class Builder {
        public String message;
        public String transNo;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTransNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public OrderRecord build() {
            return new OrderRecord(this);
        }
    }
}
