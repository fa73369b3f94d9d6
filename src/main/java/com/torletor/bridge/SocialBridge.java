/*
 * Links native code to the SocialManager singleton. Every method with a Java body except
 * placeholder passes its arguments unchanged to SocialManager.getInstance() and returns that
 * call's result. The native methods have no Java bodies and take ints and String-to-String
 * HashMaps. No state is kept here.
 */
package com.torletor.bridge;

import com.o.social.agent.SocialManager;

import java.util.HashMap;

public final class SocialBridge {

	/**
	 * Maps cross JNI as java.util.HashMap objects, so the native side sees the same keys and
	 * values the Java caller put in.
	 */
	public static native void AzyNLzrANMVJxNPXG(int type, HashMap<String, String> hashMap);

	public static native void EMsRmyoVDDmfBGgWrtCP(int requestCode, int resultCode);

	/**
	 * The singleton is looked up on every call, so each wrapper uses whatever instance getInstance
	 * returns at that moment.
	 */
	public static void share2(HashMap<String, String> shareInfos) {
		SocialManager.getInstance().share(shareInfos);
	}

	public static void login2(int type) {
		SocialManager.getInstance().login(type);
	}

	public static void openApplication2(int type) {
		SocialManager.getInstance().openApplication(type);
	}

	/**
	 * Two-int form of login, separate from login2, which passes only a type.
	 */
	public static void loginWithType(int agentType, int loginType) {
		SocialManager.getInstance().login(agentType, loginType);
	}

	public static void launchPage2(int type, String page, String articleId) {
		SocialManager.getInstance().launchPage(type, page, articleId);
	}

	public static native void OnvvvJELtEKUCRZ(int type, HashMap<String, String> hashMap);

	public static native void QQnXilcKks(HashMap<String, String> hashMap);

	public static native void XGCujU(HashMap<String, String> hashMap);

	public static boolean inviteEnable2(HashMap<String, String> hashMap) {
		return SocialManager.getInstance().inviteEnable(hashMap);
	}

	/**
	 * Empty body; returns at once.
	 */
	public static void placeholder() {

	}

	public static native void dUoHPTsAlRhtOsE(int type, HashMap<String, String> hashMap);

	public static void updateUserInfo2(int type, int companyId) {
		SocialManager.getInstance().updateUserInfo(type, companyId);
	}

	/**
	 * Hands SocialManager's map back as is, with no copy made here.
	 */
	public static HashMap<String, String> getLoginResult2(int type) {
		return SocialManager.getInstance().getLoginResult(type);
	}

	public static void askPeopleForSomething2(int type, String[] senders, String title, String content, int agentType) {
		SocialManager.getInstance().askPeopleForSomething(type, senders, title, content, agentType);
	}

	public static boolean isLogined2(int type) {
		return SocialManager.getInstance().isLogined(type);
	}

	public static void invite2(HashMap<String, String> hashMap) {
		SocialManager.getInstance().invite(hashMap);
	}

	public static boolean isSupportSocialAgent2(int type) {
		return SocialManager.getInstance().isSupportSocialAgent(type);
	}

	public static HashMap<String, String> getUserInfo2(int type) {
		return SocialManager.getInstance().getUserInfo(type);
	}

	public static void setUserInfo2(int type, HashMap<String, String> hashMap) {
		SocialManager.getInstance().setUserInfo(type, hashMap);
	}

	public static boolean isInited2(int type) {
		return SocialManager.getInstance().isInited(type);
	}

	public static native void tBnUwSd(int requestCode, HashMap<String, String> hashMap);

	public static void launchMiniProgram2(int type, String path, String data) {
		SocialManager.getInstance().launchMiniProgram(type, path, data);
	}

	public static native void wcqBjQTctuvvPGrbKC(HashMap<String, String> hashMap);

	/**
	 * Like the other wrappers, it adds no checks of its own before forwarding the type.
	 */
	public static void logout2(int type) {
		SocialManager.getInstance().logout(type);
	}

}
