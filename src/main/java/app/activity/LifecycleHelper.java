/*
 * Forwards a host activity's lifecycle calls into a LifecycleRegistry, so observers of the owner
 * see the events in the order the host calls these methods. resume and pause also notify
 * StateHolder. resume and handleNewIntent pass an intent to handleDeeplink. handleDeeplink turns
 * the intent's extras and URI query parameters into a string map and stores it in CacheDecoder.
 * showInterstitial uses the hide flag cached in CacheDecoder to decide whether AdManager shows its
 * pending ad.
 */
package app.activity;

import app.config.xml.SplashAdConfig;
import app.init.EventReporter;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import sdk.core.lib.app.entry.StateHolder;

import ad.adapter.base.AdManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

public class LifecycleHelper {
	public LifecycleRegistry registry;

	public LifecycleHelper(LifecycleOwner owner) {
		registry = new LifecycleRegistry(owner);
	}

	public void create(Bundle savedInstanceState, Activity activity) {
		registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

		EventReporter.updateLevel(4);
		SplashAdConfig.getInstance().applyFullscreen(activity);
	}

	public void start() {
		registry.handleLifecycleEvent(Lifecycle.Event.ON_START);

		LogUtils.logWarn(StringDecoder2.decode(new byte[]{},175), StringDecoder2.decode(new byte[]{},227));
	}

	public void resume(Activity activity) {
		registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
		StateHolder.dispatchStart(activity);

		LogUtils.logWarn(StringDecoder2.decode(new byte[]{},116), StringDecoder.decode(new byte[]{},166));
		// Reads the activity's current intent, so its parameters are collected again each time the
		// activity resumes, not only at launch.
		handleDeeplink(activity.getIntent());
	}

	public void pause(Activity activity) {
		registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		StateHolder.dispatchRestart(activity);
	}

	public void stop() {
		registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
	}

	public void destroy() {
		registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
	}

	public Lifecycle getLifecycle() {
		return registry;
	}

	public void activityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		StateHolder.dispatchActivityResult(activity, requestCode,resultCode, data);
	}

	public void handleNewIntent(Activity activity, Intent intent) {
		StateHolder.dispatchNewIntent(activity,intent);
		LogUtils.logWarn(StringDecoder.decode(new byte[]{},32), StringDecoder.decode(new byte[]{},240)+intent);
		// Parses the new intent directly. This method does not replace the activity's own intent,
		// so a later resume reads whichever intent the activity holds.
		handleDeeplink(intent);
	}

	public final void handleDeeplink(Intent intent) {
		// Nothing is stored in any of these cases: the intent is null, it has no explicit
		// component, the class name lacks the configured substring, or it has no extras. An intent
		// that carries only URI data therefore stops here before its query is read.
		if (intent == null) return;
		ComponentName componentName = intent.getComponent();
		if (componentName == null) return;
		String name = componentName.getClassName();
		String mainName = SplashAdConfig.getInstance().getBgImage();
		if (!name.contains(mainName)) return;
		Bundle bundle = intent.getExtras();
		if (bundle == null) return;
		HashMap<String,String> deeplinkParams = new HashMap<>();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			LogUtils.logWarn(StringDecoder2.decode(new byte[]{},173), StringDecoder2.decode(new byte[]{},75)+key+StringDecoder2.decode(new byte[]{},224)+bundle.get(key));
			Object value = bundle.get(key);
			if (value == null) continue;
			// String, Long, Integer and Boolean values are read with typed getters. Any other type
			// falls back to String.valueOf; for example a Double 1.5 becomes "1.5".
			if (value instanceof String) {
				deeplinkParams.put(key, bundle.getString(key));
			} else if (value instanceof Long) {
				deeplinkParams.put(key, String.valueOf(bundle.getLong(key)));
			} else if (value instanceof Integer) {
				deeplinkParams.put(key, String.valueOf(bundle.getInt(key)));
			} else if (value instanceof Boolean) {
				deeplinkParams.put(key, String.valueOf(bundle.getBoolean(key)));
			} else  {
				deeplinkParams.put(key, String.valueOf(bundle.get(key)));
			}
		}
		Uri data = intent.getData();
		if (data != null) {
			String key = null;
			String value = null;
			// Query parameters are added after the extras, so a shared key takes the URI value.
			// For example, extra id=1 with ?id=2 stores "2". For a repeated name,
			// getQueryParameter returns only the first value.
			for (String paramName : data.getQueryParameterNames()) {
				key = paramName;
				value = data.getQueryParameter(key);
				deeplinkParams.put(key, value);
				LogUtils.logWarn(StringDecoder2.decode(new byte[]{},14), StringDecoder2.decode(new byte[]{},55)+key+StringDecoder2.decode(new byte[]{},116)+value);
			}
		}
		// An empty result is not stored, so values saved earlier in CacheDecoder stay as they are.
		if (deeplinkParams.size() > 0) {
			CacheDecoder.getInstance().setDeeplinkParams(deeplinkParams);
		}
	}

	/**
	 * 请求时且广告未隐藏，显示待展示的广告
	 * @param init 是否请求显示
	 */
	public void showInterstitial(boolean init) {
		int hideAd = CacheDecoder.getInstance().getHideAdFlag();
		// The pending ad is shown only when init is true and the hide flag is anything other than
		// 1.
		if (init && hideAd != 1) {
			AdManager.getManager().tryShowPending();
		}
	}

	public void placeholder() {
	}
}
