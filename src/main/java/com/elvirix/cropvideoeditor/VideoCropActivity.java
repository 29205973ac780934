/*
 * Wires a VideoPlayerController to a SurfaceView, a time bar and two text views.
 * onProgressUpdated, which receives the controller's updates, also sizes the video frame and fills
 * in the default trim end. The trim buttons record the player's position in ms. Saving shows the
 * interstitial when one is loaded, or otherwise calls continueAfterAd directly; that method turns
 * the crop box into video pixels and the trim range into seconds for SavingActivity.
 */
package com.elvirix.cropvideoeditor;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvirix.cropvideoeditor.window.CropView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Plays the picked video under a crop box; the user sets the box, its aspect ratio and the start
 * and end of the range, then saves through the interstitial to SavingActivity.
 */
public class VideoCropActivity extends android.support.v7.app.AppCompatActivity
        implements VideoPlayerController.OnProgressUpdateListener {

    /**
     * Package-level, so the listener classes in this package can reach the crop view and the ad.
     */
    CropView cropView;
    InterstitialAd interstitialAd;
    private VideoPlayerController controller;
    private String videoPath;
    private AspectRatioFrameLayout videoFrame;
    private DefaultTimeBar timeBar;
    private TextView timeText;
    private TextView trimText;
    private Button playPauseButton;
    private View cropMethodPanel;
    /**
     * Trim bounds in ms of player position. trimEnd 0 means unset until the first update that
     * knows the duration.
     */
    private long trimStart;
    private long trimEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_crop);
        videoPath = getIntent().getStringExtra("VIDEO_CROP_INPUT_PATH");

        cropView = (CropView) findViewById(R.id.crop_view);
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        timeBar = (DefaultTimeBar) findViewById(R.id.time_bar);
        timeText = (TextView) findViewById(R.id.time_text);
        trimText = (TextView) findViewById(R.id.trim_text);
        playPauseButton = (Button) findViewById(R.id.play_pause);
        cropMethodPanel = findViewById(R.id.crop_method_panel);

        controller = new VideoPlayerController(this);
        controller.getPlayer().setVideoSurfaceView((SurfaceView) findViewById(R.id.video_surface));
        controller.setProgressListener(this);
        controller.setVideoSource(this, videoPath);
        controller.setPlayWhenReady(true);
        // The controller receives the time bar's scrub events.
        timeBar.addListener(controller);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles, then reads the state back, so the label names what the next tap will
                // do.
                controller.setPlayWhenReady(!controller.isPlayWhenReady());
                playPauseButton.setText(controller.isPlayWhenReady() ? R.string.pause : R.string.play);
            }
        });
        findViewById(R.id.trim_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at the moment of the tap, in ms; showTrim refreshes the range
                // label.
                trimStart = controller.getPlayer().getCurrentPosition();
                showTrim();
            }
        });
        findViewById(R.id.trim_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trimEnd = controller.getPlayer().getCurrentPosition();
                showTrim();
            }
        });
        findViewById(R.id.crop_method).setOnClickListener(new CropMethodClickListener(this));
        findViewById(R.id.apply_crop).setOnClickListener(new CropApplyClickListener(this));
        findViewById(R.id.aspect_free).setOnClickListener(new FreeAspectClickListener(this));
        findViewById(R.id.aspect_square).setOnClickListener(new SquareAspectClickListener(this));
        findViewById(R.id.aspect_four_three).setOnClickListener(new FourThreeAspectClickListener(this));
        findViewById(R.id.aspect_portrait).setOnClickListener(new PortraitAspectClickListener(this));
        findViewById(R.id.aspect_landscape).setOnClickListener(new LandscapeAspectClickListener(this));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ad has finished loading, or the load failed, saving goes straight on
                // without an ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    continueAfterAd();
                }
            }
        });

        // Set up after the click listeners, but a click can only run after onCreate returns, by
        // which time this field is set.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial1));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new CropAdClosedListener(this));
    }

    @Override
    protected void onDestroy() {
        // Released before super so the player stops and frees its resources while the activity
        // still exists.
        controller.release();
        super.onDestroy();
    }

    @Override
    public void onTimeUpdated(long duration, long position) {
    }

    @Override
    public void onProgressUpdated(long position, long duration, long bufferedPosition) {
        // Null until the tracks are known, so the frame keeps its aspect until then. A portrait
        // 1080x1920 picture gives 0.5625.
        Format format = videoFormat();
        if (format != null) {
            videoFrame.setAspectRatio((float) videoWidth(format) / videoHeight(format));
        }
        // Only the first update with a known duration fills trimEnd. With a duration of 8000, the
        // range runs to 8000 ms unless the end button is pressed.
        if (trimEnd == 0 && duration > 0) {
            trimEnd = duration;
            showTrim();
        }
        timeBar.setDuration(duration);
        timeBar.setPosition(position);
        timeBar.setBufferedPosition(bufferedPosition);
        timeText.setText(PlayVideo.formatTime(position) + " / " + PlayVideo.formatTime(duration));
    }

    private void showTrim() {
        trimText.setText(PlayVideo.formatTime(trimStart) + " - " + PlayVideo.formatTime(trimEnd));
    }

    /** The video track's format, which carries its pixel size, or null before the tracks are known. */
    private Format videoFormat() {
        // Returns the first track of the first video group; the groups list is empty before
        // preparation.
        for (Tracks.Group group : controller.getPlayer().getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_VIDEO) {
                return group.getTrackFormat(0);
            }
        }
        return null;
    }

    // A rotated video is shown, and cropped by ffmpeg, upright.
    private static int videoWidth(Format format) {
        // A 1920x1080 frame with rotationDegrees 90 reports width 1080 and height 1920.
        return format.rotationDegrees % 180 == 0 ? format.width : format.height;
    }

    private static int videoHeight(Format format) {
        return format.rotationDegrees % 180 == 0 ? format.height : format.width;
    }

    void onCropMethodClicked() {
        cropMethodPanel.setVisibility(View.VISIBLE);
    }

    void applyCrop() {
        cropMethodPanel.setVisibility(View.GONE);
        // The panel is hidden first, then the box is refitted to whatever ratio the aspect buttons
        // set.
        cropView.fitToAspectRatio();
    }

    /** Hands the range and the crop box, in the video's own pixels, to SavingActivity. */
    void continueAfterAd() {
        Format format = videoFormat();
        RectF box = cropView.getCropBox();
        // A single scale from the widths serves both axes. A video 1920 wide shown in a 960 px
        // crop view gives scale 2, so box.left 100.3 becomes 201.
        float scale = (float) videoWidth(format) / cropView.getWidth();
        int left = Math.round(box.left * scale);
        int top = Math.round(box.top * scale);
        // libx264 takes only even sizes.
        int width = Math.min(Math.round(box.width() * scale), videoWidth(format) - left) & ~1;
        int height = Math.min(Math.round(box.height() * scale), videoHeight(format) - top) & ~1;

        Intent intent = new Intent(this, SavingActivity.class);
        intent.putExtra("videopath", videoPath);
        // Locale.US keeps a dot as the decimal mark: 1500 ms becomes "1.500".
        intent.putExtra("min", String.format(Locale.US, "%.3f", trimStart / 1000.0));
        intent.putExtra("max", String.format(Locale.US, "%.3f", trimEnd / 1000.0));
        // The trim length in ms, truncated to int.
        intent.putExtra("gap", (int) (trimEnd - trimStart));
        intent.putExtra("cropRect.left", left);
        intent.putExtra("cropRect.top", top);
        // right and bottom are built from the even width and height, so the receiver derives even
        // sizes again.
        intent.putExtra("cropRect.right", left + width);
        intent.putExtra("cropRect.bottom", top + height);
        startActivity(intent);
        // Finishing removes the crop screen, so going back from saving does not return here.
        finish();
    }
}
