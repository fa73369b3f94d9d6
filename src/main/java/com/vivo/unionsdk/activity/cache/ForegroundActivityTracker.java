/*
 * Extends the activity map to pick a top activity and to drive the shared ActivityStateTracker
 * state machine. recordState sorts each resumed activity into a primary or secondary hash using
 * ActivityFilter, lets the superclass update the map, then pushes state codes to the singleton
 * unless its state is 1. restoreActivities merges a previously captured map and subscribes this
 * tracker as a listener. When the singleton later reports state 2, setState unsubscribes and
 * replays the states the current map implies.
 */
package com.vivo.unionsdk.activity.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.account.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.account.lifecycle.ActivityStateTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityTracker extends ActivityTracker implements ActivityStateListener {

    /**
     * Hash of the most recently resumed activity that ActivityFilter calls primary; 0 until set.
     * It is not cleared on destroy, so its map lookup can return null.
     */
    private int primaryActivityHash;
    /**
     * Hash of the most recently resumed non-primary activity, used only as a fallback by
     * getTopActivity.
     */
    private int secondaryActivityHash;

    /**
     * Only hashes not already tracked are copied, so live entries win over restored ones; a copied
     * entry in state 3 becomes the primary. The listener is added after the merge.
     */
    public void restoreActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int hash = activities.keyAt(i);
            LOG.d(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 108) + hash);
            if (this.activities.get(hash) == null) {
                this.activities.put(hash, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    primaryActivityHash = hash;
                }
            }
        }
        ActivityStateTracker.getInstance().addListener(this);
    }

    /**
     * Returns the primary activity if its entry is still tracked, otherwise the secondary one,
     * otherwise null. The entry's state is not checked, so a paused or stopped primary is still
     * returned.
     */
    public Activity getTopActivity() {
        ActivityInfo activityInfo = activities.get(primaryActivityHash);
        LOG.d(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 37) + primaryActivityHash + StringDecoder.decode(new byte[]{}, 49) + activityInfo);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        } else {
            activityInfo = activities.get(secondaryActivityHash);
            if (activityInfo != null) {
                return activityInfo.mActivity;
            }
        }
        return null;
    }

    @Override
    public void recordState(Activity activity, int state) {
        int hashCode = activity.hashCode();

        // Must be computed before the superclass call inserts this activity, or it would never be
        // true.
        boolean firstActivity = activities.size() == 0;
        boolean closePrimaryActivity = false;
        boolean pausePrimaryActivity = false;

        // Classification uses the hashes as they stand before this event is stored; stopped (5)
        // and paused (4) flags apply only to the current primary.
        if (state == 3) {
            boolean primaryActivity = ActivityFilter.isPrimaryActivity(activity.getClass().getCanonicalName());
            if (primaryActivity) {
                LOG.d(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 100));
                primaryActivityHash = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 42));
                secondaryActivityHash = hashCode;
            }
        } else if (primaryActivityHash == hashCode && state == 5) {
            LOG.d(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 137));
            closePrimaryActivity = true;
        } else if (primaryActivityHash == hashCode && state == 4) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 163));
            pausePrimaryActivity = true;
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 30) + hashCode + StringDecoder2.decode(new byte[]{}, 176) + state);

        // Runs after classification and before the pushes, so the emptiness check at the end sees
        // this event, including a destroy removal.
        super.recordState(activity, state);

        // While the singleton is in state 1 the map and hashes still update, but no state is
        // pushed.
        if (ActivityStateTracker.getInstance().getState() == 1) {
            return;
        }
        // Pushes happen in a fixed order: 3 for the first tracked activity, 7 when the primary
        // stops, 5 when it pauses or else 4 when a primary resumes, and 6 last if the map is now
        // empty. For example, destroying the only tracked activity removes it, leaves size 0, and
        // pushes 6.
        if (firstActivity) {
            ActivityStateTracker.getInstance().setState(3);
        }
        if (closePrimaryActivity) {
            ActivityStateTracker.getInstance().setState(7);
        }
        if (pausePrimaryActivity) {
            ActivityStateTracker.getInstance().setState(5);
        } else if (state == 3) {
            boolean primaryActivity = ActivityFilter.isPrimaryActivity(activity.getClass().getCanonicalName());
            if (primaryActivity) {
                ActivityStateTracker.getInstance().setState(4);
            }
        }
        if (activities.size() == 0) {
            ActivityStateTracker.getInstance().setState(6);
        }
    }

    /**
     * Listener callback from the singleton; only state 2 is handled. It detaches this listener,
     * then replays 3 if any activity is tracked and 4 if the primary's entry still exists.
     */
    @Override
    public void setState(int state) {
        if (state == 2) {
            ActivityStateTracker.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityStateTracker.getInstance().setState(3);
            }
            if (activities.get(primaryActivityHash) != null) {
                ActivityStateTracker.getInstance().setState(4);
            }
        }
    }
}
