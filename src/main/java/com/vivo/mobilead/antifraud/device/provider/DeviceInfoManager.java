/*
 * Picks one vendor-specific DeviceIdProvider by matching the lowercased Build.MANUFACTURER against
 * a chain of decoded substrings, keeps it in vendorProvider, and later asks it for an identifier
 * under a fixed time limit. A provider is only chosen when a context is given; otherwise
 * getDeviceId yields an empty string. A separate static helper reads five int extras from a sticky
 * broadcast into a map, using the context held by ContextHolder rather than this instance's.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoManager {

    /**
     * Wait limit in milliseconds handed to getDeviceIdWithTimeout on every getDeviceId call.
     */
    private static final long TIMEOUT_MS = 150L;

    private Context context;

    /**
     * Set only by the constructor; null when the context was null or no manufacturer matched.
     */
    private DeviceIdProvider vendorProvider;

    /**
     * Leaves context and vendorProvider null, so getDeviceId on such an instance returns an empty
     * string.
     */
    public DeviceInfoManager() {
    }

    public DeviceInfoManager(Context context) {
        this.context = context;
        DeviceIdProvider provider;
        if (context != null) {
            // Lowercasing makes the match ignore the capitalisation of the manufacturer name;
            // branches are tested in order and the first contains hit wins, so an earlier
            // substring that also occurs in a name shadows every later branch.
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 228))) {
                provider = new ServiceIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 119))) {
                provider = new VendorProviderB(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 116))) {
                provider = new VendorProviderC(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 157))) {
                provider = new ProviderIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 8))) {
                provider = new BundleIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 72))) {
                provider = new VendorProviderF(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 156))) {
                provider = new VendorProviderG(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 67))) {
                provider = new VendorProviderH(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 80))) {
                provider = new ContentResolverIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 248))) {
                provider = new ReflectionIdProvider(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 68))) {
                provider = new ServiceIdProvider(context);
            } else {
                // An unmatched manufacturer gets no provider at all rather than a default one.
                provider = null;
            }
        } else {
            provider = null;
        }
        this.vendorProvider = provider;
    }

    /**
     * Selects the appropriate vendor-specific DeviceIdProvider based on the device manufacturer.
     * @return An instance of a specific DeviceIdProvider or null if no match is found.
     */
    private DeviceIdProvider selectVendorProvider() {
        if (context == null) return null;

        // As in the constructor, only the first matching branch applies, and each call builds a
        // new provider object.
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 100))) {
            return new ServiceIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 32))) {
            return new VendorProviderB(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 107))) {
            return new VendorProviderC(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 214))) {
            return new ProviderIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 250))) {
            return new BundleIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 108))) {
            return new VendorProviderF(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 156))) {
            return new VendorProviderG(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 88))) {
            return new VendorProviderH(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 197))) {
            return new ContentResolverIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 86))) {
            return new ReflectionIdProvider(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 15))) {
            return new ServiceIdProvider(context);
        }
        return null; // Return null for unsupported or unknown manufacturers
    }

    public final String getDeviceId() {
        // Copying the field into a local means the null check and the call use the same reference.
        DeviceIdProvider provider = vendorProvider;
        if (provider == null) return "";
        // For example, when no branch matched, provider is null and the empty string returns
        // before any timeout is involved.
        return provider.getDeviceIdWithTimeout(TIMEOUT_MS);
    }

    /**
     * Reads five int extras from a sticky broadcast intent.
     * @return A Map holding the extras under fixed keys; empty if nothing could be read.
     */
    public static Map<String, Integer> getStickyIntentExtras() {
        Map<String, Integer> extras = new HashMap<>();
        // The static method cannot use the instance field, so it yields an empty map until
        // ContextHolder holds a context.
        Context context = ContextHolder.context;
        if (context == null) return extras;

        try {
            // Registering a null receiver subscribes to nothing; it only returns the most recent
            // sticky broadcast for the filter's action, or null if none exists.
            Intent stickyIntent = context.registerReceiver(
                    null,
                    new IntentFilter(StringDecoder2.decode(new byte[]{}, 255))
            );
            if (stickyIntent == null) return extras;

            // Read the int extras from the sticky intent
            int firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 191), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 78), 0);
            // Unlike the other four extras, a missing third value defaults to 100 instead of 0.
            int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 34), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 161), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 206), 0);

            // Add them to the map
            extras.put(StringDecoder.decode(new byte[]{}, 118), firstExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 121), secondExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 184), thirdExtra);
            extras.put(StringDecoder.decode(new byte[]{}, 83), fourthExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 169), fifthExtra);
        } catch (Exception ignored) {
        }

        return extras;
    }
}
