package com.elvirix.cropvideoeditor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.widget.Toast;

import com.elvirix.cropvideoeditor.ffmpeg.FfmpegCallback;

import java.io.File;
import java.math.BigDecimal;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Handles the result of a save run's ffmpeg command. requestCode decides what onSuccess does.
 */
class SaveCallback extends FfmpegCallback {
    final String[] ffmpegArgs;
    final SavingActivity activity;
    final int requestCode;

    SaveCallback(SavingActivity savingActivity, int requestCode, String[] ffmpegArgs) {
        this.activity = savingActivity;
        this.requestCode = requestCode;
        this.ffmpegArgs = ffmpegArgs;
    }

    @Override
    public void onFailure(String str) {
        // On failure any file at outputPath is removed, so a failed run leaves no output behind,
        // and the screen closes.
        File file = new File(this.activity.outputPath);
        if (file.exists()) {
            file.delete();
        }
        Log.d("sssss", "Create video failure: " + str);
        Toast.makeText(this.activity, "Fail ", Toast.LENGTH_SHORT).show();
        System.out.println("rammmmmmmmmm " + str);
        this.activity.finish();
    }

    @Override
    public void onSuccess(String str) {
        System.out.println("............................................success.................................................");
        // Only request code 222 has follow-up work. Any other code succeeds with no further
        // action.
        if (this.requestCode == 222) {
            // The scan starts before the branch, so the file is registered whether or not the
            // early return below is taken.
            MediaScannerConnection.scanFile(this.activity, new String[]{this.activity.outputPath}, null, new MediaScanListener(this));
            // When interstitialAd.isLoaded() is true, show() is called and the method returns, skipping the
            // toast, the player launch and finish.
            if (this.activity.interstitialAd.isLoaded()) {
                this.activity.interstitialAd.show();
                return;
            }
            Toast.makeText(this.activity.getApplicationContext(), "VIdeo Created", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this.activity.getApplicationContext(), PlayVideo.class);
            intent.putExtra("path", this.activity.outputPath);
            intent.putExtra("delete", false);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    @Override
    public void onProgress(String str) {
        Log.d(this.activity.mode, "Started command : ffmpeg " + this.ffmpegArgs);
        Log.d(this.activity.mode, "=======PROGRESS======== " + str);
        // Pulls the value after "time=" from ffmpeg's progress line, e.g. "00:01:30.50". Lines
        // without it, or with a value that is not numeric such as "N/A", yield null and are ignored.
        String time = new Scanner(str).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]+"), 0);
        if (time != null) {
            String[] split = time.split(":");
            if (this.activity.gapSeconds != 0) {
                // Assumes hh:mm:ss with three fields. 00:01:30.50 is 90.5 s, and with gapSeconds
                // 181 that gives 50 percent. The zero check keeps the division meaningful.
                int percent = (int) ((((Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60) + Float.parseFloat(split[2])) / this.activity.gapSeconds) * 100.0f);
                new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP);
                this.activity.loadingView.setProgress(percent);
                Log.d(this.activity.mode, "=======PROGRESS======== " + percent);
            }
        }
    }

    @Override
    public void onStart() {
        Log.d(this.activity.mode, "Started command : ffmpeg " + this.ffmpegArgs);
        System.out.println("voice_duration.........444  " + this.activity.gapSeconds);
    }

    @Override
    public void onFinish() {
        Log.d(this.activity.mode, "Finished command : ffmpeg " + this.ffmpegArgs);
    }
}
