package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (no ad service here): the game overrides what it needs.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
