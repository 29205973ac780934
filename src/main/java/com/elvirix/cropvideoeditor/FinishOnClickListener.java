/*
 * Dialog button handler that closes the saving screen by calling finish, whichever button index is
 * passed in.
 */
package com.elvirix.cropvideoeditor;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SavingActivity activity;

    FinishOnClickListener(SavingActivity savingActivity) {
        this.activity = savingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
