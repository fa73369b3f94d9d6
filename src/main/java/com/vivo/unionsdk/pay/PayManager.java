/*
 * Runs one payment at a time through a shared singleton. A start call clears the previous
 * payment's state and builds a parameter map from the pay info, the payer credentials and fixed
 * entries. It turns that map into a URL, marks the payment in progress and opens the URL in the
 * client through LoginManager. A result passed to setOrderResult is held until finishPay delivers
 * it to the callback, reports it and resets. resumePay reopens the same URL and adds to a counter
 * that makes the next finishPay calls return without delivering anything.
 */
package com.vivo.unionsdk.pay;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * Payer info and test mode outlive a payment; everything cleared by reset belongs to a single
 * payment.
 */
public class PayManager {

    /**
     * Null until setOrderResult records an outcome; finishPay treats null as "no result" and
     * builds a result with code -1 instead.
     */
    private OrderResultInfo orderResult;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    private PayerInfo payerInfo;
    private boolean paying;
    /**
     * Reopenings by resumePay that no finishPay call has yet absorbed.
     */
    private int pendingCount;
    /**
     * Kept so resumePay can reopen exactly the page the last start call built.
     */
    private String payUrl;
    /**
     * Neither reset nor release clears this, so it applies to every later payment.
     */
    private boolean testMode;

    private static PayManager instance;

    /**
     * Only this accessor is synchronized; the state methods below are not.
     */
    public static synchronized PayManager getInstance() {
        if (null == instance) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Leaves payCallback, payerInfo and testMode untouched; the next start call overwrites
     * payCallback anyway.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        pendingCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        payerInfo = null;
    }

    /**
     * set payer info
     */
    public void setPayerInfo(String xml) {
        // Replaces any payer info set earlier with whatever the cookie parser returns for this
        // text.
        payerInfo = CookieHelper.parsePayCookie(xml);
    }

    /**
     * set payer info from params
     */
    public void applyPayerInfo(PayParams params) {
        if (params == null) {
            return;
        }
        // A null params returns early above and keeps the existing payer info; otherwise the
        // identifier fills both of the first two constructor arguments.
        payerInfo = new PayerInfo(params.getIdentifier(), params.getIdentifier(), params.isReady());
        LoginManager.getInstance().reportEvent(params.getIdentifier());
    }

    public void startPay(final Activity activity, final VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // Resetting first keeps a leftover result or pending count from an earlier payment from
        // being delivered with this one.
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;

        PayReporter.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        // Fixed entries go into the map returned by toMapParams, so a put with an existing key
        // replaces that value.
        params.put(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 193));
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecoder2.decode(new byte[]{}, 27), orderAmount);
        String cpDesc = payInfo.getProductDesc();
        params.put(StringDecoder2.decode(new byte[]{}, 18), cpDesc);
        params.put(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 233));
        // A null or empty transaction number selects the first entry, and a non-empty one selects
        // the second.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 128));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 236));
        }
        // Adds nothing when no payer info has been set, so the URL then has no payer entries.
        addPayerParams(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decode(new byte[]{}, 113), version);
        params.put(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 32));
        // The current test flag chooses between two fixed values for this entry.
        params.put(StringDecoder.decode(new byte[]{}, 205), testMode ? StringDecoder2.decode(new byte[]{}, 185)
                : StringDecoder2.decode(new byte[]{}, 156));
        Map<String, String> extraInfos;
        extraInfos = payInfo.getExtraMap();
        // An entry is copied from the extra map only when that map exists and has this key.
        if (extraInfos != null && extraInfos.containsKey(StringDecoder2.decode(new byte[]{}, 94))) {
            params.put(StringDecoder.decode(new byte[]{}, 63), extraInfos.get(StringDecoder.decode(new byte[]{}, 46)));
        }
        // paying becomes true only after the URL is built, so an exception while building leaves
        // it false.
        payUrl = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 126), params);
        paying = true;
        LoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
        reportPayEvent(activity.getApplicationContext());
    }

    private void addPayerParams(Map<String, String> params) {
        if (params != null && payerInfo != null) {
            String userId = payerInfo.getUserId();
            params.put(StringDecoder.decode(new byte[]{}, 43), userId);
            String openId = payerInfo.getAccount();
            params.put(StringDecoder.decode(new byte[]{}, 119), openId);
            String token = payerInfo.getToken();
            params.put(StringDecoder.decode(new byte[]{}, 173), token);
        }
    }

    /**
     * launch vivo pay page with type
     */
    public void startPayWithType(final Activity activity, final VivoPayInfo payInfo, VivoPayCallback payCallback,
                                 int type) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;

        PayReporter.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        params.put(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 158));
        // The type is sent as its decimal text, e.g. 2 becomes "2".
        params.put(StringDecoder2.decode(new byte[]{}, 254), String.valueOf(type));
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[]{}, 118), orderAmount);
        String cpDesc = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 125), cpDesc);
        params.put(StringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 31));

        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 169));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 73));
        }
        addPayerParams(params);

        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decode(new byte[]{}, 56), version);
        params.put(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 166));
        params.put(StringDecoder2.decode(new byte[]{}, 67), testMode ? StringDecoder.decode(new byte[]{}, 221) : StringDecoder.decode(new byte[]{}, 237));
        // Uses a different base address from startPay, with the same kind of parameter map
        // appended.
        payUrl = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 56), params);

        paying = true;
        LoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
        reportPayEvent(activity.getApplicationContext());
    }

    private void reportPayEvent(Context context) {
        String eventDetail = StringDecoder.decode(new byte[]{}, 252);
        String[] eventData = {eventDetail};
        PayReporter.reportWithParams(context, StringDecoder2.decode(new byte[]{}, 61), eventData);
    }

    /**
     * Works only between a start call and the next reset. Example: start, then two resumes, gives
     * pendingCount 2; the first two finishPay calls only count down, and the third delivers the
     * result.
     */
    public void resumePay(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && null != payInfo) {
            pendingCount++;
            LoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
        }
    }

    /**
     * Only stores the outcome for finishPay to deliver, and a later call replaces an earlier one.
     * The price comes from the pay info, not from the caller.
     */
    public void setOrderResult(int resultCode, String cpOrderNumber, String transNo) {
        if (payInfo != null) {
            if (payCallback == null) {
                return;
            }
            String payResult = StringDecoder2.decode(new byte[]{}, 251) + resultCode + StringDecoder.decode(new byte[]{}, 107) + cpOrderNumber + StringDecoder.decode(new byte[]{}, 159) + transNo;
            LOG.d(StringDecoder2.decode(new byte[]{}, 159), payResult);
            orderResult = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber).
                    productPrice(payInfo.getOrderAmount()).resultCode(resultCode).build();

        }
    }

    public void finishPay(Context context) {
        // Each pending reopening absorbs one finish call.
        if (pendingCount > 0) {
            pendingCount--;
            return;
        }
        if (orderResult == null) {
            // The fallback copies the transaction number, order number and amount from the pay
            // info and marks the result with code -1.
            orderResult = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).
                    cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }

        // The callback gets the result code twice: as the first argument and inside the result
        // object.
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);

        // The report uses the pay info's transaction number, not the one recorded with the result.
        reportPayResult(context, orderResult.getResultCode(), payInfo.getTransNo());
        String detail = StringDecoder.decode(new byte[]{}, 68) + orderResult.getResultCode() + StringDecoder2.decode(new byte[]{}, 23) + orderResult.getTransNo();
        LOG.d(StringDecoder2.decode(new byte[]{}, 197), detail);

        // Clearing state here means a resumePay after finishing reopens nothing until the next
        // start.
        reset();
    }

    /**
     * Sends a fixed label, the code as text and the transaction number, in that order, as one
     * event.
     */
    private void reportPayResult(Context context, int code, String transNo) {
        String codeStr = StringDecoder.decode(new byte[]{}, 217);
        String codeString = String.valueOf(code);
        String identifier = transNo;
        String[] eventData = {
                codeStr,
                codeString,
                identifier
        };
        PayReporter.reportWithParams(context, StringDecoder.decode(new byte[]{}, 117), eventData);
    }

    /**
     * set test mode
     */
    public void setTestMode(boolean testMode) {
        // Only URLs built after this call use the new flag.
        this.testMode = testMode;
    }
}
