/*
 * Continues StartActivity's flow after its interstitial closes. The activity's pendingAction, and
 * for action 3 its lastResultIntent, must be set before the ad is dismissed, because they are read
 * only here.
 */
package com.elvirix.cropvideoeditor;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Carries out the step recorded in pendingAction. 1 opens a video picker, 2 opens MyCreations and
 * 3 plays the last result.
 */
class StartAdClosedListener extends AdListener {
    final StartActivity activity;

    StartAdClosedListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onAdClosed() {
        if (this.activity.pendingAction == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            // The chosen video comes back to StartActivity's onActivityResult under
            // pickRequestCode.
            this.activity.startActivityForResult(Intent.createChooser(intent, "Please pick a video"), this.activity.pickRequestCode);
        } else if (this.activity.pendingAction == 2) {
            // Opened with the activity as context, so MyCreations joins the current task's back
            // stack.
            this.activity.startActivity(new Intent(this.activity, MyCreations.class));
        } else if (this.activity.pendingAction == 3) {
            Intent intent2 = new Intent(this.activity.getApplicationContext(), PlayVideo.class);
            // Action 3 needs lastResultIntent to be set and to carry a "result" path.
            intent2.putExtra("path", this.activity.lastResultIntent.getStringExtra("result"));
            // The same extras the saving flow sends to PlayVideo, with delete set to false.
            intent2.putExtra("delete", false);
            this.activity.startActivity(intent2);
        }
        // A new ad request is built after every branch, including unknown pendingAction values.
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
