/*
 * Runs the app's start by hand, printing rather than asserting. It launches MainActivity, logs in
 * as a guest, waits for either a message to the game or a dialog, asks for an interstitial ad, and
 * prints what the game received and any dialog message.
 */
package com.zalvilio.raceincar;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: Android launches MainActivity, then the game logs in as a guest. Prints what
 * the game received. Run with the game server up and -Draceincar.tokenVerityUrl pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started: " + activity.getWindow().getDecorView().isShown());

        activity.CallOneLinkAdsLogin("GUEST");
        // Either outcome ends the wait: a message sent to the game, or a dialog such as the Tips
        // dialog of a refused login. If neither comes, waitFor fails the test.
        Game.waitFor(() -> !Game.unity().isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != null);
        activity.CallIntAds("level_pic|int");
        for (String message : Game.unity()) {
            System.out.println("game received: " + message);
        }
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
    }
}
