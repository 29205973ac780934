/*
 * Launch screen that shows a loading dialog for three seconds, asks for storage permissions and
 * loads two banner ads and one interstitial. Each navigation (pick a video, open MyCreations, play
 * a result) first records its kind in pendingAction. If the interstitial is loaded, the ad is
 * shown instead of navigating. A picked video's Uri becomes a file path that is sent to
 * VideoCropActivity with request code 200. When that activity returns its "result" path, the file
 * is media-scanned, a toast is shown and the video opens in PlayVideo, unless the ad is shown
 * first.
 */
package com.elvirix.cropvideoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class StartActivity extends Activity {

    private AdView topAdView;

    private AdView bottomAdView;
    /**
     * pickRequestCode is matched in onActivityResult; permissionRequestCode is sent with the
     * permission request, and the result handler compares against the literal 99.
     */
    int pickRequestCode = 99;
    int permissionRequestCode = 99;
    /**
     * Read from the "rate" preference in onCreate, and false when that key is absent.
     */
    public boolean rated;
    private SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    ProgressDialog loadingDialog;
    /**
     * Returns true only when there is an active network that reports itself connected; a null
     * active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    public void goTo(View view) {
        pendingAction=1;
        // When isLoaded() is true the picker is not opened here. show() is called instead, and the requested
        // action stays recorded in pendingAction.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            Intent intent = new Intent(Intent.ACTION_PICK);

            //Setting the type of intent (here video)
            intent.setType("video/*");

            //Starting the activity using the intent we created
            startActivityForResult(Intent.createChooser(intent, "Please pick a video"), pickRequestCode);
        }
    }



    /**
     * Records action 2, then either shows the interstitial or opens MyCreations directly.
     */
    public void goToCreatios(View view) {
        pendingAction=2;
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            startActivity(new Intent(StartActivity.this,MyCreations.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);



        System.out.println("dvchjsc    22222   "+isNetworkAvailable());

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        rated = prefs.getBoolean("rate", false);



        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Video Crop");
        loadingDialog.setMessage("please wait it's loading..");
        // setCancelable(false) keeps the back key from closing the dialog, so it is closed by the
        // delayed task below.
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        // Dismisses the dialog after 3000 ms; the isShowing check skips a dialog that is already
        // closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog!=null  &&  loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }, 3000);

        // Runs on every onCreate, so the permission prompt is requested each time the activity is
        // created.
        requestStoragePermissions();

        // MobileAds is initialised with the app id from resources before any of the three ad loads
        // are started.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        topAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);


        bottomAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequest1);




        // The interstitial uses the application context, and its StartAdClosedListener is given
        // this activity.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial1));

        AdRequest adRequest2 = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest2);
        interstitialAd.setAdListener(new StartAdClosedListener(this));
    }
    InterstitialAd interstitialAd;

    /**
     * Holds the navigation that an interstitial display replaced: 1 for the video picker, 2 for
     * MyCreations, 3 for playing a crop result.
     */
    int pendingAction;
    /**
     * Holds the crop result intent that goes with pendingAction 3, so its "result" path is kept
     * while the ad is shown.
     */
    Intent lastResultIntent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker result's content Uri is turned into a file path, which is passed to
        // VideoCropActivity as VIDEO_CROP_INPUT_PATH under request code 200.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {

            //Getting the uri
            Uri selectedVideoUri = data.getData();

            //Getting the path using the uri
            String selectedVideoPath = getRealPathFromUri(getApplicationContext(), selectedVideoUri);

            Intent intent = new Intent(getApplicationContext(), VideoCropActivity.class);
            intent.putExtra("VIDEO_CROP_INPUT_PATH", selectedVideoPath);
            startActivityForResult(intent, 200);
        }

        // The "result" extra is the output file path; scanning it adds the file to the media store
        // before it is played or listed.
        if (requestCode == 200 && resultCode == RESULT_OK) {

            MediaScannerConnection.scanFile(StartActivity.this,
                    new String[]{data.getStringExtra("result")},
                    null,
                    new NoOpScanListener(this));

            Toast.makeText(getApplicationContext(), "VIdeo Created",
                    Toast.LENGTH_LONG).show();

            pendingAction=3;
            lastResultIntent = data;
            if(interstitialAd.isLoaded()) {
                interstitialAd.show();
            }else{
                // PlayVideo gets the output path with delete set to false.
                Intent intent = new Intent(getApplicationContext(), PlayVideo.class);
                intent.putExtra("path", data.getStringExtra("result"));
                intent.putExtra("delete", false);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks the content resolver for only the DATA column of the Uri and reads it from the first
     * row. The finally block closes the cursor whether the read succeeds or throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void requestStoragePermissions() {
        // Write is asked first and read second, so in the result handler grantResults[0] is write
        // and grantResults[1] is read.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The toast is shown unless both entries are PERMISSION_GRANTED.
        if (requestCode == 99 && grantResults.length > 0) {
            boolean wd = grantResults[0]==PackageManager.PERMISSION_GRANTED;
            boolean rd = grantResults[1]==PackageManager.PERMISSION_GRANTED;
            if (!(wd  && rd)) {
                Toast.makeText(StartActivity.this, "Permission Denied, You cannot access location data and camera.", Toast.LENGTH_LONG).show();

                // The explanation dialog appears only on API 23 and above, and only when the
                // system reports that a rationale should be shown for read access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDialog("You need to allow access to both the permissions", new PermissionRequestClickListener(this));
                    return;
                }
            } else {
                System.out.println("Permisssions Granted");
            }
        }
    }

    /**
     * OK runs the given listener, and Cancel only closes the dialog.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

}
