/*
 * Holds an order's transaction number, game order number, price and result code. The fields have
 * no setters and are filled through Builder, which fromOrderResultInfo also uses. toString joins
 * all four on one line, for example "transNo=T1, cpOrderNumber=C1, productPrice=600,
 * resultCode=0".
 */
package com.vivo.unionsdk.open;

/** The result of one order, handed to VivoPayCallback and MissOrderEventHandler. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        // Copies cpOrderNo into cpOrderNumber and orderAmount into productPrice as they stand at
        // the call, so after unitConvert the price is the converted value; resultCode is left at
        // 0.
        return new Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo())
                .productPrice(payInfo.getOrderAmount()).build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice=" + productPrice
                + ", resultCode=" + resultCode;
    }

    public static class Builder {
        /**
         * There is one shared instance: build returns it each time, so any setter called after
         * build alters the object already handed out.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
