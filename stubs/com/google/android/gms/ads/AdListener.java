// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads;

/** Hears what happens to an ad; each method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
