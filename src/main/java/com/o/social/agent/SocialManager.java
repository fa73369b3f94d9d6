/*
 * Loads social platform agents whose class names are listed in asset config files, then forwards
 * activity lifecycle events and social actions such as login, share, invite and user info to them
 * by integer type. init() runs its body once per instance: loadAgentsFromConfig fills a static
 * name list, instantiateAgent loads each class by reflection, and an agent joins the agents list
 * only when its own init callback runs; init then reads a default type from an assets XML file.
 * Most action methods find the agent with getAgent, post the work through HandlerUtils.post2, copy
 * callback data into a HashMap with setExtras and pass it to SocialBridge. A separate path stores
 * wxAppId and queues StringCallback listeners until setWxAppid supplies it.
 */
package com.o.social.agent;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.init.SdkManager;
import app.share.manager.ShareManager;
import app.util.AssetFileLoader;
import app.util.HandlerUtils;
import app.util.LogUtils;
import net.sdk.callback.ConfigCallback;
import net.sdk.callback.ConfigData;
import net.sdk.callback.StringCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.platform.social.SocialPlatform;
import com.torletor.bridge.SocialBridge;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 社交模块管理器.
 */
public class SocialManager {
    /**
     * Static, so it is shared by every instance. loadAgentsFromConfig clears and refills it, and
     * init walks it to instantiate agents.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SocialManager instance = null;
    /**
     * Holds only agents whose init callback has already run. Every lookup scans it in insertion
     * order, so the first agent with a matching type wins.
     */
    private List<SocialPlatform> agents = new ArrayList<>();
    /**
     * Set to true before any loading starts, so init's body runs at most once, even if loading
     * later throws.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs. init then sets 1 and may change it to 2, 3 or 4 from the assets
     * config. getDefaultAgent reads it.
     */
    private int defaultAgentType = 0;
    /**
     * Volatile, so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppId;
    /**
     * Callbacks waiting for wxAppId. The list is created lazily in registerWxConfigCallback, so it
     * is null until the first registration.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

    /**
     * Static accessor that the init callback in instantiateAgent uses to reach the agents list of
     * the outer instance.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }

    /**
     * Hands the current wxAppId to each queued callback and removes it, so each callback fires at
     * most once. Callbacks receive whatever setWxAppid stored, even null or empty. If nothing is
     * queued, it only logs a warning.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 160));
            } else {
                // A CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the
                // loop does not throw ConcurrentModificationException.
                Iterator<StringCallback> iterator = this.wxConfigCallbacks.iterator();
                while (iterator.hasNext()) {
                    StringCallback next = iterator.next();
                    next.onResult(this.wxAppId);
                    this.wxConfigCallbacks.remove(next);
                }
            }
        }
    }

    /**
     * Collects the agent class names declared in the config files.
     */
    private void loadAgentsFromConfig(Context context) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 65));
        if (context != null) {
            // Clearing first means a repeated call replaces the collected names instead of
            // appending to them.
            agentClassNames.clear();
            try {
                // The value looked up through ShareManager is the key that AssetFileLoader uses to
                // pick which config files to return.
                String configKey = ShareManager.getShareManager().lookupString(StringDecoder.decode(new byte[]{-113, -19, -66, -47, -78, -37, -70, -42, -112, -7, -107, -16, -125}, 248));
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 198) + configKey);
                List<String> listConfigFiles = AssetFileLoader.loadConfigFiles(context, configKey);
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 23) + listConfigFiles);
                // With no files it returns early and leaves agentClassNames empty, so init
                // instantiates no agents.
                if (listConfigFiles == null || listConfigFiles.size() == 0) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 89));
                    return;
                }
                for (String configXml : listConfigFiles) {
                    // Each entry is an XML string, turned into bytes with the platform default
                    // charset and parsed with a fresh DOM builder.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(configXml.getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 237));
                        // Only the first matching element in each file is used, so each file
                        // contributes at most one class name. item(0) returns null when there is
                        // no match, which the next check handles.
                        Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 144)).item(0);
                        if (element != null) {
                            agentClassNames.add(element.getTextContent());
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 89) + element.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException, ParserConfigurationException or SAXException ends the loop at
                // the failing file but keeps the names already collected. RuntimeExceptions and
                // Errors are logged and rethrown out of init after inited has already been set.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (RuntimeException | Error e) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 103));
                throw e;
            }
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 231));
        }
    }

    /**
     * Loads the named agent class and registers it once its init has completed.
     */
    private void instantiateAgent(final String className) {
        // A null name is logged and then skipped by the check below.
        final String loadMessage = StringDecoder2.decode(new byte[]{}, 86) + className;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 13), loadMessage);
        if (className != null) {
            Class<SocialPlatform> platformClass = SocialPlatform.class;
            ClassLoader classLoader = getClass().getClassLoader();
            try {
                // The class is loaded with this class's own loader. Classes that do not implement
                // SocialPlatform are ignored. Any failure in loading, instantiating or init is
                // swallowed, so one bad name does not stop the others.
                Class<?> agentClass = classLoader.loadClass(className);
                if (platformClass.isAssignableFrom(agentClass)) {
                    // newInstance needs an accessible no-argument constructor.
                    final SocialPlatform agent = (SocialPlatform) agentClass.newInstance();
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 250));
                    // The agent is not registered here. It is added to agents only when its init
                    // runs this Runnable, so an agent that never calls it stays invisible to
                    // getAgent.
                    agent.init(SdkManager.getShared().getContext2(), new Runnable() {
                        @Override
                        public void run() {
                            String initMessage = StringDecoder2.decode(new byte[]{}, 253) + className;
                            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 250), initMessage);
                            SocialManager.getAgents(SocialManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception unused) {
            }
        }
    }

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Each lifecycle method below forwards the event to every registered agent in insertion order.
     * With no agents it does nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (SocialPlatform agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (SocialPlatform agent : this.agents) {
            agent.onConfigurationChanged(activity, configuration);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Calling init here means the first activity creation triggers agent loading. An agent
        // whose init callback has not run yet misses this onCreate.
        init();
        for (SocialPlatform agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialPlatform agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (SocialPlatform agent : this.agents) {
            agent.onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onStart(activity);
        }
    }

    /**
     * The agent is looked up on the singleton rather than on this. For an unknown type nothing
     * happens. The result map filled by setExtras is sent with the type to
     * SocialBridge.dUoHPTsAlRhtOsE.
     */
    public void askPeopleForSomething(int agree, String[] keys, String title, String name, int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(agree, keys, title, name, new ConfigCallback() {
                @Override
                public void onResult(ConfigData baseModel) {
                    HashMap<String, String> result = new HashMap<>();
                    baseModel.setExtras(result);
                    SocialBridge.dUoHPTsAlRhtOsE(agentType, result);
                }
            });
        }
    }

    /**
     * Linear scan by getType(). Returns null when no agent matches, including before init has
     * registered any agents.
     */
    public SocialPlatform getAgent(int agentType) {
        for (SocialPlatform agent : this.agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    public SocialPlatform getDefaultAgent() {
        // Before init the type is 0, so this returns an agent only if one reports type 0.
        return getAgent(this.defaultAgentType);
    }

    /**
     * Returns null both when no agent matches and when the agent has no login result, so callers
     * cannot tell these cases apart.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent == null) {
            return null;
        }
        ConfigData loginResult = agent.getLoginResult();
        if (loginResult != null) {
            HashMap<String, String> result = new HashMap<>();
            loginResult.setExtras(result);
            return result;
        }
        return null;
    }

    /**
     * Works like getLoginResult: a new map passed to setExtras, or null when there is no agent or
     * no user info.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent == null) {
            return null;
        }
        ConfigData userInfo = agent.getUserInfo();
        if (userInfo != null) {
            HashMap<String, String> result = new HashMap<>();
            userInfo.setExtras(result);
            return result;
        }
        return null;
    }

    public void init() {
        // The instance lock plus the inited flag keep concurrent activityOnCreate calls from
        // loading agents twice.
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                loadAgentsFromConfig(SdkManager.getShared().getContext2());
                Iterator<String> it = agentClassNames.iterator();
                while (it.hasNext()) {
                    instantiateAgent(it.next());
                }
                // 1 is the fallback when the assets file is missing or unreadable, when the
                // element is absent, or when its text matches none of the four names compared
                // below.
                this.defaultAgentType = 1;

                // The default agent type may be overridden by the assets config.
                try {
                    // Opening a missing asset throws, and the empty catch below then leaves the
                    // default at 1.
                    InputStream stream = SdkManager.getShared().getContext2().getAssets().open(StringDecoder.decode(new byte[]{}, 37));
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
                    if (documentElement != null) {
                        Element element = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 40)).item(0);
                        if (element != null) {
                            String textContent = element.getTextContent();
                            // The text is compared ignoring case against four names, mapped in
                            // order to 1 through 4. For example, text matching the second name
                            // sets the default to 2. The first comparison repeats the fallback
                            // value.
                            if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 172))) {
                                this.defaultAgentType = 1;
                            } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 14))) {
                                this.defaultAgentType = 2;
                            } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 40))) {
                                this.defaultAgentType = 3;
                            } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 252))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Runs later through HandlerUtils.post2. A null map does nothing. The agent type comes from a
     * map value through Integer.parseInt, which throws NumberFormatException inside the posted
     * task when the value is not numeric. The invite result callback does nothing with the result.
     */
    public void invite(final HashMap<String, String> hashMap) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 149)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 9))));
                    if (agent != null) {
                        agent.invite(hashMap, new ConfigCallback() {
                            @Override
                            public void onResult(ConfigData baseModel) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns FALSE when the map is null, the checked key is absent or no agent matches. The
     * parseInt call can throw as it does in invite.
     */
    public Boolean inviteEnable(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            if (hashMap.get(StringDecoder.decode(new byte[]{}, 190)) != null) {
                SocialPlatform agent = getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 32))));
                if (agent != null) {
                    return agent.inviteEnable();
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * This and the next two queries return false when no agent of that type is registered.
     */
    public boolean isInited(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Does nothing when no agent of that type is registered.
     */
    public void launchMiniProgram(int agentType, String id, String path) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(id, path);
        }
    }

    public void launchPage(int type, String page, String articleId) {
        // Only type 3 is handled; other types are ignored.
        if (type == 3) {
            try {
                // getPackageInfo throws when the package is not installed. That exception, or a
                // failure in the startActivity below, sends control to the fallback, which builds
                // its URI from articleId instead of page.
                SdkManager.getShared().getContext2().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 18), 0);
                SdkManager.getShared().getContext2().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 30), Uri.parse(StringDecoder2.decode(new byte[]{}, 179) + page)));
            } catch (Exception unused) {
                SdkManager.getShared().getContext2().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 42), Uri.parse(StringDecoder2.decode(new byte[]{}, 21) + articleId)));
            }
        }
    }

    /**
     * Posted to run later. The result map goes to SocialBridge.AzyNLzrANMVJxNPXG with the agent
     * type. With no matching agent nothing is reported.
     */
    public void login(final int agentType) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ConfigCallback() {
                        @Override
                        public void onResult(ConfigData baseModel) {
                            HashMap<String, String> result = new HashMap<>();
                            baseModel.setExtras(result);
                            SocialBridge.AzyNLzrANMVJxNPXG(agentType, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as login(int), except that loginType is passed through to the agent's two-argument
     * login.
     */
    public void login(final int agentType, final int loginType) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new ConfigCallback() {
                        @Override
                        public void onResult(ConfigData baseModel) {
                            HashMap<String, String> result = new HashMap<>();
                            baseModel.setExtras(result);
                            SocialBridge.AzyNLzrANMVJxNPXG(agentType, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback gets the agent's result directly. When no agent matches it receives
     * null, so the callback must not be null in that case.
     */
    public void login(final int agentType, final ConfigCallback configCallback) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(configCallback);
                } else {
                    configCallback.onResult(null);
                }
            }
        });
    }

    /**
     * Posted to run later. It does nothing when no agent of that type is registered.
     */
    public void logout(final int agentType) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Posted to run later. It does nothing when no agent of that type is registered.
     */
    public void openApplication(final int agentType) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1. When no such agent exists the callback receives null.
     */
    public void openWxCustomer(final String id, final String path, final ConfigCallback configCallback) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(id, path, configCallback);
                } else {
                    configCallback.onResult(null);
                }
            }
        });
    }

    /**
     * When wxAppId is already non-empty, the callback runs at once on the calling thread and is
     * never queued. Otherwise it waits for setWxAppid. A null callback is ignored, but the list is
     * still created.
     */
    public void registerWxConfigCallback(StringCallback stringCallback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (stringCallback != null) {
            if (!TextUtils.isEmpty(this.wxAppId)) {
                stringCallback.onResult(this.wxAppId);
            } else {
                this.wxConfigCallbacks.add(stringCallback);
            }
        }
    }

    public void setUserInfo(int agentType, HashMap<String, String> hashMap) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(hashMap);
        }
    }

    /**
     * The value is stored before flushing, so every queued callback receives it, even if it is
     * null or empty.
     */
    public void setWxAppid(final String appId) {
        this.wxAppId = appId;
        flushWxConfigCallbacks();
    }

    /**
     * Same parsing and lookup rules as invite. A null share result is dropped. Otherwise the map
     * is sent to SocialBridge.QQnXilcKks without the agent type.
     */
    public void share(final HashMap<String, String> hashMap) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 22)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder2.decode(new byte[]{}, 8))));
                    if (agent != null) {
                        agent.share(hashMap, new ConfigCallback() {
                            @Override
                            public void onResult(ConfigData baseModel) {
                                if (baseModel != null) {
                                    baseModel.getAppId();
                                    HashMap<String, String> result = new HashMap<>();
                                    baseModel.setExtras(result);
                                    SocialBridge.QQnXilcKks(result);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A type of 0 calls the one-argument updateUserInfo. Any other value is passed to the agent.
     * Both paths report the map and agentType to SocialBridge.OnvvvJELtEKUCRZ.
     */
    public void updateUserInfo(final int agentType, final int type) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    if (type == 0) {
                        agent.updateUserInfo(new ConfigCallback() {
                            @Override
                            public void onResult(ConfigData baseModel) {
                                HashMap<String, String> result = new HashMap<>();
                                baseModel.setExtras(result);
                                SocialBridge.OnvvvJELtEKUCRZ(agentType, result);
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ConfigCallback() {
                            @Override
                            public void onResult(ConfigData baseModel) {
                                HashMap<String, String> result = new HashMap<>();
                                baseModel.setExtras(result);
                                SocialBridge.OnvvvJELtEKUCRZ(agentType, result);
                            }
                        }, type);
                    }
                }
            }
        });
    }

    /**
     * The caller's callback receives the agent's result, or null when no agent matches the type.
     */
    public void updateUserInfo(final int agentType, final ConfigCallback configCallback) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(configCallback);
                } else {
                    configCallback.onResult(null);
                }
            }
        });
    }
}
