package app.sdk.core.util.common;

/** Store keys of the pay channel values that the attribution result hands over. */
public final class StoreKeys {
    public static final String OU_PAY = "ou_pay";
    public static final String XL_PAY = "xl_pay";
    public static final String HC_PAY = "hc_pay";

    private StoreKeys() {
    }
}
