// Stand-in for the vendor ad SDK's reward video Activity (com.vivo.mobilead.unified.reward.RewardVideoActivity).
// Shows the served ad in the SDK's reward page (RewardVideoView) on the ad's template (a template container
// element), tells the page its lifecycle, and the back key closes the page; the page reports to the ad's listener.
// Started without an ad, it closes.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoView;

public class RewardVideoActivity extends Activity {
    private RewardVideoView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.showing;
        UnifiedVivoRewardVideoAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        VafContext vafContext = new VafContext(this);
        View template = new Layout(vafContext, new ViewCache()).getNativeView();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        page = new RewardVideoView(this, new AdContainer(vafContext, template), portrait ? 45 : 0);
        page.setRewardVideoAdListener(ad.listener);
        page.setAdData(ad.ad, new BackUrlInfo(), ad.params.getPositionId(), 1, 0);
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        page.onCloseAd(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.onDestroy();
        }
    }
}
