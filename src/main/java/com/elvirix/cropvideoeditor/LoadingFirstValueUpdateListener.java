/*
 * Attached to the sweep animator, which runs 0 to 360 once a second, so firstAnimatedValue is the
 * arc's start angle in degrees.
 */
package com.elvirix.cropvideoeditor;

import android.animation.ValueAnimator;

/**
 * Copies each animated value into firstAnimatedValue and invalidates so the view redraws. The
 * animator must yield Float values, or the cast throws.
 */
class LoadingFirstValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomLoadingView view;

    LoadingFirstValueUpdateListener(CustomLoadingView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.firstAnimatedValue = ((Float) animation.getAnimatedValue()).floatValue();
        // Writing the field redraws nothing; invalidate schedules the onDraw that reads it.
        this.view.invalidate();
    }
}
