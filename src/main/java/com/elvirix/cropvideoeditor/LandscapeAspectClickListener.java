/*
 * Tap handler for the landscape option: it fixes the crop view's aspect ratio at 16 and 8, a 2:1
 * shape, then calls applyCrop on the crop screen.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class LandscapeAspectClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    LandscapeAspectClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.cropView.setFixedAspectRatio(true);
        this.cropActivity.cropView.setAspectRatio(16, 8);
        this.cropActivity.applyCrop();
    }
}
