/*
 * Tap handler for the portrait option: it fixes the crop view's aspect ratio at 8 and 16, a 1:2
 * shape, then calls applyCrop on the crop screen.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class PortraitAspectClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    PortraitAspectClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.cropView.setFixedAspectRatio(true);
        this.cropActivity.cropView.setAspectRatio(8, 16);
        this.cropActivity.applyCrop();
    }
}
