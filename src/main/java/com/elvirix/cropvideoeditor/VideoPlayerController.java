package com.elvirix.cropvideoeditor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import b.b.b.a.J;
import b.b.b.a.L;
import b.b.b.a.e.c_2;
import b.b.b.a.e_2;
import b.b.b.a.g_2;
import b.b.b.a.h_2;
import b.b.b.a.j_2;

/**
 * Every timeline, state and scrub callback ends in updateProgress, so each change both reports
 * progress and re-arms the next tick.
 */
public class VideoPlayerController implements b.b.b.a.B.EventListener, com.google.android.exoplayer2.ui.j.OnScrubListener, b.b.b.a.m.j {

    private OnProgressUpdateListener progressListener;

    private Handler handler;
    private Runnable updateTask;
    private J player;

    public interface OnProgressUpdateListener {
        void onTimeUpdated(long duration, long position);
        void onProgressUpdated(long position, long duration, long bufferedPosition);
    }


    public VideoPlayerController(Context context) {
        b.b.b.a.k.l bandwidthMeter = new b.b.b.a.k.l();
        b.b.b.a.j.a_2.Factory factory = new b.b.b.a.j.a_2.Factory(bandwidthMeter);
        b.b.b.a.j.d mediaSourceFactory = new b.b.b.a.j.d(factory);

        e_2 loadControl = new e_2();
        player = j_2.a(new g_2(context),mediaSourceFactory, loadControl);
        player.b(1);
        player.a((b.b.b.a.B.EventListener) this);

        // The no-argument Handler binds to the looper of the thread that builds this controller,
        // so the posted ProgressTask runs on that thread.
        handler = new Handler();
    }

    public void setVideoSource(Context context, String videoPath) {
        b.b.b.a.k.n dataSourceFactory = new b.b.b.a.k.n(context, b.b.b.a.l.B.a(context, "ExoPlayer"));
        c_2 extractorsFactory = new c_2();
        b.b.b.a.h.h mediaSource = new b.b.b.a.h.h(Uri.parse(videoPath), dataSourceFactory, extractorsFactory, null, null);

        player.a(mediaSource);
        player.a((b.b.b.a.m.j) this);
    }

    public J getPlayer() {
        return player;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.b(playWhenReady);
        if (!playWhenReady) {
            cancelProgressUpdate();
        }
    }

    /**
     * Dropping the pending tick keeps it from reaching updateProgress once player is null.
     */
    public void release() {
        player.a();
        cancelProgressUpdate();
        player = null;
    }

    public boolean isPlayWhenReady() {
        return player.ea();
    }

    @Override
    public void a(L timeline, Object manifest, int reason) {
        updateProgress();
    }

    @Override
    public void a(b.b.b.a.h.B trackGroups, b.b.b.a.j.j trackSelections) {
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        updateProgress();
    }

    @Override
    public void c(int i) {
updateProgress();
    }

    @Override
    public void a(h_2 playbackParameters) {
    }

    @Override
    public void a(b.b.b.a.z error) {
    }

    @Override
    public void a() {
    }

    @Override
    public void b(com.google.android.exoplayer2.ui.j timeBar, long position) {
    }

    @Override
    public void a(com.google.android.exoplayer2.ui.j timeBar, long position) {
        seekTo(position);
        updateProgress();
    }

    @Override
    public void a(com.google.android.exoplayer2.ui.j timeBar, long position, boolean canceled) {
        seekTo(position);
        updateProgress();
    }

    /**
     * Reschedules even when no listener is set, so the tick chain runs until the state is 1 or 4
     * or a cancel removes it.
     */
    final void updateProgress() {

        OnProgressUpdateListener progressUpdateListener = progressListener;
        if (progressUpdateListener != null) {
            long position = player.ca();
            // An unknown duration is reported as -9223372036854775807L
            long duration = player.ba() == -9223372036854775807L ? 0 : player.ba();
            progressUpdateListener.onProgressUpdated(position, duration,  player.ga());
        }
        scheduleProgressUpdate();
    }

    private void scheduleProgressUpdate() {
        long rawPosition = player.ca();
        int playbackState = player.S();

        // No updates in states 1 and 4; in state 3 while playing, align to the next whole second
        if (playbackState != 1 && playbackState != 4) {
            long delayMs;
            if (player.ea() && playbackState == 3) {
                // Example: at 12,350 ms the delay is 650 ms and the tick lands on 13,000; at
                // 12,900 ms the 100 ms gap is under 200, so it becomes 1,100 and lands on 14,000.
                delayMs = 1000 - (rawPosition % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }

            // Cancelling before posting keeps a single pending task; otherwise every callback
            // would start another chain.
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
        player.a(positionMs);
    }

    public void setProgressListener(OnProgressUpdateListener listener) {
        progressListener = listener;
    }

    @Override
    public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        OnProgressUpdateListener progressUpdateListener = progressListener;
        if (progressUpdateListener != null) {

            // Unlike updateProgress, the raw duration goes out here, so the listener can receive
            // the unknown-duration value.
            progressUpdateListener.onTimeUpdated(player.ba(), player.ca());
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void b(boolean b) {

    }

    @Override
    public void a(boolean b) {

    }
}
