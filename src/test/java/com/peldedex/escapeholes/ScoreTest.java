/*
 * Reaches the score screen with a full run that takes no star, then taps its buttons: play again,
 * home, submit, high scores and the message popup's OK. Outcomes are read from log messages
 * counted by exact text, from reflected renderer fields and from the activity started for a
 * result. setNetwork switches the connectivity service's active network between a connected Wi-Fi
 * entry and none, so tests that need a network state set it before acting.
 */
package com.peldedex.escapeholes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J9 after a run, J10 submit score and J11 high scores, on the score screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    static StartGame scoreScreen() {
        StartGame phone = PlayTest.play();
        PlayTest.runIntoHole(phone, false);
        return phone;
    }

    /**
     * Only exact matches count, so a line that merely contains msg is not counted.
     */
    static int logs(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.equals(msg))
                count++;
        return count;
    }

    static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    @Test
    public void playAgainStartsANewRunAndHomeReturnsToTheStartScreen() {
        StartGame phone = scoreScreen();
        // the renderer is younger than 45 s: no interstitial
        assertEquals(1, logs("GameActivity", "Interstitial ad loaded..."));
        // Play again must start a new run and set keep-screen-on again.
        phone.tap(268, 654);
        phone.frames(1);
        assertNull(getField(phone.renderer, "scoreScreen"));
        assertNotNull(PlayTest.playScreen(phone));
        assertNotEquals(0, LaunchTest.flags(phone) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PlayTest.runIntoHole(phone, false);
        // Home from the second score screen.
        phone.tap(269, 825);
        phone.frames(1);
        assertNull(getField(phone.renderer, "scoreScreen"));
        assertNotNull(getField(phone.renderer, "startScreen"));
    }

    @Test
    public void submitShowsSubmittedOrNoInternetAndConnectsFirstWhenDisconnected() {
        StartGame phone = scoreScreen();
        // Submit with the network as launched: "Score Submitted" is logged once and a message
        // popup opens.
        phone.tap(429, 785);
        phone.frames(1);
        assertEquals(1, logs("GL2GameSurfaceRenderer", "Score Submitted"));
        assertNotNull(getField(phone.renderer, "messagePopupScreen"));
        // OK closes it, and the score screen takes taps again
        phone.tap(403, 529);
        phone.frames(1);
        assertNull(getField(phone.renderer, "messagePopupScreen"));

        // Offline, submit logs "Score not submitted" instead, and back closes the popup.
        setNetwork(false);
        phone.tap(429, 785);
        phone.frames(1);
        assertEquals(1, logs("GL2GameSurfaceRenderer", "Score not submitted"));
        phone.back();
        phone.frames(1);
        assertNull(getField(phone.renderer, "messagePopupScreen"));

        setNetwork(true);
        // Online but disconnected, submit logs isToSubmitScore and signs in again, then submits.
        // The totals of 2 include the launch sign-in and the first submission.
        phone.renderer.scoreBoardManager.disconnect();
        phone.tap(429, 785);
        phone.frames(1);
        assertEquals(1, logs("ScoreBoardManager", "isToSubmitScore"));
        assertEquals(2, logs("ScoreBoardManager", "Sign-in succeeded."));
        assertEquals(2, logs("GL2GameSurfaceRenderer", "Score Submitted"));
        phone.tap(403, 529);
        phone.frames(1);
        phone.tap(269, 825);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "startScreen"));
    }

    @Test
    public void highScoresOpensTheLeaderboardAndTheScoreScreenWorksOnReturn() {
        StartGame phone = scoreScreen();
        int score = getField(phone.renderer, "score");
        // Submits and closes the popup first; the leaderboard's best-score extra must then be at
        // least this run's score.
        phone.tap(429, 785);
        phone.frames(1);
        phone.tap(403, 529);
        phone.frames(1);

        phone.tap(109, 785);
        phone.frames(1);
        ShadowActivity.IntentForResult started = shadowOf(phone.activity).getNextStartedActivityForResult();
        // Request code 9002; until its result returns, the home tap below is ignored.
        assertEquals(9002, started.requestCode);
        assertTrue(started.intent.getLongExtra(Leaderboards.EXTRA_BEST_SCORE, -1) >= score);
        // the score screen waits for the leaderboard to close
        phone.tap(269, 825);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "scoreScreen"));

        // Delivering the result lets home work again.
        shadowOf(phone.activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        phone.frames(1);
        phone.tap(269, 825);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "startScreen"));
    }

    @Test
    public void notSignedInTheScoreScreenHasNeitherSubmitNorHighScores() {
        // Offline from launch, neither submit nor high scores opens a progress popup or starts an
        // activity, and home still works.
        setNetwork(false);
        StartGame phone = scoreScreen();
        phone.tap(429, 785);
        phone.frames(1);
        phone.tap(109, 785);
        phone.frames(1);
        assertNull(getField(phone.renderer, "progressPopupScreen"));
        assertNull(shadowOf(phone.activity).getNextStartedActivityForResult());
        phone.tap(269, 825);
        phone.frames(1);
        assertNotNull(getField(phone.renderer, "startScreen"));
    }
}
