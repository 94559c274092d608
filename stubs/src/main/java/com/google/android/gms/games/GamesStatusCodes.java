package com.google.android.gms.games;

/**
 * Stand-in for the Play Games status codes (no sign-in service here).
 */
public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    public static final int STATUS_NETWORK_ERROR_OPERATION_FAILED = 6;
}
