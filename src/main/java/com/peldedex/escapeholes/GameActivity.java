/*
 * Sets up a fullscreen activity that shows the OpenGL game view with a banner ad over it and keeps
 * an interstitial ad loaded for later display. Its public ad and screen methods post their work
 * with runOnUiThread, so code running off the UI thread can call them. The interstitial is
 * requested in onCreate and requested again after it is closed or fails with no fill, and
 * isInterstitialLoaded follows the listener callbacks. The back key, activity results, and pause
 * and resume are passed on to the game view and its renderer.
 */
package com.peldedex.escapeholes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * GameActivity is the entry point to the application. It runs fullscreen and hosts the game surface
 * together with the banner and interstitial ads.
 */
public class GameActivity extends Activity
{
    private static final String TAG = "GameActivity";
    private GameSurfaceView gameSurfaceView; //main custom view that displays OpenGL GLES20 graphics
    /**
     * Public so other classes can open asset files through it; Ball reads its images this way
     * through the renderer's context.
     */
    public AssetManager assetManager; //I used asset assetManager to load many files, that's why I am keeping reference to manager.
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Last visibility asked for through showHideAdView; the banner load listener uses it to
     * restore that state.
     */
    private boolean bannerAdIsVisible = true;
    /**
     * Set from the interstitial listener and read through isInterstitialAdLoaded without touching
     * the ad object.
     */
    private boolean isInterstitialLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //for full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The volume keys control the music stream even when no sound is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //asset assetManager is used by almost everything, so I decided to store it as a class member
        assetManager = getAssets();
        // Comes after requestWindowFeature, which Android only accepts before content is set.
        setContentView(R.layout.activity_game);
        // The cast holds only while the gameScreen view in activity_game is a GameSurfaceView.
        gameSurfaceView = (GameSurfaceView) findViewById(R.id.gameScreen);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // showHideAdView overwrites bannerAdIsVisible, so the old value is read first. The
                // banner is then hidden and shown again only if it was visible, and both changes
                // run on the UI thread in that order.
                boolean wasVisble = bannerAdIsVisible;
                showHideAdView(false);
                if(wasVisble)
                    showHideAdView(true);
            }

        });
        adView.loadAd(adRequest);

        //Pre request interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // The unit id comes from string resources and must be set before loadAd is called.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Cleared before the next request, so callers see no ad until onAdLoaded fires for
                // the new one.
                isInterstitialLoaded = false;
                requestNewInterstitial();
            }
            @Override
            public void onAdLoaded() {
                Log.d(TAG,"Interstitial ad loaded...");
                isInterstitialLoaded = true;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG,"Interstitial ad not loaded...");
                // Only a no-fill error triggers another request. Other errors stop the requests
                // and leave the flag as it was.
                if(errorCode == AdRequest.ERROR_CODE_NO_FILL)
                    requestNewInterstitial();

            }
        });
        // First request; later requests come only from the listener above.
        requestNewInterstitial();
    }

    /**
     * The window flag is changed on the UI thread, so this may be called from any thread;
     * stopKeepingScreenOn undoes it.
     */
    public void keepScreenOn(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

    }

    public  void stopKeepingScreenOn(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    public boolean isInterstitialAdLoaded(){
        return isInterstitialLoaded;
    }
    /**
     * Checks isLoaded on the UI thread at the moment of showing; if nothing is loaded, the call
     * does nothing.
     */
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    /**
     * gravity is a Gravity value such as Gravity.TOP. The cast needs the adView's parent in the
     * layout to be a FrameLayout.
     */
    public void changeAdPosition(final int gravity){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView adView = (AdView)findViewById(R.id.adView);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)adView.getLayoutParams();
                lp.gravity = gravity;
                adView.setLayoutParams(lp);
            }
        });
    }

    /**
     * The flag is set at once on the calling thread, while the visibility change runs later on the
     * UI thread. GONE also frees the banner's layout space.
     */
    public void showHideAdView(final boolean toShow){
        bannerAdIsVisible = toShow;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toShow)
                    adView.setVisibility(View.VISIBLE);
                else
                    adView.setVisibility(View.GONE);
            }
        });
        }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Every result is passed on, and ScoreBoardManager acts only on its sign-in and
        // leaderboard request codes.
        super.onActivityResult(requestCode, responseCode, intent);
        //results of sign-in and leaderboard screens are handled by the ScoreBoardManager
        ((GL2GameSurfaceRenderer)(gameSurfaceView.getRenderer())).scoreBoardManager.
                onActivityResult(requestCode,responseCode,intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //for use with backward-compatible API < 5 which require onBackpressed method.
        boolean consumed = false;
        // onBackPressed exists only from API level 5, so older versions route the back key here by
        // hand. A repeat count of 0 keeps a held key from firing it many times.
        if (Build.VERSION.SDK_INT < 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
    /**
     * super is not called, so back does not finish the activity; the renderer decides what back
     * does.
     */
    @Override
    public void onBackPressed() {
        ((GL2GameSurfaceRenderer) (gameSurfaceView.getRenderer())).onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView needs these calls to pause and restart its rendering thread along with the
        // activity.
        gameSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameSurfaceView.onPause();
    }
}
