/*
 * Answers string lookups from a ConfigManager that is bound to the SDK context when the singleton
 * is built. Each lookup returns "" while shareHelper is null and otherwise passes through to a
 * ConfigManager method.
 */
package app.share.manager;

import app.init.SdkManager;
import app.util.ConfigManager;

import app.base.SingletonBase;

public class ShareManager extends SingletonBase {
	public ConfigManager shareHelper = null;

	public ShareManager() {
		shareHelper = ConfigManager.getInstance(SdkManager.getShared().getContext2());
	}

	public static ShareManager getShareManager() {
		return (ShareManager) ShareManager.getInstance(ShareManager.class);
	}

	public String lookupString(String key) {
		if (shareHelper == null) {
			return "";
		}
		return shareHelper.getValueOrDefault(key);
	}

	/**
	 * When shareHelper is null, this returns "" rather than defaultValue.
	 */
	public String lookupStringWith(String key, String defaultValue) {
		if (shareHelper == null) {
			return "";
		}
		return shareHelper.getGroupValue(key, defaultValue);
	}

	public String lookupFlagged(String key, boolean flag) {
		if (shareHelper == null) {
			return "";
		}
		return shareHelper.resolveKey(key, flag);
	}
}
