/*
 * Click handler that forwards any tap on its view to the crop screen's applyCrop, whichever view
 * was tapped.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class CropApplyClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    CropApplyClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.applyCrop();
    }
}
