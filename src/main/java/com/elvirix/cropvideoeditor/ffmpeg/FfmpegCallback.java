/*
 * Abstract, so a caller must override all five methods; FFmpeg.execute posts each of them through
 * the main Looper.
 */
package com.elvirix.cropvideoeditor.ffmpeg;

/**
 * Receives one command's run on the main thread: onStart, onProgress for each output line,
 * onSuccess or onFailure with the whole output, then onFinish.
 */
public abstract class FfmpegCallback {
    public abstract void onStart();

    public abstract void onProgress(String line);

    public abstract void onSuccess(String output);

    public abstract void onFailure(String output);

    public abstract void onFinish();
}
