/*
 * Carries one ad click's data from the view that caught it to the click handling and reports:
 * create() fills the pointer positions, the handler flag and the click mode, and the other values
 * are added one by one through setters that each return this, so a caller chains them in any
 * order. Nothing is checked on the way in, and any value never set keeps its Java default (0,
 * false or null).
 */
package com.vivo.mobilead.model;

import android.view.View;

/** Where and how an ad was clicked, as the widgets capture it for the click handling and reports. */
public class AdClickInfo {
    private int rawX;
    private int rawY;
    private int x;
    private int y;
    private boolean handlerClick;
    /**
     * Null until create() or setClickMode gives one; getClickMode returns it as stored.
     */
    private AdEventTypes.AdClickMode clickMode;
    /**
     * Holds a reference to the clicked view for as long as this object is kept.
     */
    private View view;
    private int area;
    private boolean handlerJump;
    private double primaryValue;
    private double secondaryValue;
    /**
     * Public and also set through setClickType, so direct writes and the setter reach the same
     * field.
     */
    public int clickType;
    private int sourceType;
    private int widgetIndex;
    /**
     * The down and up coordinates are public fields with matching setters; a caller may write them
     * either way.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    private boolean valid;
    private int source;
    private double sensorStrength;
    private double sensorAngle;
    /** The clicked area's size and the ad request's type, for the click reports. */
    public int width;
    public int height;
    public int reqType;
    private boolean autoDownload;
    private int clickResult;
    private String sourceAppend;
    private String adId;
    private int scene;
    private double offsetX;
    private double offsetY;
    private int triggerType;
    private int clickArea;
    private int clickPosition;
    private BackUrlInfo backUrlInfo;
    private boolean isLink;
    private boolean deepLink;
    private boolean autoClick;
    private int actionType;
    private int position;
    private String sourceTag;
    /**
     * Public and written directly; none of the setters here touches it.
     */
    public String clickExtra;

    /**
     * Each argument goes to the setter of the same name; create(120, 640, 20, 40, true, mode)
     * gives rawX 120, rawY 640, x 20, y 40, handlerClick true and that click mode.
     */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean handlerClick, AdEventTypes.AdClickMode clickMode) {
        return new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setHandlerClick(handlerClick).setClickMode(clickMode);
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setHandlerClick(boolean handlerClick) {
        this.handlerClick = handlerClick;
        return this;
    }

    public AdClickInfo setClickMode(AdEventTypes.AdClickMode clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    /**
     * The view is kept as given; passing null clears it.
     */
    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickInfo setPrimaryValue(double primaryValue) {
        this.primaryValue = primaryValue;
        return this;
    }

    public AdClickInfo setSecondaryValue(double secondaryValue) {
        this.secondaryValue = secondaryValue;
        return this;
    }

    public AdClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdClickInfo setWidgetIndex(int widgetIndex) {
        this.widgetIndex = widgetIndex;
        return this;
    }

    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdClickInfo setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public AdClickInfo setSource(int source) {
        this.source = source;
        return this;
    }

    public AdClickInfo setSensorStrength(double sensorStrength) {
        this.sensorStrength = sensorStrength;
        return this;
    }

    public AdClickInfo setSensorAngle(double sensorAngle) {
        this.sensorAngle = sensorAngle;
        return this;
    }

    /** Whether the click starts the app's download at once. */
    public AdClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    /** What the click opened (AdDownloader's result). */
    public AdClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdClickInfo setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Doubles kept at full precision, unlike the int coordinates above.
     */
    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickInfo setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        return this;
    }

    /**
     * Separate from the flag that setIsLink sets; each is kept in its own field.
     */
    public AdClickInfo setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickInfo setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /**
     * Writes the public reqType field, so this setter and a direct write are interchangeable.
     */
    public AdClickInfo setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    public AdClickInfo setIsLink(boolean isLink) {
        this.isLink = isLink;
        return this;
    }

    /**
     * The getters return the stored values unchanged, with 0 for any coordinate that neither
     * create() nor a setter filled.
     */
    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public AdEventTypes.AdClickMode getClickMode() {
        return clickMode;
    }

    public int getArea() {
        return area;
    }

    /**
     * False unless setHandlerJump(true) was called; independent of the handlerClick flag that
     * create() sets.
     */
    public boolean isHandlerJump() {
        return handlerJump;
    }
}
