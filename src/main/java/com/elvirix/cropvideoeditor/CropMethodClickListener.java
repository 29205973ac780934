/*
 * Click handler that forwards every tap on its view to the crop screen's onCropMethodClicked and
 * ignores the view argument.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class CropMethodClickListener implements View.OnClickListener {
    final VideoCropActivity cropActivity;

    CropMethodClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public void onClick(View view) {
        this.cropActivity.onCropMethodClicked();
    }
}
