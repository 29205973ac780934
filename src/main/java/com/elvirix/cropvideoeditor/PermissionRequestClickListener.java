/*
 * Dialog button handler that asks for storage write and read permissions under the start screen's
 * permissionRequestCode.
 */
package com.elvirix.cropvideoeditor;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    PermissionRequestClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Runtime permission requests exist from API 23 (M), so on older devices a tap does
        // nothing and install-time grants apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
        }
    }
}
