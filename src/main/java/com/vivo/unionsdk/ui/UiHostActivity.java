/*
 * Activity that builds its screen by reflection. newIntent packs the screen's class name and a
 * copy of the params into the intent, and onCreate creates that class through its (Activity, Map)
 * constructor. A BaseActivityUi becomes the page, and any other instance is cast to
 * BaseUiController, so at most one of the two is set. Back presses and teardown go to whichever
 * one exists; permission results go only to the page.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Hosts the SDK's own pages (BaseActivityUi) and dialog screens (BaseUiController), named by class in the intent. */
public class UiHostActivity extends Activity {
    public static final String EXTRA_UI = "ui";
    public static final String EXTRA_PARAMS = "params";
    private BaseActivityUi page;
    private BaseUiController controller;

    public static Intent newIntent(Context context, String packageName, Class<?> ui, Map<String, String> params) {
        Intent intent = new Intent();
        // The component is placed in packageName, so the intent targets the host activity declared
        // by that package.
        intent.setClassName(packageName, UiHostActivity.class.getName());
        intent.putExtra(EXTRA_UI, ui.getName());
        // A HashMap copy is Serializable, so it can travel as an extra; null params become an
        // empty map.
        intent.putExtra(EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        try {
            // The named class needs a public constructor taking (Activity, Map). A missing class
            // or constructor throws, and the catch below logs it and finishes the host.
            Object ui = Class.forName(getIntent().getStringExtra(EXTRA_UI))
                    .getConstructor(Activity.class, Map.class).newInstance(this, params == null ? new HashMap<String, String>() : params);
            if (ui instanceof BaseActivityUi) {
                page = (BaseActivityUi) ui;
                page.onCreate();
            } else {
                // An instance of any other type fails this cast with ClassCastException, which the
                // RuntimeException catch handles.
                controller = (BaseUiController) ui;
                controller.onShow();
                controller.onCreateDialog();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOG.e("UiHostActivity", "no page to show", e);
            finish();
        }
    }

    public BaseActivityUi getPage() {
        return page;
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key first and the controller second; only when neither claims it
        // does the activity handle it.
        if (page != null && page.onBackPressed()) {
            return;
        }
        if (controller != null && controller.shouldInterceptBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Page and controller teardown run before super.onDestroy, while the activity is still
        // valid.
        if (page != null) {
            page.onDestroy();
        }
        if (controller != null) {
            controller.onEnd();
        }
        super.onDestroy();
    }
}
