/*
 * Receives the vivo native ad results for one AdRequest and turns the first NativeResponse into a
 * NativeAdView. On success it fills in the title, body, mark image, subtitle and a channel label.
 * It installs close and bind callbacks, picks a placement id from the material mode and image
 * count, reports success to the request and stores the view in the manager's mNativeBeans under
 * the request id. For video ads it attaches a NativeVideoView and passes its playback events to
 * the ad view's flush() object. Errors, empty results and responses without usable images are
 * reported through the request, and in those cases nothing is stored.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdRequest;
import view.NativeAdView;
import app.init.SdkManager;
import app.util.LogUtils;
import image.loader.cache.ImageCache;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

/**
 * One instance is created per load call; the close and bind callbacks it creates read its manager
 * and request fields.
 */
public class NativeAdLoadListener implements NativeAdListener {
    public final AdRequest request;
    public final NativeAdManager manager;

    public NativeAdLoadListener(NativeAdManager manager, AdRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onNoAD(AdError error) {
        // 广告加载失败的回调
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 168),
                StringDecoder.decode(new byte[]{}, 226) + error.getErrorCode()
                        + StringDecoder.decode(new byte[]{}, 140) + error.getErrorMsg());
        // The numeric error code is passed as a string, and the second argument is left empty.
        request.onLoadFailed(StringDecoder2.decode(new byte[]{}, 125), "",
                "" + error.getErrorCode(), error.getErrorMsg());
    }

    // 原生广告加载成功的回调
    @Override
    public void onADLoaded(final List<NativeResponse> nativeResponses) {
        // Reported before the list is checked, so the request hears of a response even when it
        // holds no ad.
        request.onAdResponse();
        // 判断数据
        if (null != nativeResponses && nativeResponses.size() > 0) {
            // Only the first response is used; any further entries are ignored.
            final NativeResponse nativeResponse = nativeResponses.get(0);
            final NativeAdView adView = new NativeAdView(ad.adapter.base.AdManager.getManager().getApplication(), request);
            // The mark image is fetched asynchronously, so setIcon may run after the ad view has
            // already been reported as loaded.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                ImageCache.getShared().loadImage(ad.adapter.base.AdManager.getManager().getApplication(),
                        nativeResponse.getAdMarkUrl(), new ImageCache.ImageCallback() {
                            @Override
                            public void onLoaded(String url, Bitmap bitmap) {
                                adView.setIcon(bitmap);
                            }

                            @Override
                            public void onError(String url, String error) {
                                // A failed mark image is only logged; the ad still loads without
                                // an icon.
                                Log.e(StringDecoder2.decode(new byte[]{}, 129),
                                        StringDecoder.decode(new byte[]{}, 249));
                            }
                        });
            }
            // The icon URL goes into the subtitle slot and is set only when it is non-null.
            String iconUrl = nativeResponse.getIconUrl();
            if (iconUrl != null) {
                adView.setSubtitle(iconUrl);
            }
            // The raw response is kept on the view; registerView later reads a NativeResponse back
            // from the ad view and fails the show if it is null.
            adView.setExtraData(nativeResponse);
            adView.setTitle(nativeResponse.getTitle());
            adView.setBody(nativeResponse.getDesc());
            // 针对直接下载的
            switch (nativeResponse.getAPPStatus()) {
                case 0:
                    adView.setChannel(StringDecoder.decode(new byte[]{}, 69));
                    break;
                case 1:
                    adView.setChannel(StringDecoder2.decode(new byte[]{}, 156));
                    break;
                default:
                    adView.setChannel(StringDecoder.decode(new byte[]{}, 44));
                    break;
            }
            // The close listener is set before success is reported, so a close after showing
            // clears this request's map entries and video.
            request.setCloseListener(new NativeAdCloseCallback(this));
            adView.setClickListener(new NativeAdViewCallback(this, adView));
            // Material mode 1 is treated as images, 4 as video, and any other value goes to the
            // default branch.
            switch (nativeResponse.getMaterialMode()) {
                case 1:
                    // 图片
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                        // Several images give one placement id and exactly one image gives
                        // another; registerView compares the placement id later to decide on video
                        // handling.
                        if (nativeResponse.getImgUrl().size() > 1) {
                            adView.setPlacementId(StringDecoder.decode(new byte[]{}, 16));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            adView.setPlacementId(StringDecoder.decode(new byte[]{}, 19));
                        }
                        adView.addItems(nativeResponse.getImgUrl());
                    } else {
                        // Mode 1 with no images is an error, and the early return skips both
                        // onLoadSuccess and the mNativeBeans entry.
                        request.onLoadError(StringDecoder.decode(new byte[]{}, 14),
                                StringDecoder.decode(new byte[]{}, 103));
                        return;
                    }
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 85),
                            StringDecoder.decode(new byte[]{}, 78) + request.getRequestId());
                    request.onLoadSuccess(adView);
                    break;
                case 4:
                    // 视频
                    // 初始化视频
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        adView.addItems(nativeResponse.getImgUrl());
                    }
                    // The video placement id is set unconditionally; registerView compares the
                    // placement id with a decoded value to choose video registration.
                    adView.setPlacementId(StringDecoder2.decode(new byte[]{}, 62));
                    // This video view is what registerView later fetches from the ad view and
                    // hands to the SDK.
                    NativeVideoView videoView =
                            new NativeVideoView(SdkManager.getShared().getApplication());
                    adView.setView(videoView);
                    videoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 140),
                                    StringDecoder.decode(new byte[]{}, 122));
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 12),
                                    StringDecoder.decode(new byte[]{}, 205)
                            );
                            // flush() is called again for each event rather than kept, and the
                            // event is dropped when it returns null.
                            if (adView.flush() != null) {
                                // A start from the SDK is reported as both a video load and a
                                // start of play.
                                adView.flush().onVideoLoad();
                                adView.flush().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 129),
                                    StringDecoder2.decode(new byte[]{}, 192));
                            if (adView.flush() != null) {
                                adView.flush().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 146),
                                    StringDecoder.decode(new byte[]{}, 37));
                            if (adView.flush() != null) {
                                adView.flush().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 84),
                                    StringDecoder.decode(new byte[]{}, 127));
                            if (adView.flush() != null) {
                                adView.flush().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 247),
                                    StringDecoder2.decode(new byte[]{}, 166) + vivoAdError.getCode()
                                            + StringDecoder2.decode(new byte[]{}, 188) + vivoAdError.getMsg());
                            if (adView.flush() != null) {
                                // The SDK error code and message are passed on unchanged.
                                adView.flush().onVideoError(vivoAdError.getCode(),
                                        vivoAdError.getMsg());
                            }
                        }
                    });
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 56),
                            StringDecoder.decode(new byte[]{}, 240) + request.getRequestId());
                    request.onLoadSuccess(adView);
                    break;
                default:
                    // For one decoded ad type the placement id is set first; the image count check
                    // below can overwrite it.
                    if (TextUtils.equals(request.getAdType(), StringDecoder2.decode(new byte[]{}, 143))) {
                        adView.setPlacementId(StringDecoder2.decode(new byte[]{}, 254));
                    }
                    // Unlike mode 1, a list whose first entry is null counts here as having no
                    // images.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            adView.setPlacementId(StringDecoder.decode(new byte[]{}, 70));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            adView.setPlacementId(StringDecoder.decode(new byte[]{}, 61));
                        }
                        adView.addItems(nativeResponse.getImgUrl());
                    } else if (!TextUtils.equals(request.getAdType(), StringDecoder2.decode(new byte[]{}, 33))) {
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 162),
                                StringDecoder.decode(new byte[]{}, 186));
                        request.onLoadFailed(StringDecoder.decode(new byte[]{}, 188),
                                StringDecoder2.decode(new byte[]{}, 3), "", "");
                        return;
                    }
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 148),
                            StringDecoder.decode(new byte[]{}, 230) + request.getRequestId());
                    request.onLoadSuccess(adView);
                    break;
            }
            // This line is reached only on paths that reported success. Storing under the request
            // id lets the close callback and clearTimeOutAd find and remove the view.
            manager.mNativeBeans.put(request.getRequestId(), adView);
        } else {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 87),
                    StringDecoder.decode(new byte[]{}, 149));
            // A null or empty response list ends here, and nothing is stored.
            request.onLoadFailed(StringDecoder2.decode(new byte[]{}, 76),
                    StringDecoder.decode(new byte[]{}, 108), "", "");
        }
    }

    // 原生广告曝光回调
    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 108),
                StringDecoder.decode(new byte[]{}, 179));
        // The impression is forwarded to the request.
        request.onShow();
    }

    // 原生广告点击回调
    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 175),
                StringDecoder.decode(new byte[]{}, 255));
        // The click is forwarded to the request.
        request.onClick();
    }
}
