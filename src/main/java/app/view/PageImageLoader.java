/*
 * Ensures an ad's result carries a bitmap and records that bitmap's width and height in the
 * request's extras. It looks up the AdActionTypes result for the request through AdManager; when
 * the result has image URLs it fetches the first one through the shared ImageCache and handles the
 * outcome in a callback, otherwise it uses a bitmap already on the result. A missing result, a
 * failed fetch, or a request with no image source at all is reported back on the AdRequest.
 */
package app.view;

import app.util.LogUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;

import image.loader.cache.ImageCache;

import view.AdActionTypes;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

public class PageImageLoader {

    public static void loadThumbnail(final AdRequest info) {
        if (info == null) return;
        final AdActionTypes result = AdManager.getManager().getAdResult(info);
        // No result for this request: the error is reported and the method stops, so nothing below
        // needs a null check on result.
        if (result == null) {
            info.reportError(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 202), "", "");
            return;
        }
        // Only the first URL is fetched; any later URLs in the list are ignored.
        if (result.getImageUrls() != null && result.getImageUrls().size() > 0) {
            String imagePath = result.getImageUrls().get(0);
            ImageCache.getShared().fetchImage(AdManager.getManager().getApplication(), imagePath, new ImageCache.ImageCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // A bitmap already on the result is kept, so a repeated callback neither
                    // replaces it nor rewrites the extras or logs again.
                    if (bitmap != null && result.getBitmap() == null) {
                        result.setBitmap(bitmap);
                        // Extras are written only when the result still references a request with
                        // a non-null extras map; the bitmap is stored on the result either way.
                        AdRequest nativeAdInfo = result.getAdRequest();
                        if (nativeAdInfo != null) {
                            HashMap<String, String> extras = nativeAdInfo.getExtras();
                            if (extras != null) {
                                // Sizes are stored as decimal strings, e.g. a 640 by 360 bitmap
                                // stores "640" and "360".
                                String width = String.valueOf(bitmap.getWidth());
                                extras.put(StringDecoder.decode(new byte[]{}, 73), width);
                                String height = String.valueOf(bitmap.getHeight());
                                extras.put(StringDecoder2.decode(new byte[]{}, 55), height);
                                String tag = StringDecoder.decode(new byte[]{}, 156);
                                // The log line uses the platform name and slot id of the info
                                // argument, not of the result's own request.
                                String content = StringDecoder2.decode(new byte[]{}, 187)
                                        + info.getPlatformName()
                                        + StringDecoder.decode(new byte[]{}, 14)
                                        + info.getSlotId();
                                LogUtils.logInfo(tag, content);
                                String sizeTag = StringDecoder2.decode(new byte[]{}, 108);
                                String sizeContent = StringDecoder.decode(new byte[]{}, 254) + bitmap.getWidth() + StringDecoder2.decode(new byte[]{}, 11) + bitmap.getHeight();
                                LogUtils.logInfo(sizeTag, sizeContent);
                            }
                        }
                    }
                }

                @Override
                public void onError(String url, String message) {
                    // A failed fetch is tracked with the url and message joined between decoded
                    // separators; the result is left without a bitmap.
                    info.trackError(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 217) + url + StringDecoder.decode(new byte[]{}, 219) + message, "", "");
                }
            });
        } else {
            // No URLs but a bitmap already present: only its size is copied into extras, and
            // nothing is logged.
            if (result.getBitmap() != null) {
                AdRequest nativeAdInfo = result.getAdRequest();
                if (nativeAdInfo != null) {
                    HashMap<String, String> extras = nativeAdInfo.getExtras();
                    if (extras != null) {
                        String width = String.valueOf(result.getBitmap().getWidth());
                        extras.put(StringDecoder.decode(new byte[]{}, 109), width);
                        String height = String.valueOf(result.getBitmap().getHeight());
                        extras.put(StringDecoder2.decode(new byte[]{}, 205), height);
                    }
                }
            } else if (TextUtils.isEmpty(result.getFallbackUrl())
                    && result.getCachedBitmap() == null
                    && !TextUtils.equals(info.getType(), StringDecoder.decode(new byte[]{}, 111))) {
                // Tracked only when there is no fallback URL, no cached bitmap, and the request
                // type differs from one decoded type string; any one of these suppresses the
                // error.
                info.trackError(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 121), "", "");
            }
        }
    }
}
