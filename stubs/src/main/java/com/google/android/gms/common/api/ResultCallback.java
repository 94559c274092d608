package com.google.android.gms.common.api;

/**
 * Stand-in for the Play Games client's result callback (no sign-in service here).
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
