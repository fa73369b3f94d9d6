/*
 * Keeps one shared set of splash-screen settings and turns it into window flags and a splash View.
 * loadConfig reads an XML document, taking a saved copy first and otherwise an asset, and runs it
 * through DigestUtil twice when it arrives encoded. It stores each top-level element's text in
 * metaMap, then copies chosen keys into typed fields through parseBoolOrDefault, parseIntOrDefault
 * and parseHexOrDefault. buildView, applyFullscreen and resolveChannel read those fields through
 * getInstance(), so loadConfig must run on the singleton first or they see defaults. Tapping the
 * style icon that buildView creates calls resolveChannel and then showInfoDialog.
 */
package app.config.xml;

import app.ui.toast.DensityUtils;
import app.util.AssetFileLoader;
import app.util.DeviceUtils;
import app.util.DigestUtil;
import app.util.LogUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.dialog.RemoteSettings;
import app.init.SdkManager;
import app.report.ErrorReporter;
import app.share.manager.ShareManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.widget.AutoSizeTextView;
import app.ui.widget.TextLayoutHelper;

import com.lunvle.DeviceInfoCollector;
import com.values.ValueStore;
import com.zf.wkcsf.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mutable holder of settings. loadConfig writes the public fields through the setters, and passes
 * some config values to the empty on-methods so that a subclass can react to them.
 */
public class SplashAdConfig {

    /**
     * Created on the first getInstance call. Every getInstance() read in this class goes to this
     * object, even when another instance is the receiver.
     */
    public static SplashAdConfig instance;

    /**
     * Stays 0 until loadConfig reaches its key. After that it is -1 when the key is missing or
     * empty.
     */
    public int retryCount;
    /**
     * loadConfig falls back to 3000 when its key is missing or empty.
     */
    public int splashDelay;
    /**
     * loadConfig falls back to 0 when its key is missing or empty.
     */
    public int interval;
    /**
     * Keeps 1000 unless the config supplies a number, because loadConfig passes the singleton's
     * current duration as the fallback.
     */
    public int duration = 1000;

    /**
     * Holds the raw text of each element directly under the XML root, keyed by tag name. A
     * repeated tag keeps its last value. getConfigValue reads it only on KitKat and above, and
     * getMetaValue reads it at any level.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> metaMap = new ArrayMap<>();
    /**
     * Unlike most flags, this one falls back to false rather than its current value when its key
     * is missing.
     */
    public boolean enabled;
    public boolean initialized = false;
    public boolean showPicture = true;
    public boolean showTitle = true;

    /**
     * When this is true and fullImage is false, buildView returns null.
     */
    public boolean fitScreen = false;
    public boolean showBorder = false;
    /**
     * In applyFullscreen this gates the call to applyCutoutMode.
     */
    public boolean showSkip = true;
    /**
     * loadConfig first forces this to true on one matching device, then lets a non-empty config
     * value override it.
     */
    public boolean showCountdown = false;
    /**
     * applyFullscreen does nothing while the singleton's copy of this flag is false.
     */
    public boolean clickable = true;
    /**
     * In the built-in layout, buildView rebuilds the bottom text column only when this is true.
     */
    public boolean skippable = false;
    /**
     * The fixed label and the two resource lines in the bottom column are visible only when this
     * is true and the contracts string is non-empty.
     */
    public boolean showBottomBar = true;
    /**
     * Holds a full ARGB value, which buildView uses as the colour of every bottom text view. After
     * loading it is 0xff000000 (opaque black) when the key is missing, and it is 0 (fully
     * transparent) before loadConfig sets it.
     */
    public int backgroundAlpha;
    /**
     * Holds 0 or 1 as chosen in loadConfig.
     */
    public int layoutMode;
    public String bgImage;
    /**
     * buildView opens this as an asset path and uses the decoded bitmap as the background image of
     * the built-in layout.
     */
    public String moreUrl;
    public String[] urls;
    public List<String> tags;
    /**
     * buildView joins hintText and accentColor into one line and smallText and linkUrl into
     * another. iconUrl and footerText each fill a line of their own.
     */
    public String hintText;
    public String accentColor;
    public String smallText;
    public String linkUrl;
    public String footerText;
    public String iconUrl;
    /**
     * When non-blank, buildView shows this trimmed, after a fixed prefix, on its own line.
     */
    public String channel;
    /**
     * A value of -1 tells buildView to use a 30 dp bottom margin. Any other value is applied as
     * raw pixels.
     */
    public int bottomMargin;
    /**
     * Set on the first loadConfig call and never cleared, so later calls return at once even if
     * the first one failed.
     */
    public boolean loading = false;
    public boolean fullscreenMode = false;
    public String appName = "";
    public String cacheKey = "";
    public boolean showStatusBar = false;
    public boolean showNavBar = false;
    public boolean showLogo = true;
    public boolean immersive = false;
    public String statusText = "";

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SplashAdConfig getInstance() {
        if (instance == null) {
            instance = new SplashAdConfig();
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ArrayMap<String, String> getMetaMap() {
        return metaMap;
    }

    public boolean isFitScreen() {
        return fitScreen;
    }

    public void setBgImage(String bgImage){
        this.bgImage = bgImage;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public View getView(Context context, boolean fullImage) {
        return buildView(context, fullImage, true);
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setSmallText(String smallText) {
        this.smallText = smallText;
    }

    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 全面屏设置
            // Runs on API 28 and above only. The ratio is the short side over the long side, so
            // rotating the device gives the same number. A 1080x2340 screen gives about 0.46,
            // which is below 0.8, so the window may draw into the cutout along its short edges. A
            // 1600x2000 screen gives exactly 0.8 and is left unchanged.
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            String message = StringDecoder.decode(new byte[]{}, 29) + widthPixels
                    + StringDecoder.decode(new byte[]{}, 163) + heightPixels;
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 32),
                    message);
            double realWidthHeight = 0;
            //防止在自适应屏幕的情况下将宽高比计算反了,横竖屏会影响呦
            if (widthPixels < heightPixels) {
                realWidthHeight = DeviceUtils.divide2(widthPixels, heightPixels, 1);
            } else {
                realWidthHeight = DeviceUtils.divide2(heightPixels, widthPixels, 1);
            }
            String ratioMessage = StringDecoder2.decode(new byte[]{}, 45) + realWidthHeight;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 3), ratioMessage);
            if (realWidthHeight < 0.8) {
                // getAttributes returns the window's own params object, and the change only takes
                // effect once it is written back with setAttributes.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getHintText() {
        return hintText;
    }

    /**
     * Parses as a long so that eight-digit ARGB values above Integer.MAX_VALUE fit, then narrows
     * to int. For example, "ff000000" is 4278190080 as a long and -16777216 (0xff000000) as an
     * int. A leading '#' or non-hex text throws NumberFormatException, and loadConfig's outer
     * catch then skips every later setting.
     */
    public final int parseHexOrDefault(String hex, int defaultValue) {
        if (!TextUtils.isEmpty(hex)) {
            return (int) Long.parseLong(hex, 16);
        } else {
            return defaultValue;
        }
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    /**
     * An empty hook that receives one config value during loadConfig. Overriding it is the only
     * way that value gets used.
     */
    public void onConfigLoaded(String configName) {
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Reads at most once per instance. A read or decode failure returns before any field changes.
     * A parse or number failure stops partway through, so settings already assigned stay and the
     * rest keep their previous values.
     */
    public void loadConfig(Context context) {
        // 防止重复加载
        if (loading) return;
        // Set before any I/O, so a failing first attempt still blocks every later call.
        loading = true;

        InputStream inputStream;
        // Each break leaves this labelled block with inputStream already chosen. Only the path
        // that reads and decodes a named asset falls through to the content conversion at the end
        // of the block.
        openSource:
        {
            String content;
            try {
                // 1.获取配置文件名称
                String xmlName = ShareManager.getShareManager().lookupString(StringDecoder2.decode(new byte[]{}, 114));

                // 2.尝试读取配置内容
                String saved = AssetFileLoader.readContent(context, xmlName);
                // A non-empty saved copy wins over assets. It is treated as text encoded twice:
                // decode it, build a String, then decode again.
                if (!TextUtils.isEmpty(saved)) {
                    try {
                        String decoded = new String(DigestUtil.decodeToBytes(new String(DigestUtil.decodeToBytes(saved))));
                        inputStream = new ByteArrayInputStream(decoded.getBytes(StringDecoder2.decode(new byte[]{}, 95)));
                        break openSource;
                    } catch (Throwable t) {
                        // 解密失败时按原文解析
                        inputStream = new ByteArrayInputStream(saved.getBytes(StringDecoder.decode(new byte[]{}, 52)));
                        break openSource;
                    }
                }
                // An empty name, or the one reserved name, selects a fixed asset. That asset goes
                // straight to the parser without any decoding.
                if (TextUtils.isEmpty(xmlName) || xmlName.equals(StringDecoder.decode(new byte[]{}, 55))) {
                    inputStream = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 57));
                    break openSource;
                }
                // 读取资源文件并解密
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(xmlName));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                // Lines are appended with no separator, so line breaks inside the encoded asset
                // are dropped before the two decode passes.
                StringBuffer result = new StringBuffer();
                while ((line = bufReader.readLine()) != null) result.append(line);
                bufReader.close();
                content = new String(DigestUtil.decodeToBytes(new String(DigestUtil.decodeToBytes(result.toString()))));
            } catch (Exception e) {
                // Covers a missing asset, an I/O failure or a decode failure. The method gives up
                // with loading still true and every field unchanged.
                return;
            }
            // The decoded XML is logged in full before it is converted to bytes with a named
            // charset.
            String tag = StringDecoder2.decode(new byte[]{}, 72);
            try {
                LogUtils.logInfo(tag, StringDecoder.decode(new byte[]{}, 88) + content);
                // 转字节
                inputStream = new ByteArrayInputStream(content.getBytes(StringDecoder.decode(new byte[]{}, 250)));
            } catch (Exception e) {
                return;
            }
        }
        // 3.解析配置内容（map[key -> value]）
        try {
            // Parse errors reach the outer catch, so malformed XML leaves every field at its
            // earlier value.
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList nodeList = root.getChildNodes();
                if (nodeList != null) {
                    // Only direct children of the root are read. A nested element still
                    // contributes through getTextContent, which joins all descendant text: for
                    // example, <a><b>1</b><c>2</c></a> stores key a with value 12.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE)
                            getMetaMap().put(node.getNodeName(), node.getTextContent());
                    }
                }
                // 指定设备强制显示倒计时
                if (DeviceInfoCollector.getDeviceIdOrFallback().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 0))) {
                    // This runs before the config's own countdown key is read, so a non-empty
                    // config value still overrides the device-specific true.
                    showCountdown = true;
                }

                String layoutMode = getConfigValue(StringDecoder.decode(new byte[]{}, 112), "");
                // The mode is 0 only when the value matches one fixed string, ignoring case. Any
                // other text, or a missing key, gives 1.
                setLayoutMode(layoutMode.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 7)) ? 0 : 1);
                // From here on, most settings fall back to the field's current value when their
                // key is missing. Order matters, because a number that fails to parse stops every
                // assignment after it.
                setInitialized(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 13), ""), initialized));
                setBgImage(getConfigValue(StringDecoder2.decode(new byte[]{}, 235), ""));
                setMoreUrl(getConfigValue(StringDecoder2.decode(new byte[]{}, 177), ""));
                onConfigLoaded(getConfigValue(StringDecoder2.decode(new byte[]{}, 188), ""));
                setShowLogo(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 231), ""), showLogo));
                setShowPicture(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 187), ""), showPicture));
                setShowTitle(parseBoolOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 149), ""), showTitle));
                setFitScreen(parseBoolOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 79), ""), fitScreen));
                setShowBorder(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 229), ""), showBorder));
                setShowSkip(parseBoolOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 46), ""), showSkip));
                setShowCountdown(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 35), ""), showCountdown));
                setClickable(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 78), ""), clickable));
                // These are literal fallbacks: 3000 for the splash delay, 0 for the interval and
                // the timeout hook, and -1 for the retry count.
                setSplashDelay(parseIntOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 5), ""), 3000));
                // The fallback is read from the singleton, so running this on another instance
                // copies the singleton's duration rather than its own.
                setDuration(parseIntOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 34), ""), getInstance().getDuration()));
                onAdTimeout(parseIntOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 133), ""), 0));
                setInterval(parseIntOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 164), ""), 0));
                setRetryCount(parseIntOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 88), ""), -1));
                setEnabled(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 54), ""), false));
                setSkippable(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 126), ""), skippable));
                setShowBottomBar(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 154), ""), showBottomBar));
                setHintText(getConfigValue(StringDecoder2.decode(new byte[]{}, 22), ""));
                setAccentColor(getConfigValue(StringDecoder2.decode(new byte[]{}, 145), ""));
                setSmallText(getConfigValue(StringDecoder2.decode(new byte[]{}, 175), ""));
                setLinkUrl(getConfigValue(StringDecoder.decode(new byte[]{}, 167), ""));
                setFooterText(getConfigValue(StringDecoder2.decode(new byte[]{}, 190), ""));
                setIconUrl(getConfigValue(StringDecoder2.decode(new byte[]{}, 51), ""));
                setChannel(getConfigValue(StringDecoder.decode(new byte[]{}, 157), ""));
                // When the key is missing the colour becomes 0xff000000, which is opaque black. A
                // value such as "80ffffff" gives half-transparent white.
                setBackgroundAlpha(parseHexOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 138), ""), 0xff000000));
                // -1 here means no custom margin, and buildView then uses 30 dp.
                setBottomMargin(parseIntOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 81), ""), -1));
                setFullscreenMode(parseBoolOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 20), ""), fullscreenMode));
                setShowStatusBar(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 65), ""), showStatusBar));
                setShowNavBar(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 97), ""), showNavBar));
                setImmersive(parseBoolOrDefault(getConfigValue(StringDecoder.decode(new byte[]{}, 208), ""), immersive));
                setAppName(getConfigValue(StringDecoder.decode(new byte[]{}, 135), ""));
                setCacheKey(getConfigValue(StringDecoder2.decode(new byte[]{}, 47), ""));
                // The empty hooks receive their values here. Their results are ignored, and the
                // setters around them do not depend on them.
                onBannerShown(parseIntOrDefault(getConfigValue(StringDecoder2.decode(new byte[]{}, 64), ""), 0));
                onMessage(getConfigValue(StringDecoder2.decode(new byte[]{}, 170), ""));
                setStatusText(getConfigValue(StringDecoder.decode(new byte[]{}, 237), ""));
                onAdClicked(getConfigValue(StringDecoder2.decode(new byte[]{}, 66), ""));
                // With "" as the default, getConfigValue cannot return null, so this branch always
                // runs. split always yields at least one element, so tags is always replaced, and
                // a missing value gives a one-element list holding an empty string. The separator
                // is treated as a regular expression by String.split.
                if (getConfigValue(StringDecoder2.decode(new byte[]{}, 51), "") != null) {
                    String[] tagKeys = getConfigValue(StringDecoder2.decode(new byte[]{}, 20), "")
                            .split(StringDecoder2.decode(new byte[]{}, 149));
                    if (tagKeys != null && tagKeys.length > 0) {
                        List<String> tagList = new ArrayList<String>();
                        for (int i = 0; i < tagKeys.length; i++)
                            tagList.add(tagKeys[i]);
                        setTags(tagList);
                    }
                }

                // With a null default this test really checks whether the key is present. When the
                // key is absent, urls becomes an empty array. When it is present but the value
                // read below is empty, urls keeps its previous value.
                if (getConfigValue(StringDecoder.decode(new byte[]{}, 99), null) != null) {
                    String images = getConfigValue(StringDecoder.decode(new byte[]{}, 128), "");
                    if (!TextUtils.isEmpty(images)) {
                        setUrls(images.split(StringDecoder.decode(new byte[]{}, 115)));
                    }
                } else {
                    setUrls(new String[]{});
                }
            }
        } catch (Exception e) {
            // 解析失败时保留默认配置
        }
    }

    public int getSplashDelay() {
        return splashDelay;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Requires KitKat or above. The flags are assigned rather than OR-ed, so this replaces any
     * visibility flags the decor view already had.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY// 需配合SYSTEM_UI_FLAG_HIDE_NAVIGATION和SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE// 保持布局稳定
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION//内容全屏显示
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN// 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 内容全屏显示
            );

        }
    }

    /**
     * Stores the list as given, with no copy, and logs it through LogUtils.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        LogUtils.logAll(tags);
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    /**
     * Returns "" instead of null for a missing key, and reads metaMap with no SDK check, unlike
     * getConfigValue.
     */
    public String getMetaValue(String key) {
        ArrayMap<String, String> map = metaMap;
        if (map != null && map.containsKey(key)) {
            return metaMap.get(key);
        }
        return "";
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isFullscreenMode() {
        return fullscreenMode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSplashDelay(int splashDelay) {
        this.splashDelay = splashDelay;
    }

    public void onMessage(String message) {
    }

    public void setShowNavBar(boolean showNavBar) {
        this.showNavBar = showNavBar;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void onAdTimeout(int min) {

    }

    /**
     * Only null or empty text takes the default. Any other text that is not a case-insensitive
     * "true", such as "yes" or "1", gives false.
     */
    public final boolean parseBoolOrDefault(String bool, boolean defaultValue) {
        if (!TextUtils.isEmpty(bool)) {
            return Boolean.parseBoolean(bool);
        } else {
            return defaultValue;
        }
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getAccentColor() {
        return accentColor;
    }

    /**
     * The steps run in this order: FLAG_FULLSCREEN, then the cutout mode when showSkip is true,
     * then immersive system UI. All three are skipped unless the singleton's clickable flag is
     * true.
     */
    public void applyFullscreen(Activity activity) {
        if (getInstance().isClickable()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isShowSkip()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    /**
     * 解析要显示的渠道信息
     */
    public String resolveChannel(Context context, int needType) {
        //获取样式ID
        int styleId = getInstance().getStyleId();
        // needType is the style the caller saw. If it is 2 and the stored style now differs, the
        // fixed string resource is returned. Otherwise the stored value is used, with
        // RemoteSettings extra data as the fallback. For type 2 an empty result still falls back
        // to the resource, but other types may return "", which buildView's click handler treats
        // as nothing to show.
        String styleMessage = StringDecoder2.decode(new byte[]{}, 163) + needType
                + StringDecoder.decode(new byte[]{}, 17) + styleId;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 107),
                styleMessage);
        String channelStr = "";
        if (needType == 2 && styleId != needType) {
            channelStr = context.getResources().getString(R.string.n4p);
        } else {
            channelStr = ValueStore.fetchValue(StringDecoder2.decode(new byte[]{}, 132));
            String storedChannelMessage = StringDecoder2.decode(new byte[]{}, 56)
                    + channelStr;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 222),
                    storedChannelMessage);
            if (TextUtils.isEmpty(channelStr)) {
                channelStr = getInstance().getVersionName();
            }
            String channelMessage = StringDecoder.decode(new byte[]{}, 46)
                    + channelStr;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 231),
                    channelMessage);
            //判断当前渠道是否为空
            if (needType == 2 && TextUtils.isEmpty(channelStr)) {
                channelStr = context.getResources().getString(R.string.n4p);
            }
        }
        String resultMessage = StringDecoder2.decode(new byte[]{}, 62)
                + channelStr;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 77),
                resultMessage);
        return channelStr;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void onAdClicked(String url) {
    }

    public void setFullscreenMode(boolean fullscreenMode) {
        this.fullscreenMode = fullscreenMode;
    }

    public void showInfoDialog(Context context, String info) {
        // The dialog ignores the back key and outside taps, so the close view is the only way to
        // leave it.
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 89));
        //1.设置对话框和图层布局
        Dialog dialog = new Dialog(context, R.style.d0v);
        View view = LayoutInflater.from(context).inflate(R.layout.zb3, null);
        //2.动态设置对话框内容 标题
        TextView titleTxt = (TextView) view.findViewById(R.id.xue);
        titleTxt.setText(context.getResources().getString(R.string.fby));
        //3.动态设置内部提示信息 提示信息
        TextLayoutHelper.appendText(info, view);
        //4.对话框关闭按钮
        TextView dialogDialogCloseView = (TextView) view.findViewById(R.id.f13);
        //5.关闭掉该对话框
        dialogDialogCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置动画参数
                float from = 0;//开始透明度
                float middle = 1.0f;//中间透明度
                float to = 300f;//结束透明度
                // The fade runs on the close view itself, and dismiss() follows at once, so the
                // dialog does not wait for the animation.
                ObjectAnimator.ofFloat(v, View.ALPHA, from, middle, to).start();
                dialog.dismiss();
            }
        });
        //显示对话框
        dialog.setContentView(view);
        dialog.setCancelable(false);  //禁止返回键
        dialog.setCanceledOnTouchOutside(false);  //禁止点外面消失
        dialog.show();
        //设置对话框宽度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Applied to the window after show(). The width is 80 percent of the screen width,
        // truncated, so 1080 px gives 864 px, and the height wraps the content.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void onFrameShown(boolean visible) {
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setFitScreen(boolean fitScreen) {
        this.fitScreen = fitScreen;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * A non-empty stored value wins and must be a plain integer, or parseInt throws
     * NumberFormatException. Otherwise the value is RemoteSettings' cached level. buildView maps
     * 1, 2 and 3 to icons and hides the icon for any other value.
     */
    public int getStyleId() {
        String storedStyle = ValueStore.fetchValue(StringDecoder2.decode(new byte[]{}, 73));
        int layoutMode = 0;
        if (TextUtils.isEmpty(storedStyle)) {
            layoutMode = RemoteSettings.getShared().getCachedLevel();
        } else {
            layoutMode = Integer.parseInt(storedStyle);
        }
        return layoutMode;
    }

    public void setShowPicture(boolean showPicture) {
        this.showPicture = showPicture;
    }

    /**
     * There are three outcomes. fullImage gives a bare, full-size black ImageView with no image
     * set. fitScreen true gives null. Otherwise the result is either a custom layout found by
     * resource name or the built-in layout filled from settings. Every non-null result gets the
     * corner-tap touch listener, and all settings are read from getInstance(), not from this.
     */
    public View buildView(Context context, boolean fullImage, boolean needShowHelp) {
        final View view; //最终要显示到内容页面的View，不论APP样式
        final Resources resources = context.getResources();
        final String pkg = context.getPackageName();
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 138),
                StringDecoder2.decode(new byte[]{}, 128));
        ImageView logo, bg;
        if (fullImage) {
            ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            logo.setLayoutParams(rlp);
            logo.setBackgroundColor(Color.BLACK);
            view = logo;
        } else if (!getInstance().isFitScreen()) {
            // Manifest meta-data picks the scale type, and any value that matches none of the
            // three strings keeps FIT_XY.
            String mode = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 88));
            ImageView.ScaleType scaleMode = ImageView.ScaleType.FIT_XY;
            if (mode.equals(StringDecoder.decode(new byte[]{}, 219))) {
                scaleMode = ImageView.ScaleType.FIT_CENTER;
            } else if (mode.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                scaleMode = ImageView.ScaleType.FIT_XY;
            } else if (mode.equals(StringDecoder2.decode(new byte[]{}, 218))) {
                scaleMode = ImageView.ScaleType.CENTER_CROP;
            }

            // getIdentifier returns 0 when no resource with that name exists, which selects the
            // built-in layout. A custom layout gets none of the filling below except the device-id
            // text, so it must contain a view with that id.
            int layoutId = resources
                    .getIdentifier(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 147), pkg);
            //判断是否配置自定义布局，若配置使用自定义布局，若未配置才默认APP样式布局
            if (layoutId > 0) {
                //自定义布局
                view = View.inflate(context, layoutId, null);
            } else {
                //APP样式布局
                view = View.inflate(context, R.layout.kdd, null);
                bg = (ImageView) view.findViewById(R.id.avf);
                bg.setScaleType(scaleMode);
                // Under FIT_XY the image view is also stretched to its parent, so the image covers
                // the whole frame.
                if (scaleMode == ImageView.ScaleType.FIT_XY) {
                    bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                //加载背景图片
                if (!TextUtils.isEmpty(getInstance().getMoreUrl())) {
                    // The background comes from the asset named by moreUrl. An IOException is
                    // printed and the view is left with no image.
                    try {
                        InputStream inputStream = context.getAssets().open(getInstance().getMoreUrl());
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        bg.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no asset, a drawable is chosen by aspect ratio. A 720x1600 screen gives
                    // 0.45, below 0.8, and takes the first drawable. A 1200x1600 tablet gives 0.75
                    // and also takes it, while 1600x1920 gives about 0.83 and takes the second.
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    String sizeMessage = StringDecoder2.decode(new byte[]{}, 198) + widthPixels
                            + StringDecoder2.decode(new byte[]{}, 46) + heightPixels;
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 152),
                            sizeMessage);
                    double realWidthHeight = 0;
                    if (widthPixels < heightPixels) {
                        //防止在自适应屏幕的情况下将宽高比计算反了,横竖屏会影响呦
                        realWidthHeight = DeviceUtils.divide2(widthPixels, heightPixels, 1);
                    } else {
                        realWidthHeight = DeviceUtils.divide2(heightPixels, widthPixels, 1);
                    }
                    String ratioMessage = StringDecoder2.decode(new byte[]{}, 183) + realWidthHeight;
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 219),
                            ratioMessage);
                    //长宽比小于0.8
                    int resId = 0;
                    if (realWidthHeight < 0.8) {
                        resId = R.drawable.faf;
                    } else {
                        resId = R.drawable.kux;
                    }
                    if (resId > 0) {
                        bg.setImageResource(resId);
                    }
                }

                // 布局设置
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.vcf);//判断是否支持跳过功能,根据样式进行适配
                // Converted once here: 6 dp for the side margins and 30 dp for the default bottom
                // margin.
                int linearMargin6 = DensityUtils.dpToPx(context, 6);
                int linearMargin30 = DensityUtils.dpToPx(context, 30);
                // 横屏时使用较大字号
                final int textSize;
                // Text size is 14 sp in landscape and 12 sp otherwise. The auto-size views may
                // shrink it further.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textSize = 14;
                } else {
                    textSize = 12;
                }
                // Outside skippable mode the inflated bottom column is left exactly as the layout
                // defines it.
                if (getInstance().isSkippable()) {
                    // Only the bottom margin may come from config. It is applied as raw pixels,
                    // while the side margins stay at 6 dp.
                    if (getInstance().getBottomMargin() != -1) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        params.setMargins(linearMargin6, 0, linearMargin6, getInstance().getBottomMargin());
                        layout.setLayoutParams(params);
                    } else {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        params.setMargins(linearMargin6, 0, linearMargin6, linearMargin30);
                        layout.setLayoutParams(params);
                    }
                    // This fixed bold 16 sp label has no delayed show, so it keeps the visibility
                    // chosen from adViewStatus below.
                    TextView chinaSystemTv = new TextView(context);
                    chinaSystemTv.setMaxLines(1);
                    chinaSystemTv.setGravity(Gravity.CENTER);
                    chinaSystemTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    chinaSystemTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    chinaSystemTv.setText(context.getResources().getString(R.string.aus));
                    chinaSystemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    //加载的时候隐藏展示
                    final AutoSizeTextView nameTv = new AutoSizeTextView(context);
                    nameTv.setMaxLines(1);
                    nameTv.setGravity(Gravity.CENTER);
                    nameTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    // Each auto-size line is bounded between 8 dp and 14 dp, with a 6 dp margin,
                    // and the same settings repeat for every line below.
                    nameTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    nameTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    nameTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    // A task posted for 100 ms later sets the view VISIBLE whatever visibility is
                    // assigned below. Lines that are never added to the layout stay off screen
                    // regardless.
                    nameTv.setVisibility(View.GONE);
                    nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    nameTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nameTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView versionNamTv = new AutoSizeTextView(context);
                    versionNamTv.setMaxLines(1);
                    versionNamTv.setGravity(Gravity.CENTER);
                    versionNamTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    versionNamTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    versionNamTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    versionNamTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    versionNamTv.setVisibility(View.GONE);
                    versionNamTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    versionNamTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            versionNamTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tipsTv = new AutoSizeTextView(context);
                    tipsTv.setMaxLines(1);
                    tipsTv.setGravity(Gravity.CENTER);
                    tipsTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    tipsTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    tipsTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    tipsTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    tipsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tipsTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipsTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView viewsTv = new AutoSizeTextView(context);
                    viewsTv.setMaxLines(1);
                    viewsTv.setGravity(Gravity.CENTER);
                    viewsTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    viewsTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    viewsTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    viewsTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    viewsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    viewsTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewsTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    final AutoSizeTextView cellPhoneTv = new AutoSizeTextView(context);
                    cellPhoneTv.setMaxLines(1);
                    cellPhoneTv.setGravity(Gravity.CENTER);
                    cellPhoneTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    cellPhoneTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    cellPhoneTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    cellPhoneTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    cellPhoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    cellPhoneTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cellPhoneTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    final AutoSizeTextView eMailTv = new AutoSizeTextView(context);
                    eMailTv.setMaxLines(1);
                    eMailTv.setGravity(Gravity.CENTER);
                    eMailTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    eMailTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    eMailTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    eMailTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    eMailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    eMailTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            eMailTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    final AutoSizeTextView versionTv = new AutoSizeTextView(context);
                    versionTv.setMaxLines(1);
                    versionTv.setGravity(Gravity.CENTER);
                    versionTv.setTextColor(context.getResources().getColor(android.R.color.black));
                    versionTv.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                    versionTv.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                    versionTv.setmMargin(DensityUtils.dpToPx(context, 6));
                    versionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    versionTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            versionTv.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    // The length of this string is the target width used to pad each of the four
                    // lines below.
                    final String contracts = resources.getString(R.string.o0e);
                    nameTv.setText(contracts);
                    versionNamTv.setText(R.string.ps1);

                    String hintText = getInstance().getHintText()
                            + StringDecoder2.decode(new byte[]{}, 222) + getInstance().getAccentColor();
                    if (!TextUtils.isEmpty(hintText)) {
                        //解析长度
                        float textLength = 0;
                        // Width estimate: each ASCII letter or digit counts 0.5 and every other
                        // character counts 1.0.
                        int stringLen = hintText.length();
                        for (int i = stringLen; --i >= 0; ) {
                            char temp = hintText.charAt(i);
                            if (Character.isDigit(temp) || (temp >= 'A' && temp <= 'Z') || (temp >= 'a' && temp <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        if (contracts.length() > textLength) {
                            //需要填充长度  需要填充两个一半覆盖原来的,此处进行一个+1 处理。
                            int num = (int) (((contracts.length() - textLength) / 2.0f) + 1);
                            if (num > 0) {
                                StringBuffer addString = new StringBuffer();
                                for (int i = 0; i < num; i++) {
                                    addString.append(StringDecoder2.decode(new byte[]{}, 10));
                                }
                                hintText = addString.toString() + hintText + addString.toString();
                            }
                        }
                        tipsTv.setText(hintText);
                    }
                    // The same padding is applied here with its own pad string. If both smallText
                    // and linkUrl are empty, the line is not added below, so its text never shows.
                    String stringTwo = getInstance().getSmallText()
                            + StringDecoder.decode(new byte[]{}, 191)
                            + getInstance().getLinkUrl();
                    if (!TextUtils.isEmpty(stringTwo)) {
                        //解析长度
                        float textLength = 0;
                        int stringLen = stringTwo.length();
                        for (int i = stringLen; --i >= 0; ) {
                            char temp = stringTwo.charAt(i);
                            if (Character.isDigit(temp) || (temp >= 'A' && temp <= 'Z') || (temp >= 'a' && temp <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        if (contracts.length() > textLength) {
                            //需要填充长度  需要填充两个一半覆盖原来的,此处进行一个+1 处理。
                            int num = (int) (((contracts.length() - textLength) / 2.0f) + 1);
                            if (num > 0) {
                                StringBuffer addString = new StringBuffer();
                                for (int i = 0; i < num; i++) {
                                    addString.append(StringDecoder.decode(new byte[]{}, 52));
                                }
                                stringTwo = addString.toString() + stringTwo + addString.toString();
                            }
                        }
                        viewsTv.setText(stringTwo);
                    }

                    // iconUrl is displayed as text, padded like the lines above.
                    String thirdStr = getInstance().getIconUrl();
                    if (!TextUtils.isEmpty(thirdStr)) {
                        //解析长度
                        float textLength = 0;
                        int stringLen = thirdStr.length();
                        for (int i = stringLen; --i >= 0; ) {
                            char temp = thirdStr.charAt(i);
                            if (Character.isDigit(temp) || (temp >= 'A' && temp <= 'Z') || (temp >= 'a' && temp <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        if (contracts.length() > textLength) {
                            //需要填充长度  需要填充两个一半覆盖原来的,此处进行一个+1 处理。
                            int num = (int) (((contracts.length() - textLength) / 2.0f) + 1);
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 239),
                                    StringDecoder2.decode(new byte[]{}, 171) + num);
                            if (num > 0) {
                                StringBuffer addString = new StringBuffer();
                                for (int i = 0; i < num; i++) {
                                    addString.append(StringDecoder.decode(new byte[]{}, 158));
                                }
                                thirdStr = addString.toString() + thirdStr + addString.toString();
                            }
                        }
                        cellPhoneTv.setText(thirdStr);
                    }

                    // footerText is padded the same way and shown last in the column.
                    String fourStr = getInstance().getFooterText();
                    if (!TextUtils.isEmpty(fourStr)) {
                        //解析长度
                        float textLength = 0;
                        int stringLen = fourStr.length();
                        for (int i = stringLen; --i >= 0; ) {
                            char temp = fourStr.charAt(i);
                            if (Character.isDigit(temp) || (temp >= 'A' && temp <= 'Z') || (temp >= 'a' && temp <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        if (contracts.length() > textLength) {
                            //需要填充长度  需要填充两个一半覆盖原来的,此处进行一个+1 处理。
                            int num = (int) (((contracts.length() - textLength) / 2.0f) + 1);
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 166),
                                    StringDecoder.decode(new byte[]{}, 212) + num);
                            if (num > 0) {
                                StringBuffer addString = new StringBuffer();
                                for (int i = 0; i < num; i++) {
                                    addString.append(StringDecoder2.decode(new byte[]{}, 126));
                                }
                                fourStr = addString.toString() + fourStr + addString.toString();
                            }
                        }
                        eMailTv.setText(fourStr);
                    }


                    // Colours are assigned last, replacing the black set when each view was
                    // created. The default 0xff000000 keeps them black.
                    chinaSystemTv.setTextColor(getInstance().getBackgroundAlpha());
                    nameTv.setTextColor(getInstance().getBackgroundAlpha());
                    versionNamTv.setTextColor(getInstance().getBackgroundAlpha());
                    tipsTv.setTextColor(getInstance().getBackgroundAlpha());
                    viewsTv.setTextColor(getInstance().getBackgroundAlpha());
                    cellPhoneTv.setTextColor(getInstance().getBackgroundAlpha());
                    eMailTv.setTextColor(getInstance().getBackgroundAlpha());
                    versionTv.setTextColor(getInstance().getBackgroundAlpha());

                    // The fixed label and the two resource lines share one visibility: VISIBLE
                    // only when the contracts string is non-empty and showBottomBar is true.
                    int adViewStatus = View.GONE;
                    if (nameTv.getText().length() > 0 && getInstance().isShowBottomBar()) {
                        adViewStatus = View.VISIBLE;
                    }
                    chinaSystemTv.setVisibility(adViewStatus);
                    nameTv.setVisibility(adViewStatus);
                    versionNamTv.setVisibility(adViewStatus);
                    LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Removes the inflated children so the column holds only the views added
                    // below, in the order they are added.
                    layout.removeAllViews();
                    //获取样式ID
                    int style = getInstance().getStyleId();
                    ImageView imageView = new ImageView(context);

                    // Styles 1, 2 and 3 each show a different drawable, and any other style hides
                    // the icon.
                    switch (style) {
                        case 1:
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.w2t));
                            break;
                        case 2:
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ts7));
                            break;
                        case 3:
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.oij));
                            break;
                        default:
                            imageView.setVisibility(View.GONE);
                            break;
                    }
                    // When the caller passes needShowHelp as false, the icon is always hidden.
                    // getView passes true.
                    if (!needShowHelp) {
                        imageView.setVisibility(View.GONE);
                    }
                    // The style captured when the view was built becomes needType. resolveChannel
                    // reads the stored style again, so the two differ only if the stored value
                    // changed in between.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String show = resolveChannel(context, style);
                            if (!TextUtils.isEmpty(show)) {
                                showInfoDialog(context, show);
                            }
                        }
                    });
                    //Linear.LayoutParams布局设置
                    int width = DensityUtils.dpToPx(context, 40);
                    int height = DensityUtils.dpToPx(context, 50);
                    // The icon is 40x50 dp, centred horizontally, with 20 dp of space beneath it.
                    LinearLayout.LayoutParams childLpLogo = new LinearLayout.LayoutParams(width, height);
                    childLpLogo.bottomMargin = DensityUtils.dpToPx(context, 20);
                    childLpLogo.gravity = Gravity.CENTER_HORIZONTAL;
                    //在页面中添加这一部分内容
                    layout.addView(imageView, childLpLogo);
                    // The icon is added first, then the label and the two resource lines. Each
                    // remaining line is added only when it has text.
                    layout.addView(chinaSystemTv, childParams);
                    layout.addView(nameTv, childParams);
                    layout.addView(versionNamTv, childParams);
                    // The hint line is added when either hintText or accentColor is non-empty.
                    if (TextUtils.isEmpty(getInstance().getHintText()) && TextUtils.isEmpty(getInstance().getAccentColor())) {
                        tipsTv.setVisibility(View.GONE);
                    } else {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 64),
                                StringDecoder.decode(new byte[]{}, 76));//在页面中添加这一部分内容
                        layout.addView(tipsTv, childParams);
                    }
                    if (TextUtils.isEmpty(getInstance().getSmallText()) && TextUtils.isEmpty(getInstance().getLinkUrl())) {
                        viewsTv.setVisibility(View.GONE);
                    } else {
                        //在页面中添加这一部分内容
                        layout.addView(viewsTv, childParams);
                    }
                    if (!TextUtils.isEmpty(getInstance().getIconUrl())) {
                        //在页面中添加这一部分内容
                        layout.addView(cellPhoneTv, childParams);
                    } else {
                        cellPhoneTv.setVisibility(View.GONE);
                    }
                    // The channel line is added only for a non-empty channel. It is trimmed and
                    // shown after a fixed prefix.
                    String channel = getInstance().getChannel();
                    if (!TextUtils.isEmpty(channel)) {
                        String channelvale = StringDecoder2.decode(new byte[]{}, 188) + channel.trim();
                        versionTv.setText(channelvale);
                        layout.addView(versionTv, childParams);
                    } else {
                        versionTv.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(getInstance().getFooterText())) {
                        //在页面中添加这一部分内容
                        layout.addView(eMailTv, childParams);
                    } else {
                        eMailTv.setVisibility(View.GONE);
                    }
                }
                // This runs for both custom and built-in layouts. It shows the DeviceInfoCollector
                // value when there is one and hides the view otherwise.
                TextView versionText = (TextView) view.findViewById(R.id.wtw);
                final String imi = DeviceInfoCollector.getHashedDeviceIdAlt();
                if (!TextUtils.isEmpty(imi)) {
                    versionText.setText(imi);
                    versionText.setVisibility(View.VISIBLE);
                } else {
                    versionText.setVisibility(View.GONE);
                }
            }
        } else {
            view = null;
        }
        if (view != null) {
            // Counts ACTION_DOWN events that fall in the top-left 200 by 200 pixel square (raw
            // pixels, not dp). Taps elsewhere neither count nor reset the counter.
            view.setOnTouchListener(new View.OnTouchListener() {
                // Shared across all touches on this view for as long as the listener lives.
                public int clickTimes = 0;

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        float eventX = e.getX();
                        float eventY = e.getY();
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 223),
                                StringDecoder.decode(new byte[]{}, 124)
                                        + clickTimes);
                        if (eventX < 200 && eventY < 200) {
                            // The third counted tap fires the action. Resetting to -1000 means
                            // 1003 more counted taps are needed before it fires again.
                            if (++clickTimes >= 3) {
                                //重置
                                clickTimes = -1000;
                                try {
                                    // A report failure is printed, and the device summary is still
                                    // logged afterwards.
                                    ErrorReporter.report(SdkManager.getShared().getContext2());
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                String deviceMessage = StringDecoder2.decode(new byte[]{}, 252)
                                        + DeviceInfoCollector.getDeviceInfoSummary();
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 12),
                                        deviceMessage);
                            }
                        }
                    }
                    // Returns true, so every touch that reaches this view is consumed and never
                    // passed up to its parents.
                    return true;
                }
            });
        }
        return view;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void onBannerShown(int showCount) {

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getChannel() {
        return channel;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Serves as resolveChannel's fallback when no channel value is stored.
     */
    public String getVersionName() {
        return RemoteSettings.getShared().getExtraData();
    }

    public boolean isShowNavBar() {
        return showNavBar;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    /**
     * Only null or empty text takes the default. Text such as " 5" or "3.0" throws
     * NumberFormatException, which ends loadConfig's remaining settings.
     */
    public final int parseIntOrDefault(String val, int defaultValue) {
        if (!TextUtils.isEmpty(val)) {
            return Integer.parseInt(val);
        } else {
            return defaultValue;
        }
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getInterval() {
        return interval;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public String getSmallText() {
        return smallText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Below KitKat this always returns the default. It also returns the default when the key maps
     * to null, which is how loadConfig tells a missing key from an empty one when the default is
     * null.
     */
    public final String getConfigValue(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getMetaMap().containsKey(key) && getMetaMap().get(key) != null) {
                return getMetaMap().get(key);
            }
        }
        return defaultValue;
    }
}
