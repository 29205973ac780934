/*
 * Attached to the close animator, so secondAnimatedValue rises from 0 to 1 over 400 ms and scales
 * the fill disc's radius. It keeps 1 afterwards, which is what stops setProgress from starting the
 * close twice.
 */
package com.elvirix.cropvideoeditor;

import android.animation.ValueAnimator;

/**
 * Copies each animated value into secondAnimatedValue and invalidates so the view redraws. The
 * animator must yield Float values, or the cast throws.
 */
class LoadingSecondValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomLoadingView view;

    LoadingSecondValueUpdateListener(CustomLoadingView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.secondAnimatedValue = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.invalidate();
    }
}
