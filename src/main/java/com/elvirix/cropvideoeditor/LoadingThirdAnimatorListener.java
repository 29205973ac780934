/*
 * Tracks the pop animator, whose run onDraw also treats as closing; the pop and the close both
 * last 400 ms and start together, so their flags drop close to each other.
 */
package com.elvirix.cropvideoeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps thirdAnimatorRunning true only between the start and the end or cancel of the animator
 * this is attached to.
 */
class LoadingThirdAnimatorListener extends AnimatorListenerAdapter {
    final CustomLoadingView view;

    LoadingThirdAnimatorListener(CustomLoadingView view) {
        this.view = view;
    }

    public void onAnimationStart(Animator animation) {
        this.view.thirdAnimatorRunning = true;
    }

    public void onAnimationEnd(Animator animation) {
        // If this flag outlasted the close, onDraw would still scale the disc by
        // secondAnimatedValue, which is 1 by then.
        this.view.thirdAnimatorRunning = false;
    }

    public void onAnimationCancel(Animator animation) {
        this.view.thirdAnimatorRunning = false;
    }
}
