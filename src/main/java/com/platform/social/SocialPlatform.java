/*
 * Defines the base type for social-platform integrations that the SDK drives through one
 * interface. Login, logout, share, result handling, user-info queries and state checks are
 * abstract, so every platform must supply them. Activity lifecycle hooks and optional features
 * have empty or null/false defaults, so a subclass overrides only what it supports. showText is
 * the only method with real behaviour.
 */
package com.platform.social;

import app.init.SdkManager;
import net.sdk.callback.ConfigCallback;
import net.sdk.callback.ConfigData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

public abstract class SocialPlatform {
    /**
     * Each lifecycle hook has an empty body, so a platform overrides only the events it needs.
     */
    public void onSaveInstanceState(Activity ctx, Bundle outState) {
    }

    public void onStart(Activity ctx) {
    }

    public void onResume(Activity ctx) {
    }

    public void onRestart(Activity ctx) {
    }

    public void onPause(Activity ctx) {
    }

    public void onNewIntent(Activity ctx, Intent intent) {
    }

    public void onStop(Activity ctx) {
    }

    public void onDestroy(Activity ctx) {
    }

    public void onConfigurationChanged(Activity ctx, Configuration config) {
    }

    public void onCreate(Activity activity) {

    }

    /**
     * The default never runs finish, so a caller waiting on it gets no signal unless the subclass
     * calls it.
     */
    public void init(Context context, Runnable finish) {

    }

    /**
     * This typed overload is a no-op by default; the one-argument login below is abstract and must
     * always be implemented.
     */
    public void login(int loginType, ConfigCallback listener) {

    }

    public abstract void logout();

    public abstract void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data);

    public abstract int getType();

    public abstract void share(HashMap<String, String> data, ConfigCallback listener);

    public abstract boolean isLogined();

    public void openApplication() {

    }

    /*
     * 启动小程序
     * id:原始ID
     * */
    public void launchMiniProgram(String id, String path) {
    }

    /*
     * 打开微信客服
     * id:公众号 注企业id
     * */
    public void openWxCustomer(String id, String path, ConfigCallback callback) {

    }

    /**
     * getBaseInfo and getAppid return null unless overridden, so callers must handle null.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    public abstract void login(ConfigCallback listener);

    public abstract ConfigData getLoginResult();

    public abstract void updateUserInfo(ConfigCallback listener);

    public abstract void updateUserInfo(ConfigCallback listener, int type);

    public abstract ConfigData getUserInfo();

    public abstract boolean isSupport();

    /**
     * The default reports no invite support as a boxed false.
     */
    public Boolean inviteEnable() {
        return false;
    }

    public abstract boolean isInited();

    public void showText(String text) {
        // Uses the context held by the shared SdkManager rather than an Activity; Toast.makeText
        // must run on a thread with a Looper, normally the main thread.
        Context context = SdkManager.getShared().getContext2();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void invite(HashMap<String, String> config) {


    }

    /**
     * Empty by default, so the listener is never called back unless a subclass does so.
     */
    public void invite(HashMap<String, String> config, ConfigCallback listener) {


    }

    public void setUserInfo(HashMap<String, String> config) {

    }

    public abstract void askPeopleForSomething(int agree, String[] key, String title, String name, ConfigCallback config);

}
