/*
 * Checks StartActivity from launch onward. The loading dialog closes after 3 s, storage permission
 * is requested and the interstitial is loaded. A denial either toasts or shows a rationale that
 * asks again. Picking goes through a chooser and a content query to VideoCropActivity, and a crop
 * result opens PlayVideo.
 */
package com.elvirix.cropvideoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The order matters: the activity is expected to request write before read.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * JUnit builds a new test instance per test, so each test gets its own freshly set-up
     * activity.
     */
    private final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

    /** A gallery that answers the DATA column with one file path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/picked.mp4"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void startClosesItsLoadingDialogAfter3sAndAsksForStorageAndLoadsTheInterstitial() {
        // Right after setup, the latest dialog is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Looper time advances in two steps: the dialog is still showing at 2900 ms and gone once
        // 3000 ms have passed.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The stub interstitial counts as loaded as soon as loadAd is called.
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void aDeniedPermissionToastsAndItsRationaleAsksAgain() {
        // Write is denied and read is granted, in STORAGE's order.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.onRequestPermissionsResult(99, STORAGE, denied);
        assertEquals("Permission Denied, You cannot access location data and camera.", ShadowToast.getTextOfLatestToast());
        // Without a rationale no new dialog appears, so the latest dialog is still the loading
        // one.
        assertEquals(loading, ShadowDialog.getLatestDialog());

        // Once READ_EXTERNAL_STORAGE reports a rationale, the same denial shows an AlertDialog
        // instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(99, STORAGE, denied);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons deliver their click through a handler message, so the looper must
        // run before the listener fires.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A new request object carrying the same permissions and request code 99 shows that the
        // rationale asked again.
        assertNotSame(first, again);
        assertArrayEquals(STORAGE, again.requestedPermissions);
        assertEquals(99, again.requestCode);
    }

    @Test
    public void pickOpensAVideoChooserAndCropsThePickedFile() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        activity.findViewById(R.id.pick).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(99, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());

        // The activity turns the picked content URI into a file path through Gallery's query,
        // which gives its fixed path.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/video/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, crop.requestCode);
        assertEquals(VideoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/picked.mp4", crop.intent.getStringExtra("VIDEO_CROP_INPUT_PATH"));
    }

    @Test
    public void aCropResultIsScannedToastedAndPlayed() {
        // Request code 200 carries the output path in the "result" extra; the toast's spelling is
        // the app's own.
        activity.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("result", "/sdcard/out.mp4"));
        assertEquals("VIdeo Created", ShadowToast.getTextOfLatestToast());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/out.mp4", play.getStringExtra("path"));
    }
}
