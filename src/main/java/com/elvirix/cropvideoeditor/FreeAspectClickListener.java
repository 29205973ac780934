/*
 * Tap handler for the free option: it turns off the crop view's fixed aspect ratio without setting
 * new ratio values, then calls applyCrop.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class FreeAspectClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    FreeAspectClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.cropView.setFixedAspectRatio(false);
        this.cropActivity.applyCrop();
    }
}
