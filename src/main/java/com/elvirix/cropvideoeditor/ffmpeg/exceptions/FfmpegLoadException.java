/*
 * A checked exception, raised on the calling thread by findBinary, before loadBinary starts any
 * thread.
 */
package com.elvirix.cropvideoeditor.ffmpeg.exceptions;

/**
 * Thrown by FFmpeg.loadBinary when no ffmpeg executable can be found.
 */
public class FfmpegLoadException extends Exception {
    public FfmpegLoadException(String message) {
        super(message);
    }
}
