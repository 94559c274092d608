package com.google.android.gms.common.api;

/**
 * Stand-in for the Play Games client's status (no sign-in service here).
 */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
