package com.elvirix.cropvideoeditor;

import com.elvirix.cropvideoeditor.ffmpeg.CommandListener;

/**
 * When the command completes, the saving screen is switched to its load-error state.
 */
class SavingFinishListener extends CommandListener {
    final SavingActivity activity;

    SavingFinishListener(SavingActivity savingActivity) {
        this.activity = savingActivity;
    }

    @Override
    public void onComplete() {
        this.activity.showLoadError();
    }
}
