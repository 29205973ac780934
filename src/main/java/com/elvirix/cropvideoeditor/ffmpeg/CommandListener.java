/*
 * The only caller shown is FFmpeg.loadBinary; a binary that runs calls nothing.
 */
package com.elvirix.cropvideoeditor.ffmpeg;

/**
 * Told on the main thread when the ffmpeg executable was found but does not run.
 */
public abstract class CommandListener {
    public abstract void onFailure();
}
