package com.elvirix.cropvideoeditor;

import com.elvirix.cropvideoeditor.ffmpeg.CommandListener;

/**
 * When the ffmpeg binary fails to run, the saving screen is switched to its load-error state.
 */
class SavingFinishListener extends CommandListener {
    final SavingActivity activity;

    SavingFinishListener(SavingActivity savingActivity) {
        this.activity = savingActivity;
    }

    @Override
    public void onFailure() {
        this.activity.showLoadError();
    }
}
