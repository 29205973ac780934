/*
 * Wraps an ExoPlayer that plays one URI on a loop and reports playback progress to a single
 * OnProgressUpdateListener. The constructor builds the player and registers this object as its
 * listener; setVideoSource must then be called to prepare a source. Player events and TimeBar
 * scrubbing call updateProgress, which sends position, duration and buffered position to the
 * listener. It then schedules the next update on a Handler, so updates continue about once a
 * second while the player is neither idle nor ended. release frees the player and sets it to null,
 * so no method that uses the player may be called after it.
 */
package com.elvirix.cropvideoeditor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

public class VideoPlayerController implements Player.Listener, TimeBar.OnScrubListener {

    /**
     * Optional. When it is null, updates are still scheduled but nothing is reported.
     */
    private OnProgressUpdateListener progressListener;

    private Handler handler;
    /**
     * The one pending ProgressTask, replaced each time scheduleProgressUpdate posts a new one.
     */
    private Runnable updateTask;
    private ExoPlayer player;

    public interface OnProgressUpdateListener {
        void onTimeUpdated(long duration, long position);
        void onProgressUpdated(long position, long duration, long bufferedPosition);
    }


    public VideoPlayerController(Context context) {
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector mediaSourceFactory = new DefaultTrackSelector(context, factory);

        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new ExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                .setTrackSelector(mediaSourceFactory).setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter).build();
        // REPEAT_MODE_ONE restarts the same item when it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.addListener(this);

        // Handler() binds to the calling thread's looper, so the constructor must run on a thread
        // that has one, such as the main thread.
        handler = new Handler();
    }

    public void setVideoSource(Context context, String videoPath) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoPath)));

        // The video size callback is part of Player.Listener, added in the constructor.
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Pausing cancels the pending update. Resuming relies on the onPlayerStateChanged callback to
     * call updateProgress and restart the loop.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        if (!playWhenReady) {
            cancelProgressUpdate();
        }
    }

    /**
     * Cancelling after release is harmless, because it only touches the handler.
     */
    public void release() {
        player.release();
        cancelProgressUpdate();
        player = null;
    }

    public boolean isPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        updateProgress();
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateProgress();
    }

    @Override
    public void onPositionDiscontinuity(int i) {
updateProgress();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        // Each drag step seeks, so the player follows the thumb as it moves.
        seekTo(position);
        updateProgress();
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        seekTo(position);
        updateProgress();
    }

    /**
     * Scheduling happens even without a listener, so once the loop has started it keeps running.
     */
    final void updateProgress() {

        if (progressListener != null) {
            long position = player.getCurrentPosition();
            // An unknown duration is reported as -9223372036854775807L
            long duration = player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
            progressListener.onProgressUpdated(position, duration,  player.getBufferedPosition());
        }
        scheduleProgressUpdate();
    }

    private void scheduleProgressUpdate() {
        long rawPosition = player.getCurrentPosition();
        int playbackState = player.getPlaybackState();

        // No updates when idle or ended; when ready and playing, align to the next whole second
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // At position 3250 ms the delay is 750 ms, landing on 4000. At 3900 ms it would be
                // 100, which is under 200, so 1100 is used and the next tick lands at 5000.
                delayMs = 1000 - (rawPosition % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                // While buffering or paused, progress is polled once a second.
                delayMs = 1000;
            }

            // Removing the previous task keeps at most one update pending.
            cancelProgressUpdate();
            updateTask = new ProgressTask(this);

            handler.postDelayed(updateTask, delayMs);
        }
    }

    private void cancelProgressUpdate() {
        if (updateTask != null) {
            handler.removeCallbacks(updateTask);
        }
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setProgressListener(OnProgressUpdateListener listener) {
        progressListener = listener;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Only onTimeUpdated is called here, and with the raw duration, which can be C.TIME_UNSET,
        // unlike the value that updateProgress sends.
        if (progressListener != null) {

            progressListener.onTimeUpdated(player.getDuration(), player.getCurrentPosition());
        }
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onLoadingChanged(boolean b) {

    }
}
