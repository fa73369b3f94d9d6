package app.ui.dialog;

import java.util.HashMap;

/**
 * One pay order between the game and a pay channel: what to buy (id, name, price in fen), the
 * channel's item code, and the result (error code, 0 = paid, and status message). The engine
 * hands it as a map and gets it back as one, under the keys below.
 */
public class PayParams {
    public static final String KEY_PAY_ID = "payId";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_STATE = "state";
    public static final String KEY_PAY_URL = "payUrl";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_MESSAGE = "message";

    public String payId;
    public String productName;
    public int state;
    public String payUrl;
    public String channel;
    public int errorCode;
    public String message;

    public PayParams() {
    }

    public PayParams(HashMap<String, String> map) {
        payId = map.get(KEY_PAY_ID);
        productName = map.get(KEY_PRODUCT_NAME);
        state = toInt(map.get(KEY_STATE));
        payUrl = map.get(KEY_PAY_URL);
        channel = map.get(KEY_CHANNEL);
        errorCode = toInt(map.get(KEY_ERROR_CODE));
        message = map.get(KEY_MESSAGE);
    }

    public static HashMap<String, String> toMap(PayParams p) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PAY_ID, p.payId);
        map.put(KEY_PRODUCT_NAME, p.productName);
        map.put(KEY_STATE, String.valueOf(p.state));
        map.put(KEY_PAY_URL, p.payUrl);
        map.put(KEY_CHANNEL, p.channel);
        map.put(KEY_ERROR_CODE, String.valueOf(p.errorCode));
        map.put(KEY_MESSAGE, p.message);
        return map;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setStatusMessage(String message) {
        this.message = message;
    }

    /** The price in fen. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
