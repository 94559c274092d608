/*
 * Robolectric tests that drive the start screen as a player would, through the StartGame helpers.
 * Each test builds a fresh phone with PlayTest.start, taps at game-area points (StartGame doubles
 * them into device pixels) and draws one frame before checking the result. The checks read the
 * renderer's private screen fields by reflection, and they also read the ad banner's visibility
 * and gravity, the window flags, the shadow SoundPool's playbacks and the stored preferences.
 */
package com.peldedex.escapeholes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.peldedex.escapeholes.component.screen.CreditDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * J2 play, J3 credits, J4 more games, J5 sound setting and J6 quit, from the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Reads the stored sound setting from the preferences file named by saved_pref. The default is
     * true, so a setting that was never written counts as on.
     */
    static boolean soundSetting(StartGame phone) {
        return phone.activity.getSharedPreferences(phone.activity.getString(R.string.saved_pref), Context.MODE_PRIVATE)
                .getBoolean("isObjectSoundOn", true);
    }

    @Test
    public void playOpensThePlayScreenWithTheBannerHiddenAndTheBallRolling() {
        StartGame phone = PlayTest.start();
        // the window goes tall, wide (rotation, split screen), then tall again
        phone.renderer.onSurfaceChanged(null, 1080, 2340);
        // The wide surface makes projectedScreenY 0, and the last tall size must set the layout
        // back before the taps that follow.
        phone.renderer.onSurfaceChanged(null, 1920, 1080);
        assertEquals(0, (int) getField(phone.renderer, "projectedScreenY"));
        phone.renderer.onSurfaceChanged(null, 1080, 2340);
        // on the Play area's left edge: a miss
        phone.tap(194, 543);
        phone.frames(1);
        assertNull(PlayTest.playScreen(phone));

        // This tap has the same y as the miss but lies 75 units further right, so it reaches the
        // view at device pixels (538, 1086).
        phone.tap(269, 543);
        phone.frames(1);
        assertNotNull(PlayTest.playScreen(phone));
        assertNull(getField(phone.renderer, "startScreen"));
        assertEquals(View.GONE, phone.activity.findViewById(R.id.adView).getVisibility());
        // The keep-screen-on bit must be set in the activity window's flags while playing.
        assertNotEquals(0, LaunchTest.flags(phone) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ShadowSoundPool.Playback rolling = phone.sounds().getResourcePlaybacks(R.raw.rolling_ball).get(0);
        // A SoundPool loop of -1 repeats forever, and the volume is matched exactly, with no
        // tolerance.
        assertEquals(-1, rolling.loop);
        assertEquals(0.2f, rolling.leftVolume, 0f);
    }

    @Test
    public void creditsScrollByThemselvesWrapFollowADragAndGoBack() {
        StartGame phone = PlayTest.start();
        phone.tap(131, 743);
        phone.frames(1);
        Object credits = getField(phone.renderer, "creditScreen");
        assertNotNull(credits);
        assertEquals(Gravity.CENTER | Gravity.TOP, LaunchTest.bannerGravity(phone));
        CreditDetails details = getField(credits, "creditDetails");
        float y = details.position.y;
        // Three frames with no finger down are enough for the credits to move upward by
        // themselves.
        phone.frames(3);
        assertTrue(details.position.y < y);

        // a drag moves them, and holds the scroll while the finger is down
        y = details.position.y;
        phone.touch(MotionEvent.ACTION_DOWN, 270, 800);
        phone.touch(MotionEvent.ACTION_MOVE, 270, 700);
        phone.frames(2);
        // The finger went from 800 to 700, so the credits move up exactly 100. The two frames add
        // no scroll of their own.
        assertEquals(y - 100, details.position.y, 0f);
        // dragged past the top, they come back from the bottom, and the other way round
        phone.touch(MotionEvent.ACTION_MOVE, 270, 700 - 3000);
        // No frame runs between the move and the check, so the wrap happens on the move event
        // itself. 960 is the game area's height, so the credits restart at its bottom edge.
        assertEquals(960f, details.position.y, 0f);
        phone.touch(MotionEvent.ACTION_MOVE, 270, 700 - 2000);
        // Dragging back down by 1000 pushes them below the bottom, so they wrap to a full height
        // above the top.
        assertEquals(-details.height, details.position.y, 0f);
        // scrolling past the top by itself, they come back from below the screen
        phone.touch(MotionEvent.ACTION_UP, 270, 700 - 2000);
        phone.frames(1);
        assertTrue(details.position.y >= 990);

        phone.tap(43, 918);
        phone.frames(1);
        assertNull(getField(phone.renderer, "creditScreen"));
        assertNotNull(getField(phone.renderer, "startScreen"));
        // Leaving the credits moves the banner from the top back to the bottom.
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, LaunchTest.bannerGravity(phone));

        phone.tap(131, 743);
        phone.frames(1);
        // The back button leaves the credits the same way the on-screen tap does.
        phone.back();
        phone.frames(1);
        assertNull(getField(phone.renderer, "creditScreen"));
        assertNotNull(getField(phone.renderer, "startScreen"));
    }

    @Test
    public void moreGamesOpensTheStoreAndTheStartScreenStaysUsable() {
        StartGame phone = PlayTest.start();
        phone.tap(411, 743);
        phone.frames(1);
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is a store search by publisher.
        assertTrue(intent.getDataString().startsWith("market://search?q=pub:"));

        // with no app on the device for the store link, the tap opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        phone.tap(411, 743);
        phone.frames(1);
        assertNull(shadowOf(phone.activity).getNextStartedActivity());

        // After the failed store link, the Play tap still works.
        phone.tap(269, 543);
        phone.frames(1);
        assertNotNull(PlayTest.playScreen(phone));
    }

    @Test
    public void theSoundSettingFlipsIsStoredSurvivesARestartAndSilencesEffects() {
        StartGame phone = PlayTest.start();
        // The sound toggle sits near the top-right corner of the game area.
        phone.tap(497, 42);
        phone.frames(1);
        assertFalse(soundSetting(phone));
        // the click sounds as the setting goes off
        assertEquals(1, phone.sounds().getResourcePlaybacks(R.raw.button_sound).size());

        // A new activity reads the stored setting, so the off state must survive the restart.
        StartGame restarted = PlayTest.start();
        restarted.tap(269, 543);
        restarted.frames(1);
        assertNotNull(PlayTest.playScreen(restarted));
        // With sound off, neither the rolling loop nor the click is played.
        assertFalse(restarted.sounds().wasResourcePlayed(R.raw.rolling_ball));
        assertFalse(restarted.sounds().wasResourcePlayed(R.raw.button_sound));

        // the pause popup's toggle turns it on again
        restarted.back();
        restarted.frames(1);
        restarted.tap(457, 411);
        restarted.frames(1);
        assertTrue(soundSetting(restarted));
        restarted.tap(267, 497);
        restarted.frames(1);
        // The rolling sound plays again once the pause popup is dismissed with sound turned back
        // on.
        assertTrue(restarted.sounds().wasResourcePlayed(R.raw.rolling_ball));
    }

    @Test
    public void backOpensTheQuitPopupWhereNoReturnsAndYesOrBackQuits() {
        StartGame phone = PlayTest.start();
        phone.back();
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "quitPopupScreen"));
        // the start screen under the popup takes no taps
        phone.tap(269, 543);
        phone.frames(1);
        assertNull(PlayTest.playScreen(phone));

        // The popup's right-hand button closes it and keeps the activity running, and the credits
        // tap then works again.
        phone.tap(415, 531);
        phone.frames(1);
        assertNull(getField(phone.renderer, "quitPopupScreen"));
        assertFalse(phone.activity.isFinishing());
        phone.tap(131, 743);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "creditScreen"));

        StartGame yes = PlayTest.start();
        yes.back();
        yes.frames(1);
        // The left-hand button finishes the activity and leaves the score board signed out.
        yes.tap(125, 531);
        yes.frames(1);
        assertTrue(yes.activity.isFinishing());
        assertFalse(yes.renderer.scoreBoardManager.isSignedIn);

        StartGame backTwice = PlayTest.start();
        backTwice.back();
        backTwice.frames(1);
        // A second back while the popup is open quits, just as the left-hand button does.
        backTwice.back();
        backTwice.frames(1);
        assertTrue(backTwice.activity.isFinishing());
    }
}
