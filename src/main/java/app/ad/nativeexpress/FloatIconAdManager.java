/*
 * Float icon ads of the vendor SDK, one at a time. A load that arrives while an icon is ready or
 * shown is parked in pendingParam and started when that icon is closed or cleared. Each SDK ad is
 * kept by request id from the start of loading until it fails, closes, times out or the Activity
 * is destroyed. openIconAd reads the position from the request's parameters and shows the icon on
 * the container's Activity. SDK callbacks go to the request, and adOpened decides whether a
 * failure counts as an open failure or a load failure.
 */
package app.ad.nativeexpress;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import app.init.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

//浮标广告接入
public class FloatIconAdManager {
    private static final String TAG = null;

    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set to false when an icon becomes ready. It goes back to true whenever an icon fails, is
     * closed or cleared, or all icons are destroyed.
     */
    private boolean canLoadIconAD = true;//初始值为true
    /**
     * Only one request can wait; a second parked request replaces the first, which is then never
     * loaded.
     */
    private AdRequest pendingParam;//新广告等待被加载的参数
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * True from openIconAd until the icon closes.
     */
    private boolean adOpened;

    //加载浮标广告
    public void loadIconAD(final AdRequest request) {

        //只支持一个广告同时存在
        if (!canLoadIconAD) {
            // The parked request gets no callback now; only closeIconAd or clearTimeOutAd loads
            // it.
            pendingParam = request;
            return;
        }

        AdParams adParams = new AdParams.Builder(request.getPositionId()).build();
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(SdkManager.getShared().getTopActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 255) + request.getId());
                canLoadIconAD = false;
                request.onReady();
                request.onLoaded();
            }

            @Override
            public void onAdShow() {
                //曝光回调
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 59));
                request.onShow();
                request.onExpose();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 23) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 190) + vivoAdError.getMsg());
                iconAdArray.remove(request.getId());
                canLoadIconAD = true;
                // After openIconAd, the failure is reported as an open failure and the request is
                // closed; before it, the failure is reported as a load failure.
                if (adOpened) {
                    request.onOpenFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                    request.close();
                } else {
                    request.onLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                //广告被点击回调
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 17));
                request.onClick();
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 108));
                // Cleared before closeIconAd runs, which destroys the icon, reopens the gate and
                // may start a parked load.
                adOpened = false;
                closeIconAd(request);
            }
        });
        iconAdArray.put(request.getId(), iconAd);
        iconAd.loadAd();
    }

    //隐藏或者销毁浮标广告
    public void closeIconAd(AdRequest request) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(request.getId());

        // An unknown id only reports an error; the gate and any parked request are left as they
        // are.
        if (iconAd == null) {
            request.reportError(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 196), "", "");
            return;
        }

        request.close();
        iconAd.destroy();
        iconAdArray.remove(request.getId());
        canLoadIconAD = true;

        //检查是否有新的等待加载的广告
        if (pendingParam != null) {
            AdRequest theParam = pendingParam;
            pendingParam = null;
            // The gate is reopened first, since otherwise this call would just park the request
            // again.
            loadIconAD(theParam);
        }
    }

    //清理过期的广告
    public void clearTimeOutAd(AdRequest request) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(request.getId());
        // Unlike closeIconAd, nothing is reported to the request and a missing id is ignored.
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(request.getId());
            canLoadIconAD = true;

            //检查是否有新的等待加载的广告
            if (pendingParam != null) {
                AdRequest theParam = pendingParam;
                pendingParam = null;
                loadIconAD(theParam);
            }
        }
    }

    //打开浮标广告
    public void openIconAd(AdRequest request, AdContainer container) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(request.getId());

        //缺少容器、Activity或浮标广告时报错
        if (container == null) {
            request.reportError(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 83), "", "");
            return;
        }

        if (container.getActivity() == null) {
            request.reportError(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 231), "", "");
            return;
        }

        if (iconAd == null) {
            request.reportError(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 78), "", "");
            return;
        }

        String left = request.getParam(StringDecoder.decode(new byte[]{}, 14));
        // Each position parameter must be empty or integer text. Empty gives -2, so "" becomes -2
        // and "40" becomes 40; any other text throws NumberFormatException.
        int x = left.length() > 0 ? Integer.parseInt(left) : -2;

        String right = request.getParam(StringDecoder.decode(new byte[]{}, 140));
        int y = right.length() > 0 ? Integer.parseInt(right) : -2;

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(x, y);

        String strMarginLeft = request.getParam(StringDecoder2.decode(new byte[]{}, 197));
        int marginLeft = strMarginLeft.length() > 0 ? Integer.parseInt(strMarginLeft) : -2;
        String strMarginRight = request.getParam(StringDecoder2.decode(new byte[]{}, 215));
        int marginRight = strMarginRight.length() > 0 ? Integer.parseInt(strMarginRight) : -2;

        layoutParams.setMargins(marginLeft, marginRight, -1, -1);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 224) + request.getRequestId() + StringDecoder2.decode(new byte[]{}, 251) + marginLeft + StringDecoder2.decode(new byte[]{}, 162) + marginRight + StringDecoder2.decode(new byte[]{}, 189) + x + StringDecoder2.decode(new byte[]{}, 192) + y);
        // Set before showAd so that a failure reported during the show is treated as an open
        // failure.
        adOpened = true;
        iconAd.showAd(container.getActivity(), marginLeft, marginRight);
    }

    //销毁所有广告（Activity OnDestroy）
    public void onDestroy() {
        for (int n = 0; n < iconAdArray.size(); n++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(n);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
        // pendingParam and adOpened keep their values.
        canLoadIconAD = true;
    }


}
