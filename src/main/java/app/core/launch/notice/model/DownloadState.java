/*
 * Shows notice dialogs one at a time from a JSON configuration string, using one shared instance.
 * parseNotices reads the config once into the items map and a list of ordering numbers, then sorts
 * those numbers into priorities, largest first. Each showNextNotice call dismisses any open
 * dialog, takes the largest remaining number, picks the item whose timeout value equals it, and
 * applies that item's display rule on the main thread. Each rule is tracked in PrefsStore: once
 * ever, once per day of year, or up to a count. A passing item is shown by showDialog after one
 * second, while a failing one recurses to the next number.
 */
package app.core.launch.notice.model;

import app.init.SdkManager;
import app.config.xml.SplashAdConfig;
import app.core.base.common.ad.AdConfigHolder;
import app.core.base.common.ad.analytics.AnalyticsCallback;
import app.util.LogUtils;
import app.util.PrefsStore;
import app.util.MainThreadRunner;
import app.util.HandlerUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.wkcsf.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理维护公告
 */
public class DownloadState {

    /**
     * Log tag, also passed as the first PrefsStore argument for every display record written here.
     */
    public static String TAG = StringDecoder2.decode(new byte[]{}, 127);
    /**
     * Dialog currently on screen; dismissed at the start of each showNextNotice and cancelled by
     * its own button.
     */
    public Dialog dialog;
    public TextView titleText;
    public TextView tipText;
    public Button confirmButton;
    /**
     * Item chosen by the latest showNextNotice; the delayed runnables read it when they run, not
     * when they are posted.
     */
    public ConfigHolder currentItem;
    /**
     * Parsed items keyed by one string field of each entry; a duplicate key overwrites the earlier
     * item, and an item is removed once chosen.
     */
    public HashMap<String, ConfigHolder> items = new HashMap<>();
    /**
     * After parsing, holds each entry's ordering number in config order; showNextNotice later
     * replaces it with a copy of priorities.
     */
    public List<Integer> queue = new ArrayList<>();
    /**
     * Ordering numbers sorted largest first; shrinks by one on every showNextNotice call that gets
     * past its guard.
     */
    public Integer priorities[];
    public Object rawIds[];//主配置中的id
    public static DownloadState instance;
    /**
     * Set after the first parse attempt even when the data is empty or fails, so later calls never
     * parse again.
     */
    public boolean parsed;//数据是否已经解析

    /**
     * Creates the shared instance lazily on first call.
     */
    public static DownloadState getInstance() {
        if (instance == null) {
            instance = new DownloadState();
        }
        return instance;
    }
    /**
     * 检测是否有需要展示的公告
     */
    public boolean hasNotices(String currentData) {
        // True only when the data parses as JSON, its text contains a marker string, and items is
        // non-empty; empty data logs a warning and a JSON error is printed, both returning false.
        boolean ret = false;
        if(!TextUtils.isEmpty(currentData)){
            try {
                JSONObject item = new JSONObject(currentData);
                // Searching the re-serialized text finds the marker anywhere in the object, in
                // keys or values.
                if(item.toString().contains(StringDecoder2.decode(new byte[]{}, 214))){
                    ret =  !items.isEmpty();
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }else{
            LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 58));
        }

        return ret;
    }

    /**
     * 解析维护公告主配置，获取每个子配置的内容
     */
    public final void parseNotices(String currentData) {
        // Each entry field is read with optString and a string default, then converted with
        // Integer.parseInt; a non-numeric value throws NumberFormatException out of this method,
        // since only JSONException is caught, and parsed then stays false.
        if(!parsed){
            if(!TextUtils.isEmpty(currentData)){
                try {
                    JSONObject object = new JSONObject(currentData);
                    if(object.toString().contains(StringDecoder2.decode(new byte[]{65, 50, 119, 76, 89, 103, 120, 67, 76, 86, 107, 119, 85, 122, 89, 61, 10}, 111))) {
                        // The entry list sits under a nested object of the main config.
                        JSONArray confList = object.optJSONObject(StringDecoder.decode(new byte[]{}, 134)).optJSONArray(StringDecoder.decode(new byte[]{}, 169));
                        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 137) + confList.length());
                        ConfigHolder item;
                        for (int i = 0; i < confList.length(); i++) {
                            item = new ConfigHolder();
                            JSONObject itemObject = confList.optJSONObject(i);
                            item.setApiKey(itemObject.optString(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 67)));
                            item.setHostName(itemObject.optString(StringDecoder.decode(new byte[]{}, 7), ""));//维护公告内容
                            item.setPath(itemObject.optString(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 233)));//标题
                            // This timeout value is what showNextNotice later compares against the
                            // ordering numbers to find the item.
                            item.setTimeoutMs(Integer.parseInt(itemObject.optString(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 222))));
                            int priority = Integer.parseInt(itemObject.optString(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 39)));
                            item.setPriority(priority);
                            // The limit count is read only for mode 1003, the count-limited mode;
                            // other items keep their default.
                            if(priority == 1003){
                                item.setMaxSize(Integer.parseInt(itemObject.optString(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 241))));
                            }
                            item.setRetryCount(Integer.parseInt(itemObject.optString(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 72))));
                            items.put(itemObject.optString(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 241)), item);
                            // The ordering number comes from its own field, separate from the map
                            // key.
                            queue.add(Integer.parseInt(itemObject.optString(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 86))));
                        }
                        rawIds = queue.toArray();
                        // priorities starts as an Integer copy of the queue so it can be sorted in
                        // place.
                        priorities = toIntegerArray(rawIds);
                        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 137) + rawIds.length + StringDecoder2.decode(new byte[]{}, 53) + priorities.length);

                        //优先级排序
                        Integer temp;
                        // Swap sort into descending order. Example [2,5,3]: i=0 swaps 2 and 5
                        // giving [5,2,3]; i=1 swaps 2 and 3 giving [5,3,2].
                        for (int i = 0; i < priorities.length; i++) {
                            for (int j = i + 1; j < priorities.length; j++) {
                                if (priorities[i] < priorities[j] ) {
                                    temp = priorities[i];
                                    priorities[i] = priorities[j];
                                    priorities[j] = temp;
                                }
                            }
                        }
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            // Marked outside the try so empty or malformed data still counts as parsed.
            parsed = true;
        }
    }

    /**
     * 展示维护公告,根据公告优先级展示
     */
    public void showNextNotice(final String currentData) {
        // Closes the previous notice before the next one is chosen.
        if(dialog!=null){
            dialog.dismiss();
        }
        parseNotices(currentData);
        // Stops when the marker check fails, items is empty, or no numbers remain.
        if (hasNotices(currentData) && priorities.length>0) {
                // Rebuilt from the sorted array so index 0 is the largest remaining number.
                queue = new ArrayList<>(Arrays.asList(priorities));
                currentItem = null;
                // If several items share that timeout value, the last one iterated wins, and
                // HashMap iteration order is unspecified.
                for(Map.Entry<String, ConfigHolder> item:items.entrySet()){
                    if(item.getValue().getTimeoutMs() == queue.get(0)){
                        currentItem = item.getValue();
                    }
                }
                LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 198) + queue);
                // The number is consumed even when no item matched it, so the next call moves on.
                queue.remove(0);
                priorities = toIntegerArray(queue.toArray());
                LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 33) + priorities);
                if(currentItem!=null){
                    items.remove(currentItem.getApiKey());
                    LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 186) + currentItem.getApiKey()+ StringDecoder2.decode(new byte[]{}, 75) + currentItem.getPriority());
                    // The item's priority field selects the display rule; a value other than 1001,
                    // 1002 or 1003 shows nothing and does not advance.
                    MainThreadRunner.runOnMainThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    switch (getCurrentItem(DownloadState.this).getPriority()){
                                        // Shown only if its flag was never set; the flag is
                                        // written before the dialog appears.
                                        case 1001://有限次数(仅第一次)
                                            if(!PrefsStore.getBoolean(getTag(), StringDecoder.decode(new byte[]{}, 189) + getCurrentItem(DownloadState.this).getApiKey(), false)){
                                                PrefsStore.putBoolean2(getTag(), StringDecoder.decode(new byte[]{}, 6) + getCurrentItem(DownloadState.this).getApiKey(),true);
                                                // Waits 1000 ms before building the dialog.
                                                HandlerUtils.postDelayed2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showDialog(getCurrentItem(DownloadState.this),currentData);
                                                    }
                                                }, 1000L);

                                            }else{
                                                // Skips to the next number; recursion depth is
                                                // bounded by the numbers left in priorities.
                                                showNextNotice(currentData);
                                            }
                                            break;
                                        case 1002://有限次数(一天一次)，在这里判断
                                            // Last day of year it was shown, or -1 if never.
                                            // Example: stored 45 and today 45 skips; today 46
                                            // stores 46 and shows.
                                            int today = PrefsStore.getInt(getTag(), StringDecoder2.decode(new byte[]{}, 177) + getCurrentItem(DownloadState.this).getApiKey(), -1);
                                            int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                            if(today == -1||today != dayOfYear){
                                                PrefsStore.putInt2(getTag(), StringDecoder.decode(new byte[]{}, 30) + getCurrentItem(DownloadState.this).getApiKey(), dayOfYear);
                                                LogUtils.logInfo(getTag(), StringDecoder2.decode(new byte[]{}, 155) + PrefsStore.getInt(getTag(), StringDecoder2.decode(new byte[]{}, 165), 0));
                                                HandlerUtils.postDelayed2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showDialog(getCurrentItem(DownloadState.this),currentData);
                                                    }
                                                }, 1000L);

                                            }else{
                                                showNextNotice(currentData);
                                            }
                                            break;
                                        case 1003://有限次数，在这里判断
                                            // Times already shown. Example with maxSize 3: counts
                                            // 0, 1 and 2 show and store 1, 2 and 3; at 3 it skips.
                                            int result = PrefsStore.getInt(getTag(), StringDecoder2.decode(new byte[]{}, 201) + getCurrentItem(DownloadState.this).getApiKey(), 0);
                                            if(result < getCurrentItem(DownloadState.this).getMaxSize()){
                                                PrefsStore.putInt2(getTag(), StringDecoder.decode(new byte[]{}, 22) + getCurrentItem(DownloadState.this).getApiKey(), result + 1);
                                                LogUtils.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 101) + PrefsStore.getInt(getTag(), StringDecoder2.decode(new byte[]{}, 245) + getCurrentItem(DownloadState.this).getApiKey(), 0));
                                                HandlerUtils.postDelayed2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showDialog(getCurrentItem(DownloadState.this),currentData);
                                                    }
                                                }, 1000L);
                                            }else{
                                                showNextNotice(currentData);
                                            }
                                            break;

                                    }
                                }
                            }
                    );

                }
        }
    }

    /**
     * 展示维护公告对应的弹窗
     */
    public void showDialog(final ConfigHolder item, final String currentData){
        // Needs a live current activity; otherwise nothing is shown and the queue does not advance
        // from here.
        Activity context = SdkManager.getShared().getCurrentActivity();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null && !context.isFinishing() && !context.isDestroyed()) {
            HashMap<String, String> analytics = new HashMap<>();
            // Reports a display event with the item's apiKey before the view is built.
            analytics.put(StringDecoder.decode(new byte[]{}, 142), item.getApiKey());
            analytics.put(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 244));
            trackEvent(context, analytics);
            SplashAdConfig.getInstance().hideSystemUi(context);
            dialog = new Dialog(context, R.style.lbc);
            // The dialog can only be closed through its button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout relativeLayout;
            // The layout mode picks one of two layouts, both read through the same view ids below.
            if(SplashAdConfig.getInstance().getLayoutMode() == 0){
                relativeLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.s_8, null);
            }else{
                relativeLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.ny3, null);
            }
            tipText = (TextView)relativeLayout.findViewById(R.id.login_notice_tip);
            titleText = (TextView)relativeLayout.findViewById(R.id.login_notice_title);
            confirmButton = (Button) relativeLayout.findViewById(R.id.login_notice_confirm);
            // Item fields carry the body text and the title.
            tipText.setText(item.getHostName());
            titleText.setText(item.getPath());
            tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // retryCount sets both the button text and its action: 1 exits the app, 2 moves to the
            // next notice, and any other value keeps the layout's text and only closes.
            if(item.getRetryCount()==1){
                confirmButton.setText(R.string.txk);
            }else if(item.getRetryCount()==2){
                confirmButton.setText(R.string.tdv);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getRetryCount() == 1){
                        requestExit(DownloadState.this);
                    }else if(item.getRetryCount() == 2){
                        showNextNotice(currentData);
                    }
                    // Cancels whatever dialog the field holds at click time.
                    getDialog(DownloadState.this).cancel();
                }
            });
            dialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Centers the content container in the dialog with its height wrapped to the content.
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            linearLayout.setLayoutParams(layoutParams);
            dialog.show();
        }

    }
    /**
     * Sends an analytics event only when a callback is registered; otherwise does nothing.
     */
    public static void trackEvent(Context context, HashMap<String, String> analytics){
        AnalyticsCallback analyticsCallback = AdConfigHolder.analyticsCallback;
        if(analyticsCallback!=null){
            analyticsCallback.onEvent(context,StringDecoder2.decode(new byte[]{}, 108),analytics);
        }
    }

    /**
     * Static helper so the click listener can trigger the exit.
     */
    public static void requestExit(DownloadState state){
        state.forceExit();
    }

    /**
     * 维护公告弹窗内，点击一个确定按钮后退出
     */
    public final void forceExit(){
        // On API 21 and later finishes and removes every app task, then finishes the current
        // activity if still running.
        Activity activity = SdkManager.getShared().getCurrentActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager manager = (ActivityManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 36));
            List<ActivityManager.AppTask> als = manager.getAppTasks();
            if (als != null) {
                for (ActivityManager.AppTask at : als) {
                    LogUtils.logInfo(TAG,StringDecoder2.decode(new byte[]{}, 84) + at.getTaskInfo());
                    at.finishAndRemoveTask();
                }
            }
        }

        if((activity!=null)&&(!activity.isFinishing())){
            activity.finish();
        }
        // Ends the process whether or not an activity was found.
        System.exit(0);

    }
    /**
     * Static accessors used by the inner runnables and listener.
     */
    public static ConfigHolder getCurrentItem(DownloadState state){
        return state.currentItem;
    }
    public static Dialog getDialog(DownloadState state){
        return state.dialog;
    }
    public static String getTag(){
        return TAG;
    }
    public Integer[] toIntegerArray(Object nums[]){
        // Casts each element to Integer, so a non-Integer element throws ClassCastException; an
        // empty input gives an empty array.
        Integer[] numbers = new Integer[nums.length];
        int i = 0;
        for (Object n : nums){
            numbers[i++] = (Integer) n;
        }
        return numbers;
    }
}
