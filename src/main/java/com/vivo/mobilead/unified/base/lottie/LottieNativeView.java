/*
 * Wraps a LottieView as a native element of the virtual-view framework and turns parsed template
 * attributes into ad interaction behaviour. The setAttribute overloads fill fields as each
 * attribute arrives. onParseValueFinished then bundles those fields into an AdModel with
 * AdSettings, starts a one-time background download of the animation file when the page cache
 * lacks it, and creates a ShakeManager for shake-type actions. showAd reads adModel and
 * shakeManager, so it relies on parsing having finished first. It loads the animation, wires the
 * shake listener and installs touch handling that sends taps and swipes to the ClickHandler,
 * optionally through a TouchHelper on a companion element view.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.ExtraModel;
import com.vivo.ad.view.LottieView;
import com.vivo.ad.view.ShakeListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.HttpTaskExecutor;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;
import com.vivo.mobilead.unified.base.virtualview.TouchHelper;
import com.vivo.mobilead.unified.base.vafutil.VafStyleHelper;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class LottieNativeView extends NativeViewBase {

    private LottieView lottieView;
    /**
     * Stays -1 until a type attribute arrives through the int overload of setAttribute.
     */
    private int actionType = -1;
    /**
     * These ids are resolved once in the constructor and compared against the key passed to each
     * setAttribute overload.
     */
    private int typeAttr;
    private int pathAttr;
    private int fadeInAttr;
    private int fadeOutAttr;
    private int radiusAttr;
    private int rangeAttr;
    private int offsetAttr;
    private int marginAttr;
    private int angleAttr;
    private int configAttr;

    /**
     * Defaults used when the template gives no value; they are copied into AdSettings in
     * onParseValueFinished.
     */
    private long fadeInDuration = 500L;
    private long fadeOutDuration = 500L;
    private float shakeThreshold = 10.0f;
    private float shakeRange = 15.0f;
    private float shakeOffset = 10.0f;
    private float shakeMargin = 5.0f;
    private float shakeAngle = 5.0f;
    private String animationPath;
    private AdModel adModel;
    /**
     * Guards the preload task in onParseValueFinished so it is submitted at most once per
     * instance.
     */
    private boolean initialized;
    private ShakeManager shakeManager;
    private ClickHandler clickHandler;
    private TouchHelper touchHelper;
    private ExtraModel extraModel;

    public LottieNativeView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        lottieView = new LottieView(context.forViewConstruction());
        // Assigning __mNative makes the LottieView the native view the framework measures and lays
        // out for this element.
        __mNative = lottieView;

        // Each attribute name is turned into the integer key the setAttribute overloads match
        // against; names are resolved only here.
        StringLoader stringLoader = context.getStringLoader();
        typeAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 27), false);
        pathAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 226), false);
        fadeInAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 167), false);
        fadeOutAttr = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 224), false);
        radiusAttr = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 182), false);
        rangeAttr = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 211), false);
        offsetAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 178), false);
        configAttr = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 135), false);
        marginAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 213), false);
        angleAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 28), false);
    }

    /**
     * Builder that creates a new LottieNativeView for each template element built with it.
     */
    public static class Factory implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new LottieNativeView(context, cache);
        }
    }

    public String getAnimationPath() {
        return animationPath;
    }

    public boolean isShakeable() {
        return AdModel.isShakeType(actionType);
    }

    public boolean isInteractive() {
        return AdModel.isSlideType(actionType);
    }

    public void pause() {
        lottieView.pauseAnimation();
    }

    public void stop() {
        lottieView.stopAnimation();
    }

    public void resume() {
        lottieView.resumeAnimation();
    }

    @Override
    public void onParseValueFinished(float pxValue) {
        super.onParseValueFinished(pxValue);
        AdModel adModel = new AdModel();
        adModel.setActionType(actionType);
        adModel.setAnimationPath(animationPath);
        // extraModel receives the current scale factor before it is attached to the model.
        if (extraModel != null) {
            extraModel.setScaleFactor(mScaleFactor);
            adModel.setExtraModel(extraModel);
        }
        AdSettings settings = new AdSettings();
        settings.setScaleFactor(mScaleFactor);
        settings.setShakeRange(shakeRange);
        settings.setFadeInDuration(fadeInDuration);
        settings.setShakeThreshold(shakeThreshold);
        settings.setFadeOutDuration(fadeOutDuration);
        settings.setShakeOffset(shakeOffset);
        settings.setShakeMargin(shakeMargin);
        settings.setShakeAngle(shakeAngle);
        adModel.setSettings(settings);
        this.adModel = adModel;
        if (!initialized) {
            initialized = true;
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads adModel when the task runs on the background thread, so it sees
                    // whatever model was assigned last by then.
                    AdModel adModel = getAdModel(LottieNativeView.this);
                    if (adModel == null) {
                        return;
                    }
                    String path = adModel.getAnimationPath();
                    boolean containsSecondary = false;
                    if (adModel != null && !TextUtils.isEmpty(path)) {
                        // containsSecondary ends up true only when the path is non-empty and the
                        // page cache reports no secondary copy for it.
                        containsSecondary = !PageCache.getInstance().containsSecondary(path);
                    }
                    if (containsSecondary) {
                        // A failed download is ignored. showAd still asks PageCache for the
                        // secondary path, and an exception there is caught by showAd.
                        HttpRequest httpRequest = new HttpRequest(path, null);
                        HttpTaskExecutor httpRequest2 = new HttpTaskExecutor(httpRequest);
                        try {
                            httpRequest2.execute();
                        } catch (HttpException e) {
                            // preloading is best effort
                        }
                    }
                }
            });
        }
        lottieView.setType(adModel.getActionType());
        // Shake values are copied from the settings just built; shakeMargin is not given to the
        // manager and is used in showAd as a slide distance instead.
        if (isShakeable()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setOffset(settings.getShakeOffset());
            shakeManager.setRange(settings.getShakeRange());
            shakeManager.setThreshold(settings.getShakeThreshold());
            shakeManager.setFadeInDuration(settings.getFadeInDuration());
            shakeManager.setFadeOutDuration(settings.getFadeOutDuration());
            shakeManager.setAngle(settings.getShakeAngle());
            lottieView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == typeAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, typeAttr, value, 0);
                }
            } else if (key == pathAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, pathAttr, value, 2);
                } else {
                    animationPath = value;
                }
            } else if (key == fadeInAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, fadeInAttr, value, 0);
                }
            } else if (key == fadeOutAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, fadeOutAttr, value, 0);
                }
            } else if (key == radiusAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, radiusAttr, value, 1);
                }
            } else if (key == rangeAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, rangeAttr, value, 1);
                }
            } else if (key == configAttr) {
                // The config string is parsed on every call, and the method returns the base
                // result rather than true.
                extraModel = loadModel(value);
                return result;
            }else if(key == marginAttr){
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, marginAttr, value, 1);
                    }
            }else if(key == angleAttr){
                if(Utils.isEL(value)){
                    mViewCache.put(this, angleAttr, value, 1);
                }
            }else{
                // Keys not listed keep the base result so the call reports them as unhandled.
                return result;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == typeAttr) {
                actionType = value;
            } else if (key == fadeInAttr) {
                fadeInDuration = value;
            } else if (key == fadeOutAttr) {
                fadeOutDuration = value;
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == radiusAttr) {
                shakeThreshold = value;
            } else if (key == rangeAttr) {
                shakeRange = value;
            } else if (key == offsetAttr) {
                shakeOffset = Utils.dp2px(value);
            }else if(key == marginAttr){
                shakeMargin = value;
            }else if(key == angleAttr){
                shakeAngle = value;
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean setPXAttribute(int key, int intVal) {
        boolean result = super.setPXAttribute(key, intVal);
        if (!result) {
            if (key == offsetAttr) {
                shakeOffset = intVal;
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, int intVal) {
        boolean result = super.setRPAttribute(key, intVal);
        if (!result) {
            if (key == offsetAttr) {
                shakeOffset = rp2px(intVal);
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, float floatVal) {
        boolean result = super.setRPAttribute(key, floatVal);
        if (!result) {
            if (key == offsetAttr) {
                shakeOffset = rp2px(floatVal);
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Static accessors let the anonymous listener classes read private state through the outer
     * instance.
     */
    public static AdModel getAdModel(LottieNativeView lottieNativeView) {
        return lottieNativeView.adModel;
    }

    private int getActionType() {
        return actionType;
    }

    public static int actionTypeOf(LottieNativeView view) {
        return view.getActionType();
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Returns 0 when no ShakeManager exists, which is the case for non-shake types or before
     * parsing finishes.
     */
    public int getShakeCount() {
        return shakeManager != null ? shakeManager.getShakeCount() : 0;
    }

    /**
     * touchHelper is created only in showAd for interactive types, so other views always report 0.
     */
    public double getTouchScore() {
        if (touchHelper != null) {
            return touchHelper.getScore();
        }
        return 0.0f;
    }

    public boolean isVideoClickable() {
        return AdModel.isClickType(actionType);
    }

    public static TouchHelper getTouchHelper(LottieNativeView view) {
        return view.touchHelper;
    }

    public static ClickHandler getClickHandler(LottieNativeView view) {
        return view.clickHandler;
    }

    /**
     * The manager's threshold is truncated toward zero by the int cast.
     */
    public int getShakeThreshold() {
        return shakeManager != null ? (int) shakeManager.getThreshold() : 0;
    }
    /**
     * The parsed ExtraModel's left, top, width and height later bound where a tap counts in
     * showAd.
     */
    private ExtraModel loadModel(String value){
       return  VafStyleHelper.parseMargins(mContext,value);
    }

    public static ExtraModel getExtraModel(LottieNativeView view){
        return view.extraModel;
    }

    /**
     * A null adItem returns without loading anything. Any exception during setup calls
     * setVisibility(2) on both this view and elementView, and adItem is then not marked rendered.
     */
    public void showAd(final AdItem2 adItem, ViewBase elementView) {
        if (adItem == null) {
            return;
        }
        try {
            lottieView.loadAnimation(PageCache.getInstance().getSecondaryPath(mContext.forViewConstruction(), animationPath), animationPath);
            // Action type 7 plays once; every other type, and a null adModel, loops.
            if (adModel != null && adModel.getActionType() == 7) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }
            if (shakeManager != null) {
                shakeManager.setShakeListener(new ShakeListener(mContext.forViewConstruction(), shakeManager, lottieView, null, LottieNativeView.this, clickHandler, false));
            }
            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            // downX and downY live in the listener, so the ACTION_UP step measures against the
            // last ACTION_DOWN of the same gesture.
            lottieView.setOnTouchListener(new View.OnTouchListener() {
                float downX;
                float downY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed for action type 5, and for type
                    // 3 unless the item's jump type is 2.
                    if (actionTypeOf(LottieNativeView.this) == 5 || (actionTypeOf(LottieNativeView.this) == 3 && adItem.getJumpType() != 2)) {
                        return false;
                    }

                    // A new gesture clears the TouchHelper's recorded points and starts them with
                    // the down position.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getTouchHelper(LottieNativeView.this) != null) {
                            getTouchHelper(LottieNativeView.this).clearPoints();
                            getTouchHelper(LottieNativeView.this).addPoint(new Pair<Float, Float>(Float.valueOf(downX), Float.valueOf(downY)));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchHelper(LottieNativeView.this) != null) {
                            getTouchHelper(LottieNativeView.this).addPoint(new Pair<Float, Float>(Float.valueOf(upX), Float.valueOf(upY)));
                        }
                        // Raw screen coordinates are compared against 24 pixels. Down (100,100)
                        // and up (120,115) give sqrt(400+225)=25, which takes the swipe branch; up
                        // at (110,110) gives about 14.1, which takes the tap branch.
                        double distance = Math.sqrt(Math.pow((upX - downX), 2) + Math.pow((upY - downY), 2));
                        if (distance > 8 * 3) {
                            // A swipe on a non-interactive type is consumed without any click.
                            if (!isInteractive()) {
                                return true;
                            }
                            if (getTouchHelper(LottieNativeView.this) != null) {
                                double touchScore = getTouchHelper(LottieNativeView.this).getScore();
                                // Only a swipe whose recorded score passes isValidScore triggers
                                // the handler; otherwise the event is still consumed at the end.
                                if (getTouchHelper(LottieNativeView.this).isValidScore(touchScore)) {
                                    int type = -1;
                                    // The click type passed on is 1 for action types 1 and 2, and
                                    // -1 otherwise.
                                    if (actionTypeOf(LottieNativeView.this) == 1 || actionTypeOf(LottieNativeView.this) == 2) {
                                        type = 1;
                                    }
                                    if (getClickHandler(LottieNativeView.this) != null) {
                                        getClickHandler(LottieNativeView.this).handleClick(LottieNativeView.this, isAutoDL(), VafStyleHelper.getActionParamText(LottieNativeView.this), type, touchScore, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // A tap counts only when AdModel treats the action type as a click
                            // type.
                            if (!isVideoClickable()) {
                                return true;
                            }
                            if(extraModel != null){
                                float x = event.getX();
                                float y = event.getY();
                                // With an ExtraModel, the tap must fall inside left..left+width
                                // and top..top+height and within the measured size. For example,
                                // with left 20 and width 100, x=130 is consumed without a click.
                                if (y < extraModel.getTop() || y > getComMeasuredHeight() || y > extraModel.getHeight() + extraModel.getTop() || x < extraModel.getLeft() || x > getComMeasuredWidth() || x > extraModel.getWidth() + extraModel.getLeft()) {
                                        return true;

                                }
                            }
                            if (getClickHandler(LottieNativeView.this) != null) {
                                getClickHandler(LottieNativeView.this).handleClick(LottieNativeView.this, isAutoDL(), VafStyleHelper.getActionParamText(LottieNativeView.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchHelper(LottieNativeView.this) != null) {
                            getTouchHelper(LottieNativeView.this).addPoint(new Pair<Float, Float>(Float.valueOf(upX), Float.valueOf(upY)));
                        }
                    }
                    return true;
                }
            });
            // Interactive types need an element view. Its native view gets the TouchHelper, and
            // the slide distance is mScaleFactor times shakeMargin, so 2.0 times 5.0 gives 10.
            if (isInteractive()) {
                if (elementView != null) {
                    View clickView = elementView.getNativeView();
                    TouchHelper touchHelper = new TouchHelper(LottieNativeView.this, clickView, adItem);
                    touchHelper.setAutoDownload(isAutoDL());
                    touchHelper.setActionParamText(VafStyleHelper.getActionParamText(LottieNativeView.this));
                    touchHelper.setActionType(actionType);
                    if(adModel != null){
                        AdSettings settings = adModel.getSettings();
                        if(settings != null){
                            touchHelper.setSlideDistance(mScaleFactor * settings.getShakeMargin());
                        }
                    }
                    // The helper is stored and given the handler even when the element has no
                    // native view, in which case no listener is attached.
                    if (clickView != null) {
                        clickView.setOnTouchListener(touchHelper);
                    }
                    touchHelper.setClickHandler(clickHandler);
                    this.touchHelper = touchHelper;
                } else {
                    // Without an element view, an interactive type calls setVisibility(2) on this
                    // view.
                    setVisibility(2);
                }
            }
            // Non-interactive types call setVisibility(2) on the element view, which only swipe
            // handling uses.
            if (!isInteractive()) {
                if (elementView != null) {
                    elementView.setVisibility(2);
                }
            }
            // Reached only when no step above threw an exception.
            adItem.setRendered(true);
        } catch (Exception e) {
            if (elementView != null) {
                elementView.setVisibility(2);
            }
            setVisibility(2);
        }
    }

}
