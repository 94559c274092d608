package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for the Play Games leaderboard time spans (no sign-in service here).
 */
public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
}
