/*
 * Media scanner completion callback whose onScanCompleted ignores the scanned path and Uri, so a
 * finished scan starts no further work.
 */
package com.elvirix.cropvideoeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final StartActivity activity;

    NoOpScanListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
