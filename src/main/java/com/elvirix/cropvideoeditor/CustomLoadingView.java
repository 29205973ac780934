/*
 * Drives three animators that write into this view's package-level fields through small listener
 * classes, and onDraw reads only those fields and progress. The sweep runs from construction until
 * the first setProgress cancels it. After that, progress draws a clockwise arc from the top.
 * Reaching 100 starts the close and the pop together, only once, and both last 400 ms.
 */
package com.elvirix.cropvideoeditor;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The saving screen's progress ring: a sweeping arc until the first progress arrives, then the
 * ring filled to the percent with the percent as text, and a closing fill and pop at 100 %.
 */
public class CustomLoadingView extends View {
    /**
     * The listener classes write these fields and onDraw only reads them, so they stay
     * package-level.
     */
    float firstAnimatedValue;
    float secondAnimatedValue;
    boolean firstAnimatorRunning;
    boolean secondAnimatorRunning;
    boolean thirdAnimatorRunning;
    int progress;

    private final ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0f, 360f);
    private final ValueAnimator closeAnimator = ValueAnimator.ofFloat(0f, 1f);
    private final ObjectAnimator popAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f));
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp wide, and onDraw insets the ring by this width.
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);

        sweepAnimator.setDuration(1000);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new LoadingFirstValueUpdateListener(this));
        sweepAnimator.addListener(new LoadingFirstAnimatorListener(this));

        closeAnimator.setDuration(400);
        closeAnimator.addUpdateListener(new LoadingSecondValueUpdateListener(this));
        closeAnimator.addListener(new LoadingSecondAnimatorListener(this));

        popAnimator.setDuration(400);
        popAnimator.addListener(new LoadingThirdAnimatorListener(this));

        // Started in the constructor, so the indeterminate sweep shows as soon as the view is
        // inflated.
        sweepAnimator.start();
    }

    public void setProgress(int percent) {
        // The first call cancels the running sweep, and its listener clears firstAnimatorRunning,
        // so onDraw switches to the percent ring.
        sweepAnimator.cancel();
        // Clamped to 0..100: 120 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, percent));
        // secondAnimatedValue keeps 1 after the close ends, so later calls with 100 never start
        // the close or pop again.
        if (progress == 100 && !closeAnimator.isStarted() && secondAnimatedValue == 0f) {
            closeAnimator.start();
            popAnimator.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // The stroke straddles the oval's outline, so insetting by its width keeps all of it
        // inside the view.
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, ringPaint);
        ringPaint.setColor(Color.rgb(25, 118, 210));
        if (firstAnimatorRunning) {
            // A 90° arc whose start angle turns through 0 to 360 each second; the early return
            // skips the percent text.
            canvas.drawArc(ring, firstAnimatedValue, 90f, false, ringPaint);
            return;
        }
        // Angles start at -90, the top. Progress 25 sweeps 90° clockwise, ending at the right.
        canvas.drawArc(ring, -90f, 360f * progress / 100f, false, ringPaint);

        boolean closing = secondAnimatorRunning || thirdAnimatorRunning;
        if (closing || progress == 100) {
            ringPaint.setStyle(Paint.Style.FILL);
            // During the close, the disc's radius grows with secondAnimatedValue from 0 to the
            // ring's radius. Afterwards, at 100, it is drawn full.
            float radius = ring.width() / 2 * (closing ? secondAnimatedValue : 1f);
            canvas.drawCircle(ring.centerX(), ring.centerY(), radius, ringPaint);
        }
        // At 100 the text sits on the filled disc, so it turns white.
        textPaint.setColor(progress == 100 ? Color.WHITE : Color.DKGRAY);
        // ascent is negative, so this moves the baseline down by half the text height: ascent -20
        // and descent 5 give centerY + 7.5.
        float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", ring.centerX(), baseline, textPaint);
    }
}
