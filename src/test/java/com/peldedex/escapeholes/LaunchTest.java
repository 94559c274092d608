/*
 * Checks under Robolectric that the game launches full screen with its GL surface, that the start
 * screen waits for all six sounds, that an activity built without StartGame ends at once, and that
 * activity pause and resume reach the running game. Each test drives the app through StartGame: it
 * creates the surface, reports sounds as loaded, runs frames and taps screen points. It then reads
 * private renderer fields by reflection, so these field names must match the renderer's.
 */
package com.peldedex.escapeholes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * J1 launch and J14 lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The window's layout flags, masked by the tests with FLAG_FULLSCREEN or FLAG_KEEP_SCREEN_ON;
     * the other test classes call this too.
     */
    static int flags(StartGame phone) {
        return phone.activity.getWindow().getAttributes().flags;
    }

    /**
     * Start and score screens expect CENTER|BOTTOM and the pause popup CENTER|TOP; the cast needs
     * the banner to sit in a FrameLayout.
     */
    static int bannerGravity(StartGame phone) {
        return ((FrameLayout.LayoutParams) phone.activity.findViewById(R.id.adView).getLayoutParams()).gravity;
    }

    @Test
    public void launchShowsTheStartScreenOnceAllSixSoundsHaveLoaded() {
        StartGame phone = StartGame.launch();
        assertTrue((flags(phone) & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(phone.activity.findViewById(R.id.gameScreen) instanceof GameSurfaceView);

        phone.createSurface();
        // A created surface must leave a linked program and a non-zero texture at index 11 of
        // distanceAndStarNumTextures.
        assertNotEquals(0, phone.renderer.iProgId);
        assertNotEquals(0, phone.renderer.textureSource.distanceAndStarNumTextures[11]);
        ShadowSoundPool pool = phone.sounds();
        // With five of the six sounds reported, two frames still give no start screen.
        for (int i = 0; i < 5; i++)
            pool.notifyResourceLoaded(StartGame.SOUNDS[i], true);
        phone.frames(2);
        assertNull(getField(phone.renderer, "startScreen"));

        // The sixth report is enough for the next frame to build it.
        pool.notifyResourceLoaded(StartGame.SOUNDS[5], true);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "startScreen"));
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, bannerGravity(phone));
    }

    @Test
    public void withoutGlEs2TheActivityFinishes() {
        // Built directly rather than through StartGame.launch, the case the test name calls
        // without GL ES 2; create alone must leave the activity finishing.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheRendererAndTheScreenStaysOnOnlyDuringARun() {
        StartGame phone = PlayTest.start();
        // On the start screen a pause and resume leaves keep-screen-on clear; Play sets it.
        phone.controller.pause().resume();
        phone.frames(1);
        assertEquals(0, flags(phone) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        phone.tap(269, 543);
        phone.frames(1);
        assertNotEquals(0, flags(phone) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // to the background: paused under the popup, and still so once back
        phone.controller.pause();
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "pausedPopupScreen"));
        // Kept as run so that the same run object is checked after the activity resumes.
        Object run = PlayTest.playScreen(phone);
        assertTrue((boolean) getField(run, "paused"));
        phone.controller.resume();
        // Two frames after resume the popup is still up, so resuming the activity doesn't restart
        // the run.
        phone.frames(2);
        assertNotNull(getField(phone.renderer, "pausedPopupScreen"));

        // with the popup up, going away again opens no second one after Resume
        phone.controller.pause().resume();
        phone.frames(1);
        phone.tap(267, 497);
        phone.frames(2);
        assertNull(getField(phone.renderer, "pausedPopupScreen"));
        assertFalse((boolean) getField(run, "paused"));

        // pause, then Home
        phone.back();
        phone.frames(1);
        // Home from the popup clears keep-screen-on without finishing the activity.
        phone.tap(424, 514);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "startScreen"));
        assertEquals(0, flags(phone) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(phone.activity.isFinishing());
    }
}
