package com.google.android.gms.common;

/**
 * Stand-in for the Play Games client's connection result (no sign-in service here): the only
 * failure the stand-in client reports is a missing network.
 */
public class ConnectionResult {
    public static final int NETWORK_ERROR = 7;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + (errorCode == NETWORK_ERROR ? "NETWORK_ERROR" : errorCode) + "}";
    }
}
