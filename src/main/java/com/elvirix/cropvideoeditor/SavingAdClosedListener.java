/*
 * When the interstitial shown during saving is dismissed, tells the user the video is done, opens
 * PlayVideo on SavingActivity's outputPath and closes SavingActivity.
 */
package com.elvirix.cropvideoeditor;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class SavingAdClosedListener extends AdListener {
    final SavingActivity savingActivity;

    SavingAdClosedListener(SavingActivity savingActivity) {
        this.savingActivity = savingActivity;
    }

    @Override
    public void  onAdClosed() {
        Toast.makeText(this.savingActivity.getApplicationContext(), "VIdeo Created", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this.savingActivity.getApplicationContext(), PlayVideo.class);
        // outputPath must be set before the ad closes, or null is passed as the path.
        intent.putExtra("path", this.savingActivity.outputPath);
        intent.putExtra("delete", false);
        this.savingActivity.startActivity(intent);
        // Removes SavingActivity from the back stack, so going back from PlayVideo does not return
        // to it.
        this.savingActivity.finish();
        // A new request is loaded into the same interstitialAd held by SavingActivity, after
        // finish() has been called.
        this.savingActivity.interstitialAd.loadAd(new AdRequest.Builder().build());

    }
}
