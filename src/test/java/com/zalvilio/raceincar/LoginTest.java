/*
 * Checks the guest login against a local game server. It succeeds when both sides use the same
 * secret and shows a Tips dialog when they do not. A last test checks how RequestParamsMap sorts,
 * signs and encodes parameters.
 */
package com.zalvilio.raceincar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.onelinkads.rely.util.MessageDigestHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // The signing test starts no server, so server can still be null here.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void loginSetsUpAdsAndBannerAndTellsTheGame() throws Exception {
        server = Game.server(Game.SECRET);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.CallOneLinkAdsLogin("GUEST");
        // The login finishes on another thread, so the test waits for the game's first message.
        Game.waitFor(() -> !Game.unity().isEmpty());

        assertEquals("UnLockSDKController.AndroidLoginFinish(0)", Game.unity().get(0));
        // A successful login also shows the banner and sets up rewarded video, which then plays
        // with no initRewardedVideoAds call.
        assertTrue(activity.initBannerAdsView.isShown());
        activity.CallRewardedVideoAds("hint|reward");
        assertEquals("UnLockSDKController.AndroidShowAdsResult(reward)", Game.unity().get(1));
    }

    @Test
    public void refusedLoginShowsTheTipsDialog() throws Exception {
        // The server gets a secret the app does not use, so the login is refused: a Tips dialog
        // says "Login error." and the game is never told the login finished.
        server = Game.server("another-secret");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.CallOneLinkAdsLogin("GUEST");
        Game.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tips", shadowOf(dialog).getTitle().toString());
        assertEquals("Login error.", shadowOf(dialog).getMessage().toString());
        assertFalse(Game.unity().stream().anyMatch(line -> line.contains("AndroidLoginFinish")));
    }

    @Test
    public void paramsAreSortedSignedWithoutSignAndEncoded() {
        RequestParamsMap params = new RequestParamsMap();
        params.put("token", "a b&c");
        params.put("empty", "");
        params.put("act", "login");

        // Worked example: the empty value is left out and the keys sort as act, then token. The
        // sign is the MD5 hex of the unencoded "act=login&token=a b&c" followed by the secret.
        // sign then takes its sorted place, and values are URL-encoded, so "a b&c" becomes
        // "a+b%26c".
        String sign = MessageDigestHelper.MD5_DIGEST_HEX("act=login&token=a b&c" + Game.SECRET);
        assertEquals("act=login&sign=" + sign + "&token=a+b%26c", params.getSignAndURLEncodeStr(RuntimeEnvironment.getApplication()));
    }
}
