// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that answers later on the main thread: a load succeeds while the device has a
 * connected network and fails with {@link #ERROR_CODE_NETWORK_ERROR} otherwise; showing displays
 * nothing and reports the ad closed.
 */
public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The id is ignored here, unlike in the real class.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * This stub displays nothing and reports the ad closed at once, whereas the real ad waits for
     * the user to dismiss it.
     */
    public void show() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
