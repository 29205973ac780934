/*
 * Callback for a finished media scan that keeps a SaveCallback reference but ignores the scanned
 * path and Uri.
 */
package com.elvirix.cropvideoeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final SaveCallback owner;

    MediaScanListener(SaveCallback owner) {
        this.owner = owner;
    }

    public void onScanCompleted(String s, Uri uri) {
    }
}
