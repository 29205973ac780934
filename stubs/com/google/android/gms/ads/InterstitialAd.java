// Stand-in for Google Mobile Ads' interstitial (an ad service, not rebuilt here), with no network:
// loadAd marks it loaded; show() on a loaded ad counts as shown and closed at once, so it clears
// loaded and calls the listener's onAdClosed().
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the real ad loads asynchronously over the network.
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
