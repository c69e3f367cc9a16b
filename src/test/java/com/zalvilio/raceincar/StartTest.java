/*
 * Checks MainActivity's start-up. The Unity player sits alone in view_unity1, each lifecycle step
 * reaches the ads SDK in order, and the Android run platform binds the test panel and logs in at
 * once. Splash, language and share calls reach the SDK or the game.
 */
package com.zalvilio.raceincar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsUnityViewAndTellsTheSdkEachStep() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout unityParent = controller.get().findViewById(R.id.view_unity1);
        assertEquals(1, unityParent.getChildCount());
        assertTrue(unityParent.getChildAt(0) instanceof UnityPlayer);

        controller.pause().stop().destroy();
        // setup() yields the first four entries after init, and the teardown adds the last three;
        // GameJobsTest relies on these four when it skips to later SDK log lines.
        assertEquals(Arrays.asList("init debug=true", "onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                Game.logs("OneLinkAdsSDK"));
    }

    @Test
    public void androidTestModeBindsThePanelThenLogsInAsGuest() throws Exception {
        HttpServer server = Game.server(Game.SECRET);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            Field runPlatform = MainActivity.class.getDeclaredField("runPlatform");
            runPlatform.setAccessible(true);
            // runPlatform is private, so it is set by reflection before setup(), so that the
            // activity is created with the Android platform already chosen.
            runPlatform.set(controller.get(), MainActivity.RunPlatform.Android);
            controller.setup();

            int buttons = 0;
            for (Field field : MainActivity.class.getDeclaredFields()) {
                if (field.getType() == Button.class) {
                    field.setAccessible(true);
                    assertNotNull(field.getName(), field.get(controller.get()));
                    buttons++;
                }
            }
            // Every Button field must be bound. The count of 20 also fails the test when a button
            // field is added or removed without this number changing.
            assertEquals(20, buttons);
            // The login starts during setup with no CallOneLinkAdsLogin call, and its result to
            // the game arrives later, hence the wait.
            assertTrue(Game.logs("OneLinkAdsSDK").contains("login GUEST"));
            Game.waitFor(() -> Game.unity().contains("UnLockSDKController.AndroidLoginFinish(0)"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void splashLanguageAndShare() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.Splash(1);
        assertTrue(Game.logs("OneLinkAdsSDK").contains("splash true"));

        Locale.setDefault(Locale.FRANCE);
        // getLanguage reports the language code of the default locale just set, here "fr".
        assertEquals("fr", MainActivity.getLanguage(activity));

        activity.FBShare("game", "title");
        activity.AndroidShareFinish("shared");
        // Only AndroidShareFinish sends anything to the game; FBShare adds nothing to the Unity
        // log.
        assertEquals(Arrays.asList("UnLockSDKController.AndroidShareFinish(shared)"), Game.unity());
    }
}
