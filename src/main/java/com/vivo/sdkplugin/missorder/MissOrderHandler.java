/*
 * Finds purchase orders the server reports as unfinished, hands them to the host app, and tells
 * the server or a report endpoint about order numbers. requestMissOrders posts device and app
 * details with a signature to a query URL, and its parser passes the returned JSON array to
 * processMissOrders. processMissOrders turns each array element into an OrderResultInfo, reports
 * the batch, caches its trans numbers and then calls the event handler. hasCachedOrder reads that
 * cache, so it returns false until a non-empty batch has been processed or set through
 * setCachedTransNos. Separately, sendCompleteOrders and queryMissOrders send commands through
 * CommandClient under the host package name.
 */
package com.vivo.sdkplugin.missorder;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.EventReporter;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderHandler {

    private Context context;
    private MissOrderEventHandler eventHandler;

    /**
     * Holds the trans numbers of the latest batch only, because each setCachedTransNos call
     * replaces the contents rather than adding to them.
     */
    private final List<String> cachedTransNos = new ArrayList<>();

    public MissOrderHandler(Context context, MissOrderEventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
    }

    // Joins at most the first 100 non-empty entries with a separator.
    private String joinOrderNumbers(List<String> orderNumbers) {
        if (orderNumbers == null || orderNumbers.isEmpty()) {
            return null;
        }

        // With 150 entries only indices 0 to 99 are examined, and empty entries are skipped, so
        // fewer than 100 may be written; if every examined entry is empty the result is an empty
        // string.
        int max = Math.min(orderNumbers.size(), 100);
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i < max;i++) {
            if (TextUtils.isEmpty(orderNumbers.get(i))) {
                continue;
            }

            // The separator is written only between entries that were actually appended, so ["a",
            // "", "b"] yields a, separator, b with no doubled separator.
            if (sb.length() > 0) {
                sb.append(StringDecoder.decode(new byte[]{}, 164));
            }
            sb.append(orderNumbers.get(i));
        }
        return sb.toString();
    }

    public boolean hasCachedOrder(List<String> transNos) {
        // An empty cache or a null or empty argument returns false without calling disjoint.
        if (cachedTransNos.size() != 0 && transNos != null && transNos.size() != 0) {
            try {
                // Returns true as soon as at least one trans number appears in both lists; any
                // exception is logged and treated as no match.
                return !Collections.disjoint(transNos, cachedTransNos);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 136), e);
                return false;
            }
        }
        return false;
    }

    public void sendCompleteOrders(List<String> cpOrderNumbers) {
        String params = joinOrderNumbers(cpOrderNumbers);
        // A null list, an empty list or a list of only empty strings yields null or an empty
        // string, so no command is sent.
        if (!TextUtils.isEmpty(params)) {
            SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
            cmd.setParams(params);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        }
    }

    public void setCachedTransNos(List<String> cachedTransNos) {
        if (cachedTransNos != null) {
            try {
                // Clearing first makes this a replacement; a null argument leaves the previous
                // cache untouched.
                this.cachedTransNos.clear();
                this.cachedTransNos.addAll(cachedTransNos);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 226), e);
            }
        }
    }

    /**
     * Posts the joined order numbers with device and app details to the report URL; the response
     * is ignored, since the parser returns an empty result and both callbacks only log.
     */
    public void reportOrderData(List<String> cpOrderNumbers, String errMsg) {
        String params = joinOrderNumbers(cpOrderNumbers);
        if (TextUtils.isEmpty(params)) {
            return;
        }

        HashMap<String, String> props = new HashMap<String, String>();
        EventReporter.addDeviceIds(props, context);

        String version = Helpers.formatPackageVersion(context);
        props.put(StringDecoder.decode(new byte[]{}, 34), version);
        props.put(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 186));
        String pkgName = context.getPackageName();
        props.put(StringDecoder.decode(new byte[]{}, 103), pkgName);

        // The IMEI is added only below Android 10 (API 29); from Q onward the key is left out of
        // the map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            props.put(StringDecoder.decode(new byte[]{}, 171), imei);
        }

        String model = Device.getProductName();
        props.put(StringDecoder.decode(new byte[]{}, 37), model);
        props.put(StringDecoder.decode(new byte[]{}, 0), params);

        // The identifier comes from the pay-info cookie here, and its key is omitted when no
        // cookie data is parsed.
        PayParams pay = CookieHelper.parseCookiePayInfo(ServerUrls.payInfoUrl);
        if (pay != null) {
            String u = pay.getIdentifier();
            props.put(StringDecoder.decode(new byte[]{}, 19), u);
        }

        // errMsg is stored as given, including null.
        props.put(StringDecoder.decode(new byte[]{}, 35), errMsg);
        DataLoader.loadData(ServerUrls.reportUrl, props, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError result) {
                LOG.d(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 114));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                LOG.d(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 102));
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jo) {
                return new DataResult();
            }
        });
    }

    /**
     * Only sends the query command; no local state changes here.
     */
    public void queryMissOrders() {
        QueryOrderCommand cmd = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * Builds the same kind of device map as reportOrderData and adds the signature, then posts to
     * the query URL.
     */
    public void requestMissOrders(String timestamp, String sign) {
        HashMap<String, String> props = new HashMap<String, String>();
        EventReporter.addDeviceIds(props, context);

        String version = Helpers.formatPackageVersion(context);
        props.put(StringDecoder.decode(new byte[]{}, 25), version);

        props.put(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 130));
        String pkgName = context.getPackageName();
        props.put(StringDecoder.decode(new byte[]{}, 82), pkgName);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            props.put(StringDecoder.decode(new byte[]{}, 95), imei);
        }

        String model = Device.getProductName();
        props.put(StringDecoder.decode(new byte[]{}, 93), model);

        // Unlike reportOrderData, the identifier here comes from the current login result.
        PayParams pay = LoginManager.getInstance().getLoginResult();
        if (pay != null) {
            String u = pay.getIdentifier();
            props.put(StringDecoder.decode(new byte[]{}, 18), u);
        }

        props.put(StringDecoder.decode(new byte[]{}, 143), sign);

        DataLoader.loadData(ServerUrls.queryUrl, props, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError result) {
                LOG.d(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 218));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                LOG.d(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 102));
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jo) throws JSONException {
                // The array is turned back into a string and processMissOrders parses it again;
                // the parser itself returns a null result.
                JSONArray arr = jo.getJSONArray(StringDecoder.decode(new byte[]{}, 185));
                if (arr != null) {
                    processMissOrders(arr.toString());
                } else {
                    LOG.e(StringDecoder.decode(new byte[]{}, 59),StringDecoder.decode(new byte[]{}, 20));
                }
                return null;
            }
        });
    }

    // Parses the missed orders, reports them, caches their trans numbers and hands them to the event handler.
    public void processMissOrders(String orders) {
        // A null or empty string returns at once; with no event handler nothing is parsed, cached
        // or reported.
        if (TextUtils.isEmpty(orders)) {
            return;
        }

        if (eventHandler != null) {
            try {
                List<OrderResultInfo> ordersInfoList = new ArrayList<OrderResultInfo>();
                List<String> transNos = new ArrayList<String>();
                JSONArray arr = new JSONArray(orders);
                StringBuilder sb = new StringBuilder();
                // Each element must be an object with both order keys; a missing key throws
                // JSONException and abandons the whole batch, so nothing is reported, cached or
                // delivered.
                for (int i = 0;i < arr.length();i++) {
                    JSONObject jo = (JSONObject)arr.get(i);
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder()
                            .cpOrderNumber(jo.getString(StringDecoder.decode(new byte[]{}, 184)))
                            .transNo(jo.getString(StringDecoder.decode(new byte[]{}, 67))).build();
                    ordersInfoList.add(orderInfo);
                    transNos.add(orderInfo.getTransNo());
                    // A third field from each order is joined with a separator only between
                    // entries, so three orders give v0, separator, v1, separator, v2.
                    sb.append(jo.getString(StringDecoder.decode(new byte[]{}, 255)));

                    if (i < arr.length() - 1) {
                        sb.append(StringDecoder.decode(new byte[]{}, 218));
                    }
                }

                // An empty array ends here before any report or cache change.
                if (ordersInfoList.isEmpty()) {
                    return;
                }

                // Reporting and caching happen before delivery, so when the handler's process
                // runs, hasCachedOrder already matches these trans numbers.
                PayReporter.reportWithParams(context, StringDecoder.decode(new byte[]{}, 103), new String[]{sb.toString()});
                setCachedTransNos(transNos);
                eventHandler.process(ordersInfoList);
            } catch (JSONException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 58), e.getMessage());
            }
        }
    }
}
