/*
 * Signs in to Google Play Games, submits a score to one leaderboard and opens that leaderboard's
 * screen. The client starts connecting as soon as the object is built. If a score is submitted
 * while the client is not connected, the score is stored and sent from onConnected. Outcomes reach
 * the game through flags set on the renderer: isScoreSubmitted, isErrorInScoreSubmitting and
 * isreturnedFromScoreBoard. The context must be the GameActivity, and that activity must pass its
 * onActivityResult calls here so sign-in resolution and the return from the leaderboard are
 * handled.
 */
package com.peldedex.escapeholes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameUtils;

public class ScoreBoardManager implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = "ScoreBoardManager";
    /**
     * Last score passed to submitScore; kept so a submit that waits for a connection sends it
     * later.
     */
    private int score;
    private Context context;
    private GL2GameSurfaceRenderer renderer;

    /**
     * True while a sign-in resolution started by onConnectionFailed is open; cleared when its
     * result comes back.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Allows one automatic sign-in attempt per instance; later failures only clear isSignedIn.
     */
    private boolean mAutoStartSignInFlow = true;

    private static final int RC_SIGN_IN = 9001;
    /**
     * Package-visible, unlike RC_SIGN_IN. Both must differ from the other request codes the
     * activity uses, since onActivityResult switches on them.
     */
    static final int RC_SCORE_BOARD = 9002;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when a submit has to wait for a connection; onConnected checks it.
     */
    private boolean isToSubmitScore = false;
    public boolean isSignedIn = false;

    public ScoreBoardManager(Context context, GL2GameSurfaceRenderer renderer) {
        this.context = context;
        this.renderer = renderer;
        Log.d(TAG, "Connect called");
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        mGoogleApiClient.connect();
    }
/**
 * Disconnects only when signed in, so a connection still in progress is left alone.
 */
public void disconnect(){
    if(isSignedIn) {
        isSignedIn = false;
        mGoogleApiClient.disconnect();
    }
}
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Sign-in succeeded.");
        isSignedIn = true;
        if (isToSubmitScore){
            submitScoreWithListener();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Marked signed out until onConnected fires again after the reconnect.
        isSignedIn = false;
        // Attempt to reconnect
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed() called, result: " + result);
        isSignedIn = false;

        // Ignores failures while a resolution is already showing, so a second sign-in screen is
        // not started.
        if (mResolvingConnectionFailure) {
            // Already resolving
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // launch the sign-in flow only once automatically
        if (mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            // Stores whether BaseGameUtils started a resolution. If it did, the result arrives
            // later at onActivityResult with RC_SIGN_IN.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure((Activity)context,
                    mGoogleApiClient, result,
                    RC_SIGN_IN, ((Activity)context).getString(R.string.signin_other_error));
        }
    }
//request is being sent to play services.
    public void submitScore(int score) {
        this.score = score;
        // When connected, the score is sent now. Otherwise it waits for onConnected; if connecting
        // fails, the score is not sent and neither renderer flag is set.
        if (mGoogleApiClient.isConnected()) {
            submitScoreWithListener();
        } else {
            Log.d(TAG, "isToSubmitScore");
            // Set before connecting, so an onConnected that comes at once still submits.
            isToSubmitScore = true;
            mGoogleApiClient.connect();
        }
    }


    private void submitScoreWithListener() {
        // Cleared first so a later onConnected does not send the same score again.
        isToSubmitScore = false;
        Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,
                ((Activity)context).getString(R.string.leaderboard_id), score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
            @Override
            public void onResult(Leaderboards.SubmitScoreResult submitScoreResult) {
                // A null result or any status other than STATUS_OK is reported as an error.
                if (submitScoreResult != null && submitScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {

                    Log.d(TAG, "Score Submitted");
                    renderer.isScoreSubmitted = true;
                } else {
                    renderer.isErrorInScoreSubmitting = true;
                }
            }
        });
    }

    /**
     * Starts the leaderboard screen with RC_SCORE_BOARD so its return is seen in onActivityResult;
     * the connection is not checked first.
     */
    public void showScoreBoard(){
        Intent intent = Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                ((Activity)context).getString(R.string.leaderboard_id), LeaderboardVariant.TIME_SPAN_ALL_TIME);
        ((Activity)context).startActivityForResult(intent, RC_SCORE_BOARD);
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {


        switch (requestCode) {
            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                // The resolution screen has closed, so new failures may be handled again. Only
                // RESULT_OK leads to a new connect.
                mResolvingConnectionFailure = false;
                if (responseCode == Activity.RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError((GameActivity)context,requestCode,responseCode, R.string.signin_other_error);
                }
                break;

            case RC_SCORE_BOARD:
                // Set on any return from the leaderboard screen, whatever its response code.
                renderer.isreturnedFromScoreBoard = true;
                break;
        }
    }
}
