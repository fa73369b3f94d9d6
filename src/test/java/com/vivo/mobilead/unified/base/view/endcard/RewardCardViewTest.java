/*
 * Exercises RewardCardView in a live Robolectric activity: each test gets a card fed with an ad
 * parsed from JSON, and a CardClickListener that records every call into calls and infos. The
 * layout tests show that all three layout builders throw before they add any child. They also show
 * that refreshCard and hideCard throw a NullPointerException until the video is marked finished.
 * The click tests call btnClickListener and bgClickListener directly, and the type each call
 * passes to the listener shows which state the card was in.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardCardViewTest {
    /**
     * Each callback appends "button <type>" or "card <type>" here in arrival order, and infos gets
     * the matching AdClickInfo at the same index.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<AdClickInfo> infos = new ArrayList<>();
    private RewardCardView card;

    @Before
    public void openCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new RewardCardView(activity);
        activity.setContentView(card);
        // The ad gives the card an app with a name, package and score, an action text, a
        // description and one text item; the other arguments are null, a token string and two
        // zeros.
        card.setData(new AdItem2(new JSONObject("{\"appInfo\":{\"appName\":\"Star Farm\","
                + "\"packageName\":\"com.example.farm\",\"score\":4.5},\"actionText\":\"Install\","
                + "\"material\":{\"desc\":\"Grow crops\",\"textItems\":[{\"type\":1,\"text\":\"Reward x2\",\"value\":2}]}}")),
                null, "video-token", 0, 0);
        card.setCardClickListener(new BaseCardView.CardClickListener() {
            @Override
            public void onButtonClick(AdClickInfo clickInfo, int type) {
                calls.add("button " + type);
                infos.add(clickInfo);
            }

            @Override
            public void onCardClick(AdClickInfo clickInfo, int type) {
                calls.add("card " + type);
                infos.add(clickInfo);
            }
        });
    }

    private AdClickInfo click() {
        // A new AdClickInfo on each call lets assertSame tell the recorded click apart from later
        // ones.
        return AdClickInfo.create(10, 20, 1, 2, false, AdEventTypes.AdClickMode.BACKGROUND);
    }

    @Test
    public void everyLayoutStopsAtTheAppCardsHiddenTitleColour() {
        // The child count is read before the builders run, so the last assertion proves that each
        // failing builder left the card's children unchanged.
        int children = card.getChildCount();

        assertThrows(StringIndexOutOfBoundsException.class, card::showRightLayout);
        assertThrows(StringIndexOutOfBoundsException.class, card::showBottomLayout);
        assertThrows(StringIndexOutOfBoundsException.class, card::showSmallBottomLayout);
        assertEquals(children, card.getChildCount());
    }

    @Test
    public void refreshAndHideNeedTheCardNoLayoutCouldBuild() {
        assertThrows(NullPointerException.class, card::refreshCard);
        assertThrows(NullPointerException.class, card::hideCard);

        // Once the video is flagged finished, refreshCard returns normally, so the earlier throw
        // comes only from the path taken while the video is still playing.
        card.setVideoFinished(true);
        card.refreshCard();
    }

    @Test
    public void buttonClickReachesTheListenerAsTheVideosOrTheEndCards() {
        AdClickInfo during = click();
        // Three clicks go in: one during play, which arrives as type 0, one after the video
        // finished, which arrives as type 3, and one with null info, which the card drops; so
        // exactly two calls are recorded.
        card.btnClickListener.onWidgetClick(card, during);
        card.setVideoFinished(true);
        card.btnClickListener.onWidgetClick(card, click());
        card.btnClickListener.onWidgetClick(card, null);

        assertEquals(List.of("button 0", "button 3"), calls);
        // The same AdClickInfo instance reaches the listener, not a copy.
        assertSame(during, infos.get(0));
    }

    @Test
    public void cardClickReachesTheListenerOnlyWhileBackgroundClicksAreOn() {
        AdClickInfo info = click();
        card.bgClickListener.onWidgetClick(card, info);
        card.setBgClickEnabled(false);
        // With background clicks switched off this second click is dropped, so only the first one
        // is recorded, as type 4.
        card.bgClickListener.onWidgetClick(card, click());

        assertEquals(List.of("card 4"), calls);
        assertSame(info, infos.get(0));
    }

    @Test
    public void noClickReachesTheListenerBeforeTheCardHasItsAd() {
        RewardCardView empty = new RewardCardView(card.getContext());
        // It borrows the first card's listener, so any call the empty card made would land in the
        // same calls list.
        empty.setCardClickListener(card.cardClickListener);

        empty.btnClickListener.onWidgetClick(empty, click());
        empty.bgClickListener.onWidgetClick(empty, click());

        assertTrue(calls.isEmpty());
    }
}
