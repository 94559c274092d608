package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

/**
 * Stand-in for the Play Games leaderboards (no sign-in service here). Each leaderboard's best
 * score is kept in memory; a submission succeeds only while the client is connected and the
 * network is up.
 */
public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "stubs.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_BEST_SCORE = "best_score";

    public static class SubmitScoreResult {
        private final Status status;

        public SubmitScoreResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    private final HashMap<String, Long> bestScores = new HashMap<String, Long>();

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        int statusCode = GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED;
        if (client.isConnected() && client.isNetworkAvailable()) {
            statusCode = GamesStatusCodes.STATUS_OK;
            if (score > getBestScore(leaderboardId))
                bestScores.put(leaderboardId, score);
        }
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(new Status(statusCode)));
    }

    /**
     * The leaderboard screen's intent, carrying the leaderboard id and its best score.
     */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan) {
        return new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_BEST_SCORE, getBestScore(leaderboardId));
    }

    private long getBestScore(String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return best == null ? 0 : best;
    }
}
