/*
 * Plays real runs by steering the ball with tilt values worked out from its position. It then
 * checks holes, stars, sounds, score, ads and the pause popup through reflected renderer and
 * play-screen fields. start, play, playScreen, ball, steer, ahead and runIntoHole are shared with
 * the other test classes. Every steering loop stops after 1200 frames, so a run that never ends
 * fails an assertion instead of hanging.
 */
package com.peldedex.escapeholes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.hardware.SensorEventListener;
import android.view.Gravity;
import android.view.View;

import com.peldedex.escapeholes.component.play.Ball;
import com.peldedex.escapeholes.component.play.Hole;
import com.peldedex.escapeholes.component.play.Star;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * J7 a run and J8 pause, with the walls and the refused pause they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Launches the game up to the start screen.
     */
    static StartGame start() {
        // LaunchTest shows the start screen needs the surface, every sound loaded and one frame,
        // which is this order.
        StartGame phone = StartGame.launch();
        phone.createSurface();
        phone.loadSounds();
        phone.frames(1);
        return phone;
    }

    /**
     * Launches the game and taps Play.
     */
    static StartGame play() {
        StartGame phone = start();
        // The same point LaunchTest taps to start a run.
        phone.tap(269, 543);
        phone.frames(1);
        return phone;
    }

    /**
     * Null once the run is gone, which runIntoHole skips over and the Home check asserts.
     */
    static Object playScreen(StartGame phone) {
        return getField(phone.renderer, "playScreen");
    }

    static Ball ball(StartGame phone) {
        return getField(playScreen(phone), "ball");
    }

    /**
     * Tilts the device so that the ball closes on x, and runs one frame.
     */
    static void steer(StartGame phone, float x) {
        // tilt = 0.06 × (ball.x − x) + 0.015 × ballXSpeed; a positive tilt moves the ball toward
        // smaller x, as the wall test shows. Example: ball at 300, target 270, speed 0 gives 1.8,
        // moving it left toward 270.
        float ballXSpeed = getField(playScreen(phone), "ballXSpeed");
        phone.tilt(0.06f * (ball(phone).x - x) + 0.015f * ballXSpeed);
        phone.frames(1);
    }

    /**
     * The first hole or star still below the ball, or null.
     */
    static <T> T ahead(StartGame phone, String list) {
        // Larger y is further down, as star.y = hole.y + 120 shows for the star below its hole;
        // the list order decides which match comes first.
        for (Object o : (List<?>) getField(playScreen(phone), list)) {
            // Any object that isn't a Hole is read as a Star, so only the holes or stars list may
            // be passed.
            float y = o instanceof Hole ? ((Hole) o).y : ((Star) o).y;
            if (y > ball(phone).y)
                return (T) o;
        }
        return null;
    }

    /**
     * Steers beside the first hole to take its star, when stars is set, then into the next hole,
     * and runs until the score screen opens.
     */
    static void runIntoHole(StartGame phone, boolean takeStar) {
        // Steers only while status is 0; the pause test shows the status leaves 0 on entering a
        // hole, and then frames run unsteered until the score screen opens.
        for (int i = 0; i < 1200 && getField(phone.renderer, "scoreScreen") == null; i++) {
            if (playScreen(phone) == null || (int) getField(playScreen(phone), "status") != 0) {
                phone.frames(1);
                continue;
            }
            int stars = getField(playScreen(phone), "starCollected");
            Hole hole = ahead(phone, "holes");
            Star star = ahead(phone, "stars");
            // Until a star is taken, aims 67 from the star on the side toward x 270; after that it
            // aims at the next hole, or at 270 when none is below.
            if (takeStar && stars == 0 && star != null)
                steer(phone, star.x + (star.x < 270 ? 67 : -67));
            else
                steer(phone, hole == null ? 270 : hole.x);
        }
        assertNotNull("the run reached the score screen", getField(phone.renderer, "scoreScreen"));
    }

    @Test
    public void aRunCollectsAStarFallsInAHoleAndOpensTheScoreScreen() {
        StartGame phone = play();
        ShadowSoundPool sounds = phone.sounds();
        GameActivity activity = phone.activity;
        // an interstitial may show once 45 s have passed since the last one
        ReflectionHelpers.setField(phone.renderer, "lastTimeOfFullScreenAd", System.currentTimeMillis() - 46000);
        // The GameActivity log count before the run; by the end it must have grown by exactly one.
        int adsLoaded = ShadowLog.getLogsForTag("GameActivity").size();
        // below 5000 the holes come one at a time, each with a star 120 below it
        phone.frames(10);
        Hole hole = ahead(phone, "holes");
        Star star = ahead(phone, "stars");
        // Ten frames in, the play screen holds exactly one hole.
        assertEquals(1, ((List<?>) getField(playScreen(phone), "holes")).size());
        assertEquals(hole.x, star.x, 0f);
        assertEquals(hole.y + 120, star.y, 0.01f);

        runIntoHole(phone, true);

        assertTrue(sounds.wasResourcePlayed(R.raw.got_star_sound));
        assertTrue(sounds.wasResourcePlayed(R.raw.going_in_hole));
        assertTrue(sounds.wasResourcePlayed(R.raw.game_over));
        int distance = getField(phone.renderer, "distance");
        int stars = getField(phone.renderer, "starCount");
        assertEquals(1, stars);
        assertTrue(distance > 0);
        // score = distance × 5 + stars × 10; for example, distance 40 with one star gives 210.
        assertEquals(distance * 5 + stars * 10, (int) getField(phone.renderer, "score"));
        // The score screen logs the distance and star count it received.
        assertTrue(ShadowLog.getLogsForTag("ScoreScreen").get(0).msg.contains("distance : " + distance + " starCount:1"));
        // shown, closed and requested again
        assertEquals(adsLoaded + 1, ShadowLog.getLogsForTag("GameActivity").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tiltingSteersTheBallBetweenTheWallsWithAHitSoundOnArrival() {
        StartGame phone = play();
        // Full tilt one way puts the ball against the wall at x 60 within 25 frames, with a single
        // hit sound at a volume in (0, 1].
        phone.tilt(9.8f);
        phone.frames(25);
        assertEquals(60f, ball(phone).x, 0f);
        List<ShadowSoundPool.Playback> hits = phone.sounds().getResourcePlaybacks(R.raw.ball_hit_wall);
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).leftVolume > 0f && hits.get(0).leftVolume <= 1f);

        // The opposite tilt crosses to x 480, adding exactly one more hit.
        phone.tilt(-9.8f);
        phone.frames(30);
        assertEquals(480f, ball(phone).x, 0f);
        assertEquals(2, phone.sounds().getResourcePlaybacks(R.raw.ball_hit_wall).size());
        assertTrue((int) getField(playScreen(phone), "distance") > 0);
    }

    @Test
    public void thePauseButtonOrBackPausesAndThePopupResumesRestartsOrGoesHome() {
        StartGame phone = play();
        phone.frames(5);
        // just left of the pause button: a miss
        phone.tap(11, 918);
        phone.frames(1);
        assertNull(getField(phone.renderer, "pausedPopupScreen"));

        // At x 43 the tap lands on the button that x 11 missed.
        phone.tap(43, 918);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "pausedPopupScreen"));
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Gravity.CENTER | Gravity.TOP, LaunchTest.bannerGravity(phone));
        // The distance must not change over five paused frames.
        int distance = getField(playScreen(phone), "distance");
        phone.frames(5);
        assertEquals(distance, (int) getField(playScreen(phone), "distance"));

        // Resume: rolling again
        phone.tap(267, 497);
        phone.frames(2);
        assertNull(getField(phone.renderer, "pausedPopupScreen"));
        assertEquals(View.GONE, phone.activity.findViewById(R.id.adView).getVisibility());
        // The rolling sound has been started twice by now, the second time after Resume.
        assertEquals(2, phone.sounds().getResourcePlaybacks(R.raw.rolling_ball).size());
        assertTrue((int) getField(playScreen(phone), "distance") > distance);

        // back pauses, and back again resumes
        phone.back();
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "pausedPopupScreen"));
        phone.back();
        phone.frames(1);
        assertNull(getField(phone.renderer, "pausedPopupScreen"));

        // Restart: a fresh run
        phone.back();
        phone.frames(1);
        // Restart; a distance below the paused value shows a new run.
        phone.tap(114, 514);
        phone.frames(1);
        assertNull(getField(phone.renderer, "pausedPopupScreen"));
        assertTrue((int) getField(playScreen(phone), "distance") < distance);

        // Home
        Object run = playScreen(phone);
        phone.back();
        phone.frames(1);
        phone.tap(424, 514);
        phone.frames(1);
        assertNull(playScreen(phone));
        // Home must also unregister the old run, kept in run, from the sensors; the cast shows the
        // play screen listens to them.
        assertFalse(StartGame.sensors().hasListener((SensorEventListener) run));
        assertNotNull(getField(phone.renderer, "startScreen"));
        assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, LaunchTest.bannerGravity(phone));
    }

    @Test
    public void noPauseWhileTheBallGoesIntoAHole() {
        StartGame phone = play();
        // Steers straight at the nearest hole, with no star detour, until the status leaves 0.
        for (int i = 0; i < 1200 && (int) getField(playScreen(phone), "status") == 0; i++) {
            Hole hole = ahead(phone, "holes");
            steer(phone, hole == null ? 270 : hole.x);
        }
        assertNotEquals(0, (int) getField(playScreen(phone), "status"));
        // Both back and the pause button are tried, and neither may open the popup while the
        // status is non-zero.
        phone.back();
        phone.frames(1);
        phone.tap(43, 918);
        phone.frames(1);
        assertNull(getField(phone.renderer, "pausedPopupScreen"));
        // The refused pause must not stop the run from reaching the score screen.
        runIntoHole(phone, false);
    }
}
