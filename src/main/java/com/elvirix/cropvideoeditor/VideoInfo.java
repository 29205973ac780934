/*
 * A plain holder with package-level fields and no behaviour; unset fields are 0 or null.
 */
package com.elvirix.cropvideoeditor;

/**
 * One saved video as MyCreations reads it: duration in ms, file path and metadata title.
 */
class VideoInfo {
    long duration;
    String path;
    String title;
}
