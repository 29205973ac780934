/*
 * Plays one video file whose path arrives as the "path" extra, using a VideoView1, a seek bar,
 * elapsed and total time labels, a play/pause button and a share button. onCreate binds the views,
 * sets the path and title, wires the listeners and starts playback. The prepared callback sizes
 * the view to the screen and sets the seek bar range to the duration in milliseconds. The onPlay
 * and onPause2 callbacks start or stop a 100 ms Handler loop, ProgressUpdater, that copies the
 * current position to the labels and the seek bar. Completion sets completed, stops that loop and
 * shows the play icon; onDestroy stops playback and removes the pending update.
 */
package com.elvirix.cropvideoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

public class PlayVideo extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoView1.PlayPauseListener {

        public ImageView playPauseButton;
    public VideoView1 videoView;
    
    public SeekBar seekBar;
    public TextView elapsedText, durationText;
    public Handler handler = new Handler();
    /**
     * Position in milliseconds, last read by ProgressUpdater or set in onStopTrackingTouch.
     */
    public int currentPosition;
    public Long elapsedTime = 0L;
    public Runnable progressUpdater = new ProgressUpdater();
    /**
     * Set by CompletionHandler and cleared when a click restarts playback. While it is true,
     * ProgressUpdater neither updates the views nor reposts itself.
     */
    public boolean completed;
    private File videoFile;
    public RelativeLayout rootLayout;
    private AdView adView;
    private String videoPath;
    private TextView titleText;
    @SuppressLint("DefaultLocale")
    public static String formatTime(long millis) {
        if (millis < 1000) return String.format("%02d:%02d", 0, 0);
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        seconds -= hours * 3600;
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

        private void bindViews() {
            videoView = (VideoView1) findViewById(R.id.videoView);
            elapsedText = (TextView) findViewById(R.id.tvDuration1);
            durationText = (TextView) findViewById(R.id.tvDuration);
            playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
            seekBar = (SeekBar) findViewById(R.id.sbVideo);
            titleText = (TextView)findViewById(R.id.toolbarText1);
            rootLayout = (RelativeLayout)findViewById(R.id.rootlayout_video);
            
        }
        
        private void loadVideoPath() {
            String[] split;
            try{
                // Any exception here, such as one caused by a missing path extra, calls finish.
                // onCreate still runs the lines after this method, because finish only takes
                // effect later.
                videoPath =getIntent().getStringExtra("path");
                videoFile = new File(videoPath);
                videoView.setVideoPath(videoPath);

                // The title is the text after the last slash, so /sdcard/CroppingVideos/a.mp4
                // shows a.mp4.
                split = videoPath.split("/");
                
               titleText.setText(split[split.length - 1]);


            }
            
            catch(Exception E) {
                
                finish();
            }
            
          
        }
        
        /**
         * Three views share this activity's onClick to toggle playback: the clicker area, the
         * video view and the play/pause button. imgShare opens the share chooser.
         */
        private void setupListeners() {
            videoView.setOnPlayPauseListner(this);
            videoView.setOnPreparedListener(new PreparedHandler());
            findViewById(R.id.list_item_video_clicker).setOnClickListener(this);            
            findViewById(R.id.imgShare).setOnClickListener(this);
            videoView.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
            videoView.setOnCompletionListener(new CompletionHandler());
            
        }
        
        /**
         * Converts a percentage from 0 to 100 into whole-second milliseconds. The duration is cut
         * to whole seconds, scaled, truncated and multiplied by 1000. For progress 50 and 95500
         * ms: 95 s × 0.5 = 47.5, truncated to 47, which gives 47000.
         */
        public int computeSeekPosition(int progress, int durationMS) {
            return (int) (((double) progress / (double) 100) * (durationMS / 1000)) * 1000;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_video_play);
            bindViews();
            loadVideoPath();
            setupListeners();
            // Playback is requested before the prepared listener has run; the seek bar maximum is
            // set only once preparation completes.
            videoView.start();

            // Cancels this app's notification with id 1001, if one is showing.
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancel the notification.
            notificationManager.cancel(1001);


            adView=(AdView)findViewById(R.id.adView);
            AdRequest adRequest=new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            ((AdView)findViewById(R.id.adView1)).loadAd(new AdRequest.Builder().build());
        }


        

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {    	
            return super.onCreateView(parent, name, context, attrs);
        }
        
        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {    	
            return super.onCreateView(name, context, attrs);
        }

        @Override
        public void onDestroy() {
            // Stopping playback and removing the pending updater before super keeps
            // ProgressUpdater from touching the views after the activity is gone.
            videoView.stopPlayback();
            handler.removeCallbacks(progressUpdater);
            super.onDestroy();
        }
        
        @Override
         public boolean onOptionsItemSelected( MenuItem item ) {
         	 switch(item.getItemId()){
             	// Home goes back, and the item still falls through to the default handling.
             	case android.R.id.home:
             	 
             		onBackPressed();
             		break;
         	 
         	 }	
            return super.onOptionsItemSelected( item );
        }
        
        @Override
        public void onPause() {
            super.onPause();
            // This only pauses; the player keeps its position, and onDestroy still calls
            // stopPlayback.
            videoView.pause();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The update loop stops while the user drags, so it does not move the thumb under
            // their finger.
            handler.removeCallbacks(progressUpdater);        
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(progressUpdater);
            // PreparedHandler set the seek bar maximum to the duration in milliseconds, so
            // getProgress is a millisecond position for seekTo.
            this.currentPosition = computeSeekPosition(seekBar.getProgress(), videoView.getDuration());
            videoView.seekTo(seekBar.getProgress());
            // The loop restarts only if the video is still playing; a paused video waits for
            // onPlay.
            if (videoView.isPlaying()) {
                scheduleProgressUpdate();
            }
            
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
            
        }

        @Override
        public void onPause2() {
            // Stops the update loop and swaps in the play icon, fading it in over 500 ms.
            // setFillAfter keeps the icon fully opaque after the animation.
            if (handler != null && progressUpdater != null)
                handler.removeCallbacks(progressUpdater);
            playPauseButton.setImageResource(R.drawable.ic_play_button);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            playPauseButton.startAnimation(anim);
            anim.setAnimationListener(new PauseAnimationListener());
            
        }


        

        @Override
        public void onPlay() {
            // Restarts the update loop, shows the pause icon and fades it in the same way as
            // onPause2.
            scheduleProgressUpdate();
            playPauseButton.setImageResource(R.drawable.ic_round_pause);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            playPauseButton.startAnimation(anim);
            anim.setAnimationListener(new PlayAnimationListener());
            
        }

        /**
         * Each ProgressUpdater run reposts itself, so removing any pending run first keeps a
         * single chain of updates instead of two after a repeated call.
         */
        public void scheduleProgressUpdate() {
            try {
                handler.removeCallbacks(progressUpdater);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(progressUpdater, 100);
            
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                // A click during playback pauses it. Otherwise it starts playback and clears
                // completed, so the update loop can run again after the video has ended.
                if (videoView.isPlaying()) videoView.pause();
                else {
                    videoView.start();
                    completed = false;
                }
                break;
            case R.id.imgShare:
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                Uri outputFileUri;
                // From API 23, the FileProvider's content URI for the given authority is shared;
                // older versions share a plain file URI.
                if (android.os.Build.VERSION.SDK_INT > 22) {
                    outputFileUri = FileProvider.getUriForFile(getApplicationContext(),
                            "com.elvirix.cropvideoeditor.provider",videoFile);
                } else {
                    outputFileUri = Uri.fromFile(videoFile);
                }
                share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                startActivity(Intent.createChooser(share, "Share Video"));


                }

        }
            
        
        
        class ProgressUpdater implements Runnable {

            @Override
            public void run() {
                if (!completed) {
               
                    // Runs every 100 ms on the main thread, since the handler was created while
                    // the activity was constructed.
                    currentPosition = videoView.getCurrentPosition();

                    elapsedTime = elapsedTime + 100;

                    System.out.println("fffffffffffffffffffffffff      time   " + videoView.getCurrentPosition());
                    elapsedText.setText(formatTime(videoView.getCurrentPosition()));
                                  durationText.setText(formatTime(videoView.getDuration()));
                                  
                                  
                    // The seek bar maximum is the duration in milliseconds, so the position in
                    // milliseconds sets the thumb directly.
                    seekBar.setProgress(currentPosition);
                    // The repost sits inside the !completed branch, so the chain ends by itself
                    // once completion is flagged.
                    handler.postDelayed(this, 100);

                }
                
            }            
        }
        
        class CompletionHandler implements MediaPlayer.OnCompletionListener {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Both labels are set to the full duration, so the display ends at the total time
                // with the play icon shown.
                completed = true;
                handler.removeCallbacks(progressUpdater);
                if (mp != null) {
                    elapsedText.setText(formatTime(mp.getDuration()));
                }
                
                if (mp != null) {
                    durationText.setText(formatTime(mp.getDuration()));
                 }


                if (handler != null && progressUpdater != null)
                    handler.removeCallbacks(progressUpdater);
                playPauseButton.setImageResource(R.drawable.ic_play_button);
                AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                anim.setDuration(500);
                anim.setFillAfter(true);
                playPauseButton.startAnimation(anim);
                anim.setAnimationListener(new CompletionAnimationListener());
            }
            
            /**
             * This listener, like the play and pause listeners below, only makes the button
             * visible when its fade starts.
             */
            class CompletionAnimationListener implements Animation.AnimationListener {
                public void onAnimationStart(Animation arg0) {
                    playPauseButton.setVisibility(View.VISIBLE);
                }
            
                @Override
                public void onAnimationEnd(Animation arg0) {
                    
                }
            
                @Override
                public void onAnimationRepeat(Animation arg0) {
            
                }
            }
        }
        
       
        
        class PlayAnimationListener implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation arg0) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        
            @Override
            public void onAnimationEnd(Animation arg0) {
                
            }
        
            @Override
            public void onAnimationRepeat(Animation arg0) {
 
            }
        }

        class PauseAnimationListener implements Animation.AnimationListener{
            public void onAnimationStart(Animation arg0) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        
            @Override
            public void onAnimationEnd(Animation arg0) {
 
            }
        
            @Override
            public void onAnimationRepeat(Animation arg0) {
 
            }

        }
  
        class PreparedHandler implements MediaPlayer.OnPreparedListener {

            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Moves playback 100 ms into the file before the seek bar and labels are
                    // filled.
                    mp.seekTo(100);
               

                    // The seek bar range is the duration in milliseconds, which ProgressUpdater
                    // and onStopTrackingTouch rely on.
                    seekBar.setMax(mp.getDuration());
                    computeSeekPosition(mp.getDuration(), mp.getDuration());                    
                    elapsedText.setText(formatTime(mp.getCurrentPosition()));
                    durationText.setText(formatTime(mp.getDuration()));

                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    // Without a video size, as in a file with no video track, the views keep
                    // the layout's size.
                    if (videoWidth == 0 || videoHeight == 0) {
                        return;
                    }
                    float videoProportion = (float) videoWidth / (float) videoHeight;



                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;
                    android.view.ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                    android.view.ViewGroup.LayoutParams lp2 = rootLayout.getLayoutParams();

                    // For a 1920×1080 video the proportion is about 1.78. On a 1080×2160 portrait
                    // screen (0.5) the video is wider, so the width is 1080 and the height is 1080
                    // / 1.78 = 607. A narrower video is fitted to the screen height instead.
                    if (videoProportion > screenProportion) {
                        lp.width = screenWidth;
                        lp.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        lp.width = (int) (videoProportion * (float) screenHeight);
                        lp.height = screenHeight;
                    }
                    videoView.setLayoutParams(lp);

                    // The root layout is resized to the same width and height as the video view.
                    rootLayout.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }


        }

}
