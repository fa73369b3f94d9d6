/*
 * Routes ad requests to one of several agent objects held in public fields, chosen by the
 * request's ad-type string. loadAD, openAD, closeAD and clearTimeOutAd each log the type and map
 * it to an index with two switches: first by hashCode, then by equals against a string from
 * StringDecoder or StringDecoder2. They then call a specific method on the agent chosen for that
 * index, and an unmatched type makes the request fail. Each agent call is skipped when its field
 * is null, and loadAD can defer dispatch through HandlerUtils.postDelayed2 while baseInitAgent is
 * not enabled or a load delay is set.
 */
package ad.adapter.base;

import app.lifecycle.base.ActionHandler;
import app.lifecycle.base.ActivityHooks;
import app.lifecycle.base.BaseHooks;
import app.lifecycle.base.LifecycleCallbacks;
import app.lifecycle.base.PageHooks;
import app.lifecycle.base.PageInfo;
import app.lifecycle.base.ResumeHooks;
import view.NativeAdView;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The same hash constants recur across the dispatch methods, but each method compares against its
 * own decoded string and maps it to its own agent method, so the type-to-agent mapping must be
 * read per method.
 */
public abstract class AdAdapter
{
    /**
     * Filled in the constructor from getLogTag(). That is an overridable call made during
     * construction, so an override runs before the subclass's own field initializers and must not
     * read them.
     */
    public String TAG;
    /**
     * Gates loading: while it is non-null and its enabled flag is false, loadAdSource hands the
     * config to it and loadAD keeps postponing. openSplash also passes it to the splash agent as
     * its handler.
     */
    public ActionHandler baseInitAgent;
    /**
     * The agent fields are read in this class but never assigned here. Each may be null, in which
     * case the matching branch does nothing and the request is neither forwarded nor failed.
     */
    public ResumeHooks baseBannerAgent;
    public PageHooks baseIntersitialAgent;

    public ActivityHooks baseRewardVideoAgent;
    /**
     * Takes the largest share of types: six of the eleven indices in dispatchToAgent and eight of
     * the thirteen in clearTimeOutAd route to it.
     */
    public LifecycleCallbacks baseMsgAgent;
    public PageInfo baseSplashAgent;
    /**
     * Zero means loadAD dispatches immediately. Any non-zero value makes it post the dispatch with
     * this value scaled by 1000. It starts at 0 and changes only through setDelayLoadAdTime.
     */
    private int delayLoadAdTime;

    public AdAdapter() {
        this.TAG = this.getLogTag();
        this.delayLoadAdTime = 0;
    }

    /**
     * Empty default that nothing in this class calls, so an override runs only if the host invokes
     * it.
     */
    public void applicationOnCreate(final Application application) {
    }

    public void applicationAttachBaseContext(final Application application, final Context context) {
    }

    /**
     * Returns the base class's simple name, not the runtime subclass's, so every adapter that does
     * not override this logs under the same tag.
     */
    public String getLogTag() {
        return AdAdapter.class.getSimpleName();
    }

    /**
     * Default reports success without doing anything.
     */
    public boolean init(final Activity activity) {
        return true;
    }

    /**
     * Default returns false and touches no state.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Forwards the config only while the init agent exists and is not yet enabled; once it is
     * enabled or absent, the call is a no-op. The callback is an empty anonymous
     * ActionHandler.Callback2, so nothing the agent reports back is acted on here.
     */
    public void loadAdSource(final AdConfig adConfig) {
        if (this.baseInitAgent != null && !this.baseInitAgent.enabled) {
            this.baseInitAgent.handle(adConfig, new ActionHandler.Callback2() {});
        }
    }

    /**
     * Example: the init agent is present but disabled and delayLoadAdTime is 3. The call reposts
     * itself with 2000 until the agent is enabled. The next run then sees the delay and posts a
     * dispatch with 3000, which runs without rechecking the init agent.
     */
    public void loadAD(final AdRequest adRequest) {
        LogUtils.logInfo(this.TAG, StringDecoder.decode(new byte[]{}, 82) + adRequest.getAdType());
        // Read once and captured by the runnable, so a deferred dispatch uses this call's value.
        final String adType = adRequest.getAdType();
        if ((this.baseInitAgent != null && !this.baseInitAgent.enabled) || this.delayLoadAdTime != 0) {
            LogUtils.logInfo(this.TAG, adRequest.getAdName() + StringDecoder2.decode(new byte[]{}, 27) + adRequest.getAdType());
            // retry after 2 s while the init agent is not ready, otherwise dispatch after the configured delay
            final boolean waitInit = this.baseInitAgent != null && !this.baseInitAgent.enabled;
            // The flag is fixed at post time. delayLoadAdTime * 1000 is multiplied as int and
            // widened to long afterwards, so values above 2,147,483 wrap before widening.
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (waitInit) {
                        AdAdapter.this.loadAD(adRequest);
                    } else {
                        AdAdapter.this.dispatchToAgent(adType, adRequest);
                    }
                }
            }, (waitInit ? 2000L : (this.delayLoadAdTime * 1000)));
            // Returning here keeps the immediate dispatch below from running in addition to the
            // posted one.
            return;
        }
        this.dispatchToAgent(adType, adRequest);
    }

    /**
     * The first switch leaves n at -1 when the hash matches no case, or when it matches but equals
     * fails. The second switch acts on n, with indices 6 and 10 sharing one branch.
     */
    private void dispatchToAgent(final String adType, final AdRequest adRequest) {
        int n = -1;
        switch (adType.hashCode()) {
            case -1643404568: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 210))) {
                    n = 0;
                }
                break;
            }
            case -1396342996: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 37))) {
                    n = 1;
                }
                break;
            }
            case -985760068: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 16))) {
                    n = 2;
                }
                break;
            }
            case -895866265: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 206))) {
                    n = 3;
                }
                break;
            }
            case 108417: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    n = 4;
                }
                break;
            }
            case 3091780: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 134))) {
                    n = 5;
                }
                break;
            }
            case 3226745: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 7))) {
                    n = 6;
                }
                break;
            }
            case 112202875: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 255))) {
                    n = 7;
                }
                break;
            }
            case 115328330: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 19))) {
                    n = 8;
                }
                break;
            }
            case 433879839: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 211))) {
                    n = 9;
                }
                break;
            }
            case 797318756: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 151))) {
                    n = 10;
                }
                break;
            }
        }
        // Each branch returns after at most one agent call, so a request is forwarded once or not
        // at all.
        switch (n) {
            case 0: {
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onPageStop(adRequest);
                }
                return;
            }
            case 1: {
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onPageResume(adRequest);
                }
                return;
            }
            case 2: {
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPagePause(adRequest);
                }
                return;
            }
            case 3: {
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.attach(adRequest);
                }
                return;
            }
            case 4: {
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onPagePause(adRequest);
                }
                return;
            }
            case 5: {
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onPageCreate(adRequest);
                }
                return;
            }
            case 6:
            case 10: {
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onPageResume(adRequest);
                }
                return;
            }
            case 7: {
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onPageResume(adRequest);
                }
                return;
            }
            case 8: {
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onPageStart(adRequest);
                }
                return;
            }
            case 9: {
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPageStop(adRequest);
                }
                return;
            }
            // Reached only for n = -1, i.e. a type no case above matched.
            default: {
                adRequest.fail("", StringDecoder2.decode(new byte[]{}, 138));
                return;
            }
        }
    }

    /**
     * Empty default; nothing here loads or shows unless a subclass overrides it.
     */
    public void loadAndShowAD(final AdRequest adRequest) {
    }

    /**
     * Only the banner and splash branches pass downloadState on; the other agents receive just the
     * request.
     */
    public void openAD(final AdRequest adRequest, final AdContainer downloadState) {
        LogUtils.logInfo(this.TAG, StringDecoder.decode(new byte[]{}, 36) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        int n = -1;
        switch (adType.hashCode()) {
            case -1643404568: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 121))) {
                    n = 0;
                }
                break;
            }
            case -1396342996: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 210))) {
                    n = 1;
                }
                break;
            }
            case -985760068: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 254))) {
                    n = 2;
                }
                break;
            }
            case -895866265: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 166))) {
                    n = 3;
                }
                break;
            }
            case 112202875: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 62))) {
                    n = 4;
                }
                break;
            }
            case 433879839: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 93))) {
                    n = 5;
                }
                break;
            }
        }
        // default is written first but is still taken only for n = -1. Index 0 returns without any
        // agent call, so that request neither fails nor is forwarded.
        switch (n) {
            default: {
                adRequest.fail("", StringDecoder2.decode(new byte[]{}, 34));
                return;
            }
            case 0: {
                return;
            }
            case 1: {
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onPageAttach(adRequest, downloadState);
                    return;
                }
                return;
            }
            case 2: {
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPageStart(adRequest);
                    return;
                }
                return;
            }
            case 3: {
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.bindTo(adRequest, downloadState);
                    return;
                }
                return;
            }
            case 4: {
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onPagePause(adRequest);
                    return;
                }
                return;
            }
            // The last case falls out of the switch instead of returning, which ends the method
            // the same way.
            case 5: {
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPageDestroy(adRequest);
                }
            }
        }
    }

    /**
     * Default returns null, so callers must handle null unless a subclass overrides this.
     */
    public NativeAdView getNativeAd(final AdRequest adRequest) {
        return null;
    }

    /**
     * Recognises only five indices, fewer than dispatchToAgent, so any other type fails the
     * request here.
     */
    public void closeAD(final AdRequest adRequest) {
        LogUtils.logInfo(this.TAG, StringDecoder2.decode(new byte[]{}, 226) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        int n = -1;
        switch (adType.hashCode()) {
            case -1396342996: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 68))) {
                    n = 0;
                }
                break;
            }
            case -985760068: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 84))) {
                    n = 1;
                }
                break;
            }
            case -895866265: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 96))) {
                    n = 2;
                }
                break;
            }
            case 112202875: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 188))) {
                    n = 3;
                }
                break;
            }
            case 433879839: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 55))) {
                    n = 4;
                }
                break;
            }
        }
        switch (n) {
            default: {
                adRequest.fail("", StringDecoder.decode(new byte[]{}, 45));
                return;
            }
            case 0: {
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onPageCreate(adRequest);
                    return;
                }
                return;
            }
            case 1: {
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPageCreate(adRequest);
                    return;
                }
                return;
            }
            // The splash branch calls reset() with no arguments, so the request never reaches the
            // splash agent.
            case 2: {
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.reset();
                    return;
                }
                return;
            }
            case 3: {
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onPageCreate(adRequest);
                    return;
                }
                return;
            }
            case 4: {
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPageResume(adRequest);
                }
            }
        }
    }

    /**
     * Copies the current baseInitAgent into the splash agent's handler field right before report,
     * so a replaced init agent is picked up on each call. With no splash agent, only a warning is
     * logged and the four arguments are dropped.
     */
    public void openSplash(final String slotId, final String appId, final String posKey, final String type) {
        if (this.baseSplashAgent != null) {
            this.baseSplashAgent.handler = this.baseInitAgent;
            this.baseSplashAgent.report(slotId, appId, posKey, type);
            return;
        }
        LogUtils.logWarn(this.TAG, StringDecoder2.decode(new byte[]{}, 18));
    }

    /**
     * Unlike the other dispatchers, this picks an agent into a BaseHooks variable and makes one
     * shared call, so every agent field type must be assignable to BaseHooks. Three of its
     * thirteen hash constants appear in no other method here.
     */
    public void clearTimeOutAd(final AdRequest adRequest) {
        LogUtils.logInfo(this.TAG, StringDecoder2.decode(new byte[]{}, 28) + adRequest.getAdType());
        final String adType = adRequest.getAdType();
        int n = -1;
        switch (adType.hashCode()) {
            case -2143881299: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                    n = 0;
                }
                break;
            }
            case -1733298371: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 38))) {
                    n = 1;
                }
                break;
            }
            case -1396342996: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 112))) {
                    n = 2;
                }
                break;
            }
            case -985760068: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 236))) {
                    n = 3;
                }
                break;
            }
            case -895866265: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    n = 4;
                }
                break;
            }
            case 108417: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                    n = 5;
                }
                break;
            }
            case 3091780: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 184))) {
                    n = 6;
                }
                break;
            }
            case 3226745: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 143))) {
                    n = 7;
                }
                break;
            }
            case 112202875: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 85))) {
                    n = 8;
                }
                break;
            }
            case 115328330: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 242))) {
                    n = 9;
                }
                break;
            }
            case 433879839: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 122))) {
                    n = 10;
                }
                break;
            }
            case 797318756: {
                if (adType.equals(StringDecoder2.decode(new byte[]{}, 2))) {
                    n = 11;
                }
                break;
            }
            case 2027751386: {
                if (adType.equals(StringDecoder.decode(new byte[]{}, 139))) {
                    n = 12;
                }
                break;
            }
        }
        // Assigned in every case that reaches the call; default returns first, which keeps the
        // final variable definitely assigned.
        final BaseHooks agent;
        switch (n) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12: {
                agent = this.baseMsgAgent;
                break;
            }
            case 2: {
                agent = this.baseBannerAgent;
                break;
            }
            case 3:
            case 10: {
                agent = this.baseIntersitialAgent;
                break;
            }
            case 4: {
                agent = this.baseSplashAgent;
                break;
            }
            case 8: {
                agent = this.baseRewardVideoAgent;
                break;
            }
            default: {
                adRequest.fail("", StringDecoder2.decode(new byte[]{}, 89));
                return;
            }
        }
        // A missing agent ends the call silently; only an unknown type produces a fail call.
        if (agent == null) {
            return;
        }
        // Only the request id is handed over, not the request itself.
        agent.unsupported(adRequest.getId());
    }

    /**
     * Subclasses must implement this; nothing in this class calls it.
     */
    public abstract void checkAD(final AdRequest adRequest);

    public abstract String getName();

    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * No validation: any int is stored. The change affects later loadAD calls only, and runnables
     * already posted keep the delay computed when they were posted.
     */
    public void setDelayLoadAdTime(final int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

}
