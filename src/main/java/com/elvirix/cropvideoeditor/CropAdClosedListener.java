/*
 * When an interstitial ad is closed, this resumes the crop screen's flow and then loads a fresh ad
 * into the same interstitial.
 */
package com.elvirix.cropvideoeditor;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class CropAdClosedListener extends AdListener {
    final VideoCropActivity cropActivity;

    CropAdClosedListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onAdClosed() {
        this.cropActivity.continueAfterAd();
        // The reload runs after continueAfterAd, so the crop flow resumes before the next ad
        // request starts.
        this.cropActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
