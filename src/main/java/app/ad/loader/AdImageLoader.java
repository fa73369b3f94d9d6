/*
 * Looks up the ad that AdManager holds for an AdParam, fetches its first large image through
 * ImageLoader and records the bitmap's width and height in the extras of the ad's own parameter.
 * Loading is asynchronous, so the bitmap and extras are only set later inside the listener
 * callback. With no image URLs, a bitmap already stored on the ad is measured instead, or an event
 * is reported when the ad also lacks an icon, a media view and a matching render type.
 */
package app.ad.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import ad.controller.AdManager;
import ad.controller.AdParam;
import app.ad.data.AdData;
import app.assets.image.ImageLoader;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;

/**
 * @description 用于加载广告图片
 */
public class AdImageLoader {
    /**
     * 加载广告图片
     *
     * @param adParam 广告参数
     */
    public static void loadAdImage(final AdParam adParam) {
        // A null parameter makes the call do nothing; nothing is reported.
        if (adParam != null) {
            final AdData adData = AdManager.getInstance().getAd(adParam);

            // Without an ad for this parameter, an error is reported and no image is requested.
            if (adData == null) {
                adParam.reportError(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 10), "", "");
                return;
            }

            //加载大图
            List<String> adBigImageList = adData.getImageList();
            if (adBigImageList != null && adBigImageList.size() > 0) {
                // Only the first URL is loaded; any further entries are ignored.
                String imgUrl = adBigImageList.get(0);
                ImageLoader.getInstance().loadImage(AdManager.getInstance().getApplication(), imgUrl, new ImageLoader.ImageLoadListener() {

                    @Override
                    public void onImageLoaded(String imgUrl, Bitmap bitmap) {
                        // The getBigBitmap check keeps a bitmap the ad already holds: in that case
                        // this result is dropped and no extras are written.
                        if (bitmap != null && adData.getBigBitmap() == null) {
                            adData.setBigBitmap(bitmap);


                            // Sizes go into the extras of the ad's own AdParam, which need not be
                            // the object passed in; the log line below still reads the outer
                            // adParam.
                            AdParam  adParamInner= adData.getADParam();
                            if (adParamInner!=null){
                                HashMap<String, String> extras = adParamInner.getExtras();
                                if (extras != null) {
                                    String w = String.valueOf(bitmap.getWidth());
                                    extras.put(StringDecoder.decode(new byte[]{}, 99), w);
                                    String h = String.valueOf(bitmap.getHeight());
                                    extras.put(StringDecoder.decode(new byte[]{}, 145), h);

                                    Logger.warn(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 113) + adParam.getAdId() + StringDecoder.decode(new byte[]{}, 170) + adParam.getAdType());
                                    Logger.warn(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 19) + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 239) + bitmap.getHeight());
                                }
                            }

                        }

                    }

                    @Override
                    public void onImageFailed(String url, String reason) {
                        // A failed load is reported as an event, not an error, with the URL and
                        // reason joined into one message; the ad's bitmap stays unset.
                        adParam.reportEvent(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 48) + url + StringDecoder.decode(new byte[]{}, 227) + reason, "", "");
                    }
                });

            } else {
                if (adData.getBigBitmap() != null) {
                    AdParam adParamInner= adData.getADParam();
                    if (adParamInner!=null){
                        HashMap<String, String> extras = adParamInner.getExtras();
                        if (extras != null) {
                            String w = String.valueOf(adData.getBigBitmap().getWidth());
                            extras.put(StringDecoder.decode(new byte[]{}, 116), w);
                            String h = String.valueOf(adData.getBigBitmap().getHeight());
                            extras.put(StringDecoder.decode(new byte[]{}, 62), h);
                        }
                    }

                } else if (TextUtils.isEmpty(adData.getIconUrl()) && adData.getMediaView() == null &&
                        !TextUtils.equals(adData.getRenderType(), StringDecoder.decode(new byte[]{}, 122))) {
                    // Reached only with no image list, no stored bitmap, no icon URL, no media
                    // view and a render type other than the decoded one.
                    adParam.reportEvent(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 66), "", "");
                }

            }
        }

    }
}
