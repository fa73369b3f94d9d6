/*
 * Forwards game analytics and payments to Umeng. init starts the SDK through UmengAnalytics. The
 * attribute overload of event maps the event id to a display name, adds device identifiers to the
 * attributes and sends one or two MobclickAgent events. The pay overloads pass straight to
 * UMGameAgent. Attributes are copied into an Object-valued map so that selected fields can be sent
 * as integers. The other event overloads have empty bodies, so events reach Umeng only through the
 * attribute overload.
 */
package com.bradalix;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import ads.sdk.core.AbstractTracker;
import analytics.umeng.UmengAnalytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lunvle.DeviceInfoCollector;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

/**
* @ClassName: UmengEventAdapter 
* @Description: 友盟统计接入
 */
public class UmengEventAdapter extends AbstractTracker {
	private static final String NO_VALUE = null;

	@Override
	public boolean init(Context context) {
		// init returns true whatever initSdk does, so callers cannot tell whether the SDK started.
		LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 138));

		UmengAnalytics.initSdk(context);
		return true;
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void event(Context context, String eventId) {

	}

	@Override
	public void event(Context context, String eventId, String eventLabel) {

	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> attributes) {
		// eventId and attributes must be non-null, because equals is called on eventId and the key
		// set of attributes is iterated below.
		LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 105) + eventId);
		HashMap<String, Object> attr = new HashMap<String, Object>();
		String eventName = "";
		// The name is picked by comparing eventId with decoded constants, and two different ids
		// give the same name. An id that matches none of them leaves eventName empty, and the raw
		// id is then sent as the event id.
		if (eventId.equals(StringDecoder.decode(new byte[]{}, 79))) {
			eventName = StringDecoder2.decode(new byte[]{}, 142);
		} else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 43))) {
			eventName = StringDecoder.decode(new byte[]{}, 37);
		} else if (eventId.equals(StringDecoder.decode(new byte[]{}, 167))) {
			eventName = StringDecoder.decode(new byte[]{}, 197);
		} else if (eventId.equals(StringDecoder.decode(new byte[]{}, 150))) {
			eventName = StringDecoder.decode(new byte[]{}, 75);
		} else if (eventId.equals(StringDecoder.decode(new byte[]{}, 199))) {
			eventName = StringDecoder2.decode(new byte[]{}, 162);
		} else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 139))) {
			eventName = StringDecoder.decode(new byte[]{}, 197);
		} else {
			eventName = "";
		}

		for (String key : attributes.keySet()) {
			// The attribute with this key is dropped and never forwarded.
			if (StringDecoder.decode(new byte[]{}, 180).equals(key)) {
				continue;
			}
			
			String value = attributes.get(key);
			// Numeric attributes are sent as integers when they parse
			if (key.contains(StringDecoder.decode(new byte[]{}, 49)) && !TextUtils.isEmpty(value)) {
				try {
					// "12" becomes Integer 12. "1.5", "abc" or a number outside the int range
					// throws and falls back to the original string.
					attr.put(key, Integer.valueOf(value));
				} catch (Exception e) {
					attr.put(key, value);
				}
			} else {
				attr.put(key, value);
			}
		}

		// Device identifiers are added after the caller's attributes, so they overwrite any caller
		// key with the same name. The last two are added only when they are non-empty.
		attr.put(StringDecoder2.decode(new byte[]{}, 237), DeviceInfoCollector.getSettingsId());
		attr.put(StringDecoder.decode(new byte[]{}, 15), DeviceInfoCollector.getPackageKey());
		attr.put(StringDecoder2.decode(new byte[]{}, 157), DeviceInfoCollector.getHashedDeviceId());
		if (!TextUtils.isEmpty(DeviceInfoCollector.getCachedSystemId())) {
			attr.put(StringDecoder2.decode(new byte[]{}, 104), DeviceInfoCollector.getCachedSystemId());
		}
		if (!TextUtils.isEmpty(DeviceInfoCollector.getStoredStringG())) {
			attr.put(StringDecoder.decode(new byte[]{}, 146), DeviceInfoCollector.getStoredStringG());
		}
		LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 133) + eventId 
		+ StringDecoder2.decode(new byte[]{}, 160) + eventName + StringDecoder2.decode(new byte[]{}, 68) + attr.toString());
		
		// A named event always sends a composite event, and three ids also send an extra one. An
		// unnamed event is sent once under its raw id.
		if (eventName.length() > 0) {
			HashMap<String, Object> value = UmengAnalytics.buildEventParams(attr);
			// Both sends share the same built value map.
			if (eventId.equals(StringDecoder.decode(new byte[]{}, 206)) || eventId.equals(StringDecoder2.decode(new byte[]{}, 55)) || eventId.equals(StringDecoder.decode(new byte[]{}, 22))) {
				String leftSectorEventType = StringDecoder2.decode(new byte[]{}, 242);
				// If the attribute is missing, get returns null and the concatenation inserts the
				// text "null" into the id.
				leftSectorEventType += attributes.get(StringDecoder.decode(new byte[]{}, 251));
				leftSectorEventType += StringDecoder2.decode(new byte[]{}, 217);
				leftSectorEventType += eventName;
				MobclickAgent.onEventObject(context, leftSectorEventType, value);
			}

			// The middle part of the id comes from an attribute, unless eventName contains a
			// particular substring, in which case a fixed decoded value replaces it.
			String leftSectorEventType = attributes.get(StringDecoder.decode(new byte[]{}, 235));
			if (eventName.contains(StringDecoder.decode(new byte[]{}, 167))) {
				leftSectorEventType = StringDecoder2.decode(new byte[]{}, 147);
			}
			// With prefix P, attribute A, separator S, middle M, separator T and name N, the id
			// becomes P+A+S+M+T+N.
			String actionType = StringDecoder.decode(new byte[]{}, 175);
			actionType += attributes.get(StringDecoder.decode(new byte[]{}, 128));
			actionType += StringDecoder2.decode(new byte[]{}, 217);
			actionType += leftSectorEventType;
			actionType += StringDecoder.decode(new byte[]{}, 55);
			actionType += eventName;

			MobclickAgent.onEventObject(context, actionType, value);
		} else {
			MobclickAgent.onEventObject(context, eventId, UmengAnalytics.buildEventParams(attr));
		}

	}

	@Override
	public void pay(double cash, double coin, int payChannel) {
		UMGameAgent.pay(cash, coin, payChannel);
	}

	@Override
	public void pay(double cash, String goods, int payChannel, double price, int amount) {
		UMGameAgent.pay(cash, goods, payChannel, price, amount);
	}
}
