package com.google.android.gms.common.api;

/**
 * Stand-in for the Play Games client's pending result (no sign-in service here): the result is
 * already known, so the callback runs at once, on the calling thread.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
