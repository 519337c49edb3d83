// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in serves no ads. */
    public static void initialize(Context context, String applicationCode) {
    }
}
