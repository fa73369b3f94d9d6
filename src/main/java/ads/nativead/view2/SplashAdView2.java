/*
 * Builds a full-screen splash ad from one of two inflated layouts chosen by the configured layout
 * mode, fills in the native ad's title, description and button text, and closes itself when a
 * countdown ends or the countdown label is tapped. initViews has to run first: it inflates the
 * root, records the views that respond to clicks in viewList, creates the timer and adds the root
 * to this view, and addAdView then starts the timer. Media comes in through either addContentView,
 * which fixes a 4:3 ratio over a background image and mask, or showImage, which places a bitmap
 * directly. Both add the one bottomBar to adContainer, so only one of them may run, since a view
 * can have only one parent.
 */
package ads.nativead.view2;

import app.config.xml.SplashAdConfig;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;
import ads.nativead.view.NativeAdBaseView;
import image.loader.cache.ImageCache.ImageCallback;
import view.NativeAdView;
import view.ViewHolder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.AspectRatioFrameLayout;
import com.zf.wkcsf.vivo.R;
import com.widget.ColorButtonLayout;

public class SplashAdView2 extends NativeAdBaseView {
    /**
     * Holds the media, the background and mask layers and bottomBar; its ratio is set to 4:3 in
     * addContentView or to the image's own ratio in showImage.
     */
    public AspectRatioFrameLayout adContainer;
    /**
     * Created in initViews, started in addAdView and cancelled in onAdClosed; it stays null until
     * initViews runs, which is why each use checks for null.
     */
    public CountDownTimer countDownTimer;
    public ViewGroup rootView;
    /**
     * Built in code rather than inflated, and given the til id so that the holder's body id points
     * at it.
     */
    public LinearLayout bottomBar;
    public TextView countdownText;
    /**
     * The only write in this class sets it to false, when showImage receives no bitmap.
     */
    public boolean isLoading;



    public SplashAdView2(Context context, NativeAdView adView) {
        super(context, adView);
    }


    @Override
    public void addAdView(AdContainer adView, String clickUrl) {
        // The base class adds the view first; if initViews has not run yet the timer is null and
        // no countdown starts.
        super.addAdView(adView, clickUrl);
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    @Override
    public boolean applyLayout() {
        // Fills the parent in both directions, centered; returning true reports that layout params
        // were applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        return true;
    }

    @Override
    public void initViews() {
        // Mode 0 inflates lfl and any other value inflates ff8; the same test sets the container
        // mode further down.
        int mode = SplashAdConfig.getInstance().getLayoutMode();
        if(mode == 0){
            rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.lfl, (ViewGroup) null);
        }else {
            rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.ff8, null);
        }
        TextView titleTextV = (TextView) rootView.findViewById(R.id.title_text);
        countdownText = (TextView) rootView.findViewById(R.id.agc);
        adContainer = (AspectRatioFrameLayout) rootView.findViewById(R.id.s6q);
        TextView appDescView = (TextView) rootView.findViewById(R.id.f5a);
        ColorButtonLayout actionBtnView = (ColorButtonLayout) rootView.findViewById(R.id.xzm);
        // Gives the button's inner text view the nyz id, so the holder's advertiser id below
        // resolves to that text view.
        actionBtnView.getTextView().setId(R.id.nyz);
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.til);

        ViewHolder.Builder holderBuilder = new ViewHolder.Builder(rootView);
        holderBuilder.setAdvertiserId(R.id.nyz);
        holderBuilder.setPriceId(R.id.title_text);
        holderBuilder.setIconId(R.id.f5a);
        holderBuilder.setTitleId(R.id.s6q);
        holderBuilder.setBodyId(R.id.til);
        // Stored on the base class field so the role-to-id map can be used after initViews
        // returns.
        this.holderBuilder = holderBuilder;
        if(mode == 0){
            adContainer.setMode(0);
        }else {
            adContainer.setMode(1);
        }
        // Shows the remaining seconds and closes the ad after four seconds
        countDownTimer = new CountDownTimer(4000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so the +1 shows the second currently running: 3950
                // ms gives 3 and shows 4, and 50 ms gives 0 and shows 1; a value of exactly 4000
                // gives 4, which the check skips, leaving the label hidden.
                long seconds = millisUntilFinished/1000;
                if(countdownText != null && seconds < 4){
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(StringDecoder.decode(new byte[]{},149) + (seconds+1)+ StringDecoder.decode(new byte[]{},132));
                }

            }

            @Override
            public void onFinish() {
                onAdClosed();
            }
        };
        View frameLayoutBg = rootView.findViewById(R.id.oj0);
        frameLayoutBg.setBackgroundColor(Color.WHITE);
        frameLayoutBg.setPadding(0, 0, 0, 0);
        // The cast requires the oj0 view's parent in both layouts to be a FrameLayout; any other
        // parent type throws here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayoutBg.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        frameLayoutBg.setLayoutParams(params);
        viewList.add(frameLayoutBg);
        // With no native ad, everything below is skipped, including adding rootView to this view,
        // so nothing is displayed.
        if (nativeAd == null) {
            return;
        }
        if (actionBtnView != null) {
            actionBtnView.setPrimaryColor(Color.parseColor(StringDecoder.decode(new byte[]{},39)));
            actionBtnView.setSecondaryColor(Color.parseColor(StringDecoder.decode(new byte[]{},227)));
        }
        String description = "";
        // The description comes from scheduleTimeout and falls back to empty, while the title and
        // button text each have a built-in fallback.
        if (!TextUtils.isEmpty(super.nativeAd.scheduleTimeout())) {
            description = nativeAd.scheduleTimeout();
        }
        String title = "";
        if (!TextUtils.isEmpty(super.nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        }else {
            title = StringDecoder.decode(new byte[]{},234);
        }
        String buttonText = "";
        if (!TextUtils.isEmpty(super.nativeAd.shutdown())) {
            buttonText = nativeAd.shutdown();
        }else {
            buttonText = StringDecoder2.decode(new byte[]{},225);
        }

        if (titleTextV != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTextV.setText(title);
            }

        }

        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            // When only the title is present it is also used as the description, so appDescView is
            // never shown empty by this branch.
            if (TextUtils.isEmpty(description)) {
                description = title;
            }

            appDescView.setVisibility(VISIBLE);
            appDescView.setText(description);
        }



        // Together with the background frame added earlier, these are the views registered in
        // viewList.
        this.viewList.add(adContainer);
        this.viewList.add(actionBtnView);



        actionBtnView.getTextView().setText(buttonText);

        // Must run after rootView is inflated, since it looks up the app name, version and icon
        // views inside it.
        this.clearState();
        this.bindClickListeners(actionBtnView);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},219), StringDecoder2.decode(new byte[]{},234));

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(rootView, rootParams);
    }

    /**
     * FrameLayout draws later children on top, so each branch adds the image first and the uq_
     * mask over it. With no bitmap and an empty title URL, nothing is added.
     */
    public final void addBackgroundImage(AspectRatioFrameLayout layout,Bitmap bitmap){
        if(bitmap != null){
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ImageView backgroudImageView = this.createImageView(this.getContext(), bitmap);
            layout.addView(backgroudImageView, imageParams);
            ImageView maskView = new ImageView(this.getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.uq_);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layout.addView(maskView, maskParams);
        }else{
            // getTitle is used here as the image URL; the image view and mask are added right away
            // and the bitmap is filled in when loading finishes.
            String imageUrl = this.getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = this.createImageView(this.getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layout.addView(imageView, imageParams);
                ImageView maskView = new ImageView(this.getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.uq_);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layout.addView(maskView, maskParams);
                this.loadImage(imageUrl, new ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // The bitmap is applied only while adInfo is set and the load returned
                        // one; otherwise the outcome is only logged.
                        if (SplashAdView2.this.adInfo == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{},41), StringDecoder.decode(new byte[]{},73));
                        } else if (bitmap == null) {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{},109), StringDecoder.decode(new byte[]{},123));
                        } else {
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{},13), StringDecoder2.decode(new byte[]{},34));
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},28), StringDecoder2.decode(new byte[]{},35) + errorMsg);
                    }
                });
            }
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},238),StringDecoder.decode(new byte[]{},105));
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{},71);
    }



    @Override
    public void addContentView(View contentView) {

        // The content is centered and sized to its own height inside the ratio-locked container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // 4.0 / 3.0 gives about 1.333, so a container 900 px wide is laid out 675 px tall.
        float whRatio = (float) (4.0 / 3.0);
        adContainer.setAspectRatio(whRatio);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},149),StringDecoder2.decode(new byte[]{},193) + whRatio);
        // The background and mask are added before the content so they sit beneath it; bottomBar
        // is added last so it draws on top of both.
        addBackgroundImage(adContainer, nativeAd.getCachedBitmap());
        adContainer.addView(contentView, params);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        adContainer.addView(bottomBar, bottomParams);
        this.addAdInfoViews(bottomBar);
    }

    @Override
    public void onAdClosed() {
        // Cancelling before the base close means no further onTick or onFinish follows, so
        // onFinish cannot call onAdClosed a second time.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        super.onAdClosed();
    }

    @Override
    public void showImage(Bitmap bitmap) {
        if (bitmap == null) {
            // Without a bitmap, an error code other than -1 clears a value on adInfo, while -1
            // reports an image info entry through AdRequest along with the ad's extras.
            LogUtils.logInfo(StringDecoder.decode(new byte[]{},27), StringDecoder.decode(new byte[]{},45));
            if (this.adInfo.getErrorCode() != -1) {
                this.adInfo.setValue(StringDecoder2.decode(new byte[]{},46), "");
            } else {
                AdRequest.setInfo(this.adInfo.getParam(StringDecoder.decode(new byte[]{},111)), AdRequest.InfoType.IMAGE, this.adInfo.getExtras());
            }

            this.isLoading = false;
        } else {
            final ImageView imageView = new ImageView(this.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            imageView.setId(R.id.y1z);
            final int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Small images keep their own size instead of filling the container
            if (imgWidth >= 150.0F && imgHeight >= 150.0F) {
            } else {
                params.width = imgWidth;
                params.height = imgHeight;
            }

            // Only landscape images change the ratio: 1280x720 gives about 1.778, computed in
            // float so the fraction is kept. Square and portrait images keep the container's
            // current ratio.
            if (imgWidth > imgHeight) {
                adContainer.setAspectRatio((float) imgWidth * 1.0F / (float) imgHeight);
            }

            adContainer.addView(imageView, params);
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
            // bottomBar is added after the image so it draws in the bottom-right corner over it.
            adContainer.addView(bottomBar, bottomParams);
            this.addAdInfoViews(bottomBar);
        }
    }

    public final void bindClickListeners(ColorButtonLayout actionBtnView) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the countdown label closes the ad early; countdownText must already be set by
        // initViews or this call throws.
        this.countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdView2.this.onAdClosed();
            }
        });
        // Passes the button's text view to the base class.
        this.attachTextView(actionBtnView.getTextView());
    }

    public final void clearState() {
        TextView appNameV = (TextView)this.rootView.findViewById(R.id.app_name);
        TextView appVerV = (TextView)this.rootView.findViewById(R.id.app_version);
        ImageView appIconV = (ImageView)this.rootView.findViewById(R.id.app_icon);

        // Reads the label, version name and icon of the host app's own package. If the package
        // cannot be found, the trace is printed and the three views keep their layout values.
        try {
            PackageManager pm = this.getContext().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(this.getContext().getPackageName(), 0);
            int labelRes = pinfo.applicationInfo.labelRes;
            // The label is read through its resource id, so an app whose label is a plain string
            // with no resource would fail here.
            appNameV.setText(this.getContext().getResources().getString(labelRes));
            appVerV.setText(pinfo.versionName);
            appIconV.setImageDrawable(pinfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

}
