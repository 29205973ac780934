/*
 * Crops and trims one video with ffmpeg into a new timestamped .mp4 under CroppingVideos. It uses
 * the source path, start and end times, and crop rectangle from the starting intent. onCreate
 * loads the ffmpeg binary through initFfmpeg, builds the arguments with buildFfmpegArgs, and
 * passes them to runFfmpegCommand with request code 222 and a SaveCallback. An interstitial ad is
 * loaded with SavingAdClosedListener attached. Back presses only show a toast, so the screen stays
 * open while the job runs.
 */
package com.elvirix.cropvideoeditor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvirix.cropvideoeditor.ffmpeg.FFmpeg;
import com.elvirix.cropvideoeditor.ffmpeg.exceptions.FfmpegCommandException;
import com.elvirix.cropvideoeditor.ffmpeg.exceptions.FfmpegLoadException;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SavingActivity extends android.support.v7.app.AppCompatActivity {

    String mode = "MOTION";

    private String maxTime;
    private String minTime;
    private String videoPath;
    private int cropRight;
    private int cropLeft;
    private int cropTop;
    private int cropBottom;

    LinearLayout progressView;
    InterstitialAd interstitialAd;
    private TextView messageText;
    private FFmpeg ffmpeg;
    CustomLoadingView loadingView;
    /**
     * Read in milliseconds from the "gap" extra and divided by 1000 in onCreate, so it holds whole
     * seconds; 2500 becomes 2.
     */
    int gapSeconds;

String outputPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_crop);
        ffmpeg = FFmpeg.getInstance(this);

        AdView mAdView= (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mAdView=(AdView)findViewById(R.id.adView1);
        mAdView.loadAd(new AdRequest.Builder().build());


        progressView=(LinearLayout)findViewById(R.id.progress_view);
        loadingView=(CustomLoadingView) findViewById(R.id.freshDownloadView1);




        interstitialAd=new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial1));

        AdRequest request1=new AdRequest.Builder().build();
        interstitialAd.loadAd(request1);
        interstitialAd.setAdListener(new SavingAdClosedListener(this));



        messageText = ((TextView) findViewById(R.id.tvMsg));


        // min and max go to ffmpeg unchanged as the -ss and -to values, so they must already be in
        // a form ffmpeg accepts.
        videoPath=getIntent().getStringExtra("videopath");
        minTime = getIntent().getStringExtra("min");
        maxTime  = getIntent().getStringExtra("max");
        gapSeconds=getIntent().getIntExtra("gap",0);

        // Retrieve the cropRect values
        cropRight = getIntent().getIntExtra("cropRect.right", 0);

        cropLeft = getIntent().getIntExtra("cropRect.left", 0);
        cropTop = getIntent().getIntExtra("cropRect.top", 0);
        cropBottom = getIntent().getIntExtra("cropRect.bottom", 0);

        System.out.println("swcswviun............" + cropRight + " " + cropBottom + " " + cropLeft + " " + cropTop);
        System.out.println("ffff............" + gapSeconds);
gapSeconds/=1000;

        // The binary load starts before the command is queued. A load failure shows a dialog whose
        // OK button is handled by FinishOnClickListener.
        initFfmpeg();

        File mediaFile = null;
        // With external storage mounted, the folder is created there; otherwise it falls back to
        // the app's private files directory.
        boolean isSDPresent= Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent) {
            mediaFile = Environment.getExternalStorageDirectory();
        }else
            mediaFile = getFilesDir();


        File directory = new File(mediaFile.getAbsolutePath() + "/CroppingVideos/");

        directory.mkdirs();




        // The name includes the current time in milliseconds, and any existing file with the same
        // name is deleted before the path is used.
        String mImageName2="Cropped_video"+ System.currentTimeMillis()+".mp4";
        File mediaStorageDir2 = new File(directory,mImageName2);

        if (mediaStorageDir2.exists()) {
            boolean deleted = mediaStorageDir2.delete();
            System.out.println(" "+deleted);
        }



        outputPath=mediaStorageDir2.toString();


        String[] cropAndTrimArgs = buildFfmpegArgs(minTime, maxTime, outputPath);
        runFfmpegCommand(cropAndTrimArgs, 222);


        System.out.println("ffffff........" + minTime + " " + maxTime + " " + gapSeconds);

        }

    /**
     * For left 100, top 50, right 740 and bottom 530, the filter is crop=640:480:100:50, so right
     * must exceed left and bottom must exceed top to give a positive size. Video is re-encoded
     * with libx264 at the ultrafast preset and audio with aac.
     */
    public String[] buildFfmpegArgs(String startTime, String endTime, String outputPath) {
        System.out.println("swcswviun............" + cropRight + " " + cropLeft + " " + cropTop + " " + cropBottom);

            // ffmpeg reads crop=w:h:x:y, so the width and height are right - left and
            // bottom - top, and left and top are the offset.
            String cropFilter = String.format("crop=%d:%d:%d:%d", cropRight - cropLeft, cropBottom - cropTop, cropLeft, cropTop);
        // -ss and -to before -i cut the input from the start to the end time, -y overwrites the
        // output, and +faststart moves the index to the front of the file.
        return new String[]{
                "-y", "-ss", startTime, "-to", endTime, "-i", videoPath, "-vf", cropFilter + "" ,"-c:v", "libx264","-c:a", "aac",
                "-movflags", "+faststart",
                "-shortest",
                "-preset", "ultrafast",outputPath
        };
    }

    /**
     * If execute throws, the user sees a "Fail" toast and the activity finishes.
     */
    private void runFfmpegCommand(String[] cmd, final int requestCode) {
        try {
            ffmpeg.execute(cmd, new SaveCallback(this, requestCode, cmd));
        } catch (FfmpegCommandException e) {
            Toast.makeText(this, "Fail ", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initFfmpeg() {
        try {
            ffmpeg.loadBinary(new SavingFinishListener(this));
        } catch (FfmpegLoadException e) {
            showLoadError();
        }
    }


    final void showLoadError() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.ns))
                .setMessage(getString(R.string.nsm))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new FinishOnClickListener(this))
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {

        // Back is swallowed while saving, so the activity is left only through finish calls such
        // as those in runFfmpegCommand and the load error dialog.
        Toast.makeText(this,"It is Loading Please wait",Toast.LENGTH_SHORT).show();
    }

}
