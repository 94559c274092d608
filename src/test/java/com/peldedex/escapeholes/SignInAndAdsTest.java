/*
 * Checks how sign-in results and connection events set ScoreBoardManager.isSignedIn and how many
 * sign-in error dialogs show. Also checks when the banner shows and where, and when the
 * interstitial is requested again. Dialogs are counted through ShadowDialog's list of every dialog
 * shown during the test.
 */
package com.peldedex.escapeholes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12 sign-in and J13 ads.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndAdsTest {

    @Test
    public void theFirstFailureShowsTheSignInErrorOnceAndASignInResultDecides() {
        // Offline at launch, sign-in fails and shows signin_other_error in one dialog.
        ScoreTest.setNetwork(false);
        StartGame phone = PlayTest.start();
        String error = phone.activity.getString(R.string.signin_other_error);
        assertFalse(phone.renderer.scoreBoardManager.isSignedIn);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(error, shadowMessage());

        // a sign-in result OK while still offline fails again, with no second resolution
        phone.activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ScoreTest.setNetwork(true);
        // Back online, an OK result for request 9001 signs in.
        phone.activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(phone.renderer.scoreBoardManager.isSignedIn);

        // A cancelled result shows the same error a second time.
        phone.activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(error, shadowMessage());

        // a suspended connection reconnects
        phone.renderer.scoreBoardManager.onConnectionSuspended(1);
        assertTrue(phone.renderer.scoreBoardManager.isSignedIn);
        // The reconnect adds a second success log.
        assertEquals(2, ScoreTest.logs("ScoreBoardManager", "Sign-in succeeded."));
    }

    static String shadowMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theBannerKeepsTheGamesVisibilityAndTheInterstitialIsRequestedAgainWhenNeeded() {
        StartGame phone = PlayTest.play();
        AdView adView = (AdView) phone.activity.findViewById(R.id.adView);
        // a banner loaded during a run stays hidden
        adView.loadAd(new AdRequest.Builder().build());
        assertEquals(View.GONE, adView.getVisibility());
        phone.back();
        phone.frames(1);
        // After back pauses the run, a loaded banner shows, placed at the top.
        adView.loadAd(new AdRequest.Builder().build());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(Gravity.CENTER | Gravity.TOP, LaunchTest.bannerGravity(phone));

        // One interstitial was loaded at launch, and showing it requests another.
        assertEquals(1, ScoreTest.logs("GameActivity", "Interstitial ad loaded..."));
        phone.activity.showInterstitial();
        assertEquals(2, ScoreTest.logs("GameActivity", "Interstitial ad loaded..."));
        AdListener listener = getField(getField(phone.activity, "mInterstitialAd"), "adListener");
        // A no-fill failure requests again; the failure with code 0 requests nothing. Both
        // failures log "not loaded".
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(3, ScoreTest.logs("GameActivity", "Interstitial ad loaded..."));
        listener.onAdFailedToLoad(0);
        assertEquals(3, ScoreTest.logs("GameActivity", "Interstitial ad loaded..."));
        assertEquals(2, ScoreTest.logs("GameActivity", "Interstitial ad not loaded..."));
    }
}
