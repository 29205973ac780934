// Stand-in for Google Mobile Ads' entry point (an ad service, not rebuilt here): no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing; the real call starts the SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
