/*
 * Wraps a VideoPlayerController so its updateProgress can be passed wherever a Runnable is taken;
 * run does no work of its own.
 */
package com.elvirix.cropvideoeditor;

/**
 * The controller's progress tick: reports progress, which also schedules the next tick.
 */
class ProgressTask implements Runnable {
    final VideoPlayerController controller;

    ProgressTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.updateProgress();
    }
}
