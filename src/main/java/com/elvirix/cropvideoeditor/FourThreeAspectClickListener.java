/*
 * Tap handler for the 4:3 option: it turns on the crop view's fixed aspect ratio, sets it to 4 and
 * 3, then calls applyCrop on the crop screen.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class FourThreeAspectClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    FourThreeAspectClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.cropView.setFixedAspectRatio(true);
        this.cropActivity.cropView.setAspectRatio(4, 3);
        this.cropActivity.applyCrop();
    }
}
