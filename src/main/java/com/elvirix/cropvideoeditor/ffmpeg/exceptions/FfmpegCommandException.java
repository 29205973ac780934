/*
 * A checked exception, so callers of execute must handle it; it carries only a message.
 */
package com.elvirix.cropvideoeditor.ffmpeg.exceptions;

/**
 * Thrown by FFmpeg.execute when a command is still running.
 */
public class FfmpegCommandException extends Exception {
    public FfmpegCommandException(String message) {
        super(message);
    }
}
