/*
 * Drives the MainActivity entry points that the game's scripts call (ads, banner, purchases, stage
 * reports and links) and checks what results. Results reach the game as "Unity" log lines, land in
 * the order store, or show up in the ads SDK's log. Each test gets a freshly set-up activity.
 * Purchase strings are fields joined by "|", and ad strings are a tag, then "|" and the ad kind.
 */
package com.zalvilio.raceincar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.onelinkads.OneLinkAdsInterface;
import com.onelinkads.OneLinkAdsSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // The new store is not kept here; the tests reach it later through
        // ZBDatabaseManager.getInstance.
        new ZBDatabaseManager(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void finishedAdsTellTheGameTheirType() {
        activity.initInterstitialAds();
        // Of these two interstitial calls, only one sends a result to the game, as the assertion
        // after the first video call shows.
        activity.CallIntAds("level_pic|int");
        activity.CallIntAds("level_pic");

        activity.CallVideoAds("level_video|video");
        // At this point the game has received only the interstitial result. The first video call
        // added nothing, while the identical call below yields the video result.
        assertEquals(Arrays.asList("UnLockSDKController.AndroidShowAdsResult(int)"), Game.unity());
        activity.CallVideoAds("level_video|video");

        activity.initOfferWallAds();
        activity.CallOfferWallAds("rebirth|wall");
        activity.initRewardedVideoAds();
        activity.CallRewardedVideoAds("hint|reward");

        // One result per kind arrives, in call order. The value in parentheses matches the suffix
        // after "|" in the call that produced it.
        assertEquals(Arrays.asList("UnLockSDKController.AndroidShowAdsResult(int)",
                "UnLockSDKController.AndroidShowAdsResult(video)",
                "UnLockSDKController.AndroidShowAdsResult(wall)",
                "UnLockSDKController.AndroidShowAdsResult(reward)"), Game.unity());
    }

    @Test
    public void bannerShowsAtTheBottomThenHides() throws InterruptedException {
        activity.LoadBannerAds("banner");
        // MainActivity keeps the banner view in this field: it must be visible, full width at the
        // bottom, and attached to the window.
        View banner = activity.initBannerAdsView;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(banner.isAttachedToWindow());

        // Drains the main looper first, so the idle inside fromGameThread runs only what
        // CallPhoneRemoveAds queued.
        shadowOf(Looper.getMainLooper()).idle();
        // The call is made from another thread, as the game makes it. The banner must be gone once
        // what it posted has run.
        fromGameThread(activity::CallPhoneRemoveAds);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** Calls MainActivity as the game's scripts do, from their own thread, then runs what it posted. */
    private static void fromGameThread(Runnable call) throws InterruptedException {
        // Holds whatever the call throws, because an exception on another thread would otherwise
        // not fail the test.
        Throwable[] thrown = new Throwable[1];
        Thread game = new Thread(call);
        game.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        game.start();
        // Joining before idling makes sure everything the call posted is already queued on the
        // main looper.
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    @Test
    public void unpaidPurchaseIsStoredAndNotFinished() {
        // The fields are product id, name, price and pay id, then four more, eight in all. Without
        // setPaid(true) the payment does not go through, so the order is stored with status "0"
        // and the game hears nothing.
        activity.CallPay("p1|Gold|0.99|pay01|a|b|c|5");

        List<QueryPayment> orders = ZBDatabaseManager.getInstance(activity).alterDateAll();
        assertEquals(1, orders.size());
        assertEquals("p1", orders.get(0).getProductID());
        assertEquals("pay01", orders.get(0).getThirdAppId());
        assertEquals("0", orders.get(0).getTradeStatus());
        assertEquals(Collections.emptyList(), Game.unity());
    }

    @Test
    public void paidPurchaseFinishesOnceAndIsConsumed() {
        // With payment on, the game hears AndroidPayFinish with the fourth field, pay01, exactly
        // once. The stored order turns to "1", and MainActivity logs that the order was consumed.
        OneLinkAdsSDK.getInstance().setPaid(true);
        activity.CallPay("p1|Gold|0.99|pay01|a|b|c|5");

        assertEquals(Arrays.asList("UnLockSDKController.AndroidPayFinish(pay01)"), Game.unity());
        assertEquals("1", ZBDatabaseManager.getInstance(activity).alterDateAll().get(0).getTradeStatus());
        assertTrue(Game.logs("MainActivity").stream().anyMatch(line -> line.endsWith("isConsume = true")));
    }

    @Test
    public void payNoticeAloneFinishesTheStoredOrder() {
        QueryPayment payment = new QueryPayment();
        payment.setTradeNo("T9");
        payment.setTradeStatus("0");
        ZBDatabaseManager.getInstance(activity).addDate(payment);
        OneLinkAdsSDK.getInstance().setPaid(true);
        // Pays for the already stored order T9 (passed as the trade number, with pay09 as the
        // extra data) without going through CallPay. This call's own callback methods are empty,
        // so the finish checked below can come only from the payment notice MainActivity receives.
        OneLinkAdsSDK.getInstance().pay(activity, "0.99", "USD", "c", "a", "b", "u", "n", "1", "p9", "Gold", "Gold",
                "p9", "Gold", "T9", "pay09", false, new OneLinkAdsInterface.Callback<String>() {
                    public void onSuccess(String purchase_token) {
                    }

                    public void onFail(int error_state, String error_msg) {
                    }

                    public void onCancel() {
                    }
                });

        assertEquals(Arrays.asList("UnLockSDKController.AndroidPayFinish(pay09)"), Game.unity());
        assertEquals("1", ZBDatabaseManager.getInstance(activity).alterDateByTradeNO("T9").getTradeStatus());
    }

    @Test
    public void purchaseWithAnotherFieldCountStoresNothing() {
        OneLinkAdsSDK.getInstance().setPaid(true);
        // Seven fields instead of eight: even with payment on, nothing is stored and the game
        // hears nothing.
        activity.CallPay("p1|Gold|0.99|pay01|a|b|5");

        assertEquals(0, ZBDatabaseManager.getInstance(activity).alterDateAll().size());
        assertEquals(Collections.emptyList(), Game.unity());
    }

    @Test
    public void stageReportsReachTheSdkWithTheirFields() {
        // Pipe strings carry game, stage id, stage name and level, and the user id and name become
        // default_role. The six-argument StartStage passes its own user id and name.
        activity.StartStage("g|3|Desert|5");
        activity.PassStage("g|3|Desert|6");
        activity.StartStage("g", "4", "Snow", "u1", "Ann", "7");
        activity.PassStage("g|4|Snow");
        activity.QuitGame(0);

        // subList(4, 8) skips the four lines that setup() logs (init, onCreate, onStart,
        // onResume). The three-field PassStage reports nothing. QuitGame reports fixed placeholder
        // names with level 6, the level of the last pipe-string report, not the 7 of the
        // six-argument call.
        assertEquals(Arrays.asList("report startStage:g,3,Desert,default_role,default_role,5",
                "report passStage:g,3,Desert,default_role,default_role,6",
                "report startStage:g,4,Snow,u1,Ann,7",
                "report quitStage:mGame_name,mStage_id,mStage_name,default_role,default_role,6"),
                Game.logs("OneLinkAdsSDK").subList(4, 8));
    }

    @Test
    public void storeAndLinksOpenTheirPages() {
        activity.CallOpenLinks("https://example.com/race");
        // Both link calls start a VIEW intent that the activity's shadow records; the store link
        // is built from the app's package name.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/race", link.getDataString());

        activity.CallOpenGooglePlay("store");
        assertEquals("market://details?id=com.zalvilio.raceincar", shadowOf(activity).getNextStartedActivity().getDataString());

        // These two calls start nothing the test can see. They only show as SDK log lines, with
        // "2" giving the GOOGLE type.
        activity.CallOpenMoreGame("2");
        activity.CallOpenFacebookPage("fb");
        assertTrue(Game.logs("OneLinkAdsSDK").containsAll(Arrays.asList("openMoreGame GOOGLE", "openMoreGame FACEBOOK")));
    }
}
