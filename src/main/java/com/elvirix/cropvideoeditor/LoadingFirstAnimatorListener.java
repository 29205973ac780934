/*
 * Gives CustomLoadingView the flag onDraw uses to choose the sweeping arc over the percent ring;
 * the view's constructor attaches this to its sweep animator.
 */
package com.elvirix.cropvideoeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps firstAnimatorRunning true only between the start and the end or cancel of the animator
 * this is attached to.
 */
class LoadingFirstAnimatorListener extends AnimatorListenerAdapter {
    final CustomLoadingView view;

    LoadingFirstAnimatorListener(CustomLoadingView view) {
        this.view = view;
    }

    public void onAnimationStart(Animator animation) {
        this.view.firstAnimatorRunning = true;
    }

    public void onAnimationEnd(Animator animation) {
        this.view.firstAnimatorRunning = false;
    }

    /**
     * setProgress cancels the sweep, and this clears the flag so the next draw shows the percent.
     */
    public void onAnimationCancel(Animator animation) {
        this.view.firstAnimatorRunning = false;
    }
}
