/*
 * Tap handler for the square option: it fixes the crop view's aspect ratio at 10 and 10, which is
 * 1:1, then calls applyCrop on the crop screen.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class SquareAspectClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    SquareAspectClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.cropView.setFixedAspectRatio(true);
        this.cropActivity.cropView.setAspectRatio(10, 10);
        this.cropActivity.applyCrop();
    }
}
