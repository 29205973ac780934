/*
 * Runnable that dismisses the start screen's loadingDialog, reading that field only when it runs.
 */
package com.elvirix.cropvideoeditor;

class DismissDialogRunnable implements Runnable {
    final StartActivity activity;

    DismissDialogRunnable(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        this.activity.loadingDialog.dismiss();
    }
}
