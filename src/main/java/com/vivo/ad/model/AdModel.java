package com.vivo.ad.model;

/**
 * The interaction a template's Lottie widget offers: its action type, animation, touch box and shake settings.
 * Action types: 1 slide up, 2 slide or click, 3 shake, 4 shake or slide, 5 animation only, 6 click,
 * 7 click with an animation played once.
 */
public class AdModel {
    private int actionType;
    private String animationPath;
    private ExtraModel extraModel;
    private AdSettings settings;

    public static boolean isShakeType(int actionType) {
        return actionType == 3 || actionType == 4;
    }

    public static boolean isSlideType(int actionType) {
        return actionType == 1 || actionType == 2 || actionType == 4;
    }

    public static boolean isClickType(int actionType) {
        return actionType == 2 || actionType == 6 || actionType == 7;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getAnimationPath() {
        return animationPath;
    }

    public void setAnimationPath(String animationPath) {
        this.animationPath = animationPath;
    }

    public void setExtraModel(ExtraModel extraModel) {
        this.extraModel = extraModel;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public void setSettings(AdSettings settings) {
        this.settings = settings;
    }
}
