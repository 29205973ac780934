/*
 * Tells onDraw that the closing fill is under way, so it scales the disc by secondAnimatedValue
 * instead of drawing it whole.
 */
package com.elvirix.cropvideoeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps secondAnimatorRunning true only between the start and the end or cancel of the animator
 * this is attached to.
 */
class LoadingSecondAnimatorListener extends AnimatorListenerAdapter {
    final CustomLoadingView view;

    LoadingSecondAnimatorListener(CustomLoadingView view) {
        this.view = view;
    }

    public void onAnimationStart(Animator animation) {
        this.view.secondAnimatorRunning = true;
    }

    /**
     * Once the close ends the flag drops, and onDraw draws the full disc because progress is 100
     * by then.
     */
    public void onAnimationEnd(Animator animation) {
        this.view.secondAnimatorRunning = false;
    }

    public void onAnimationCancel(Animator animation) {
        this.view.secondAnimatorRunning = false;
    }
}
