/*
 * Holds one RectF box in view pixels and rebuilds it through setBox on every change, which also
 * updates the static guidelines flag and redraws. A press picks a CropHandle with CropHitTester,
 * along with an offset that is added to every later touch point. Moves then either shift the box,
 * clamped to the view, or reshape it in resize. onSizeChanged resets the box to the whole view and
 * then fits the ratio if one is fixed.
 */
package com.elvirix.cropvideoeditor.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.elvirix.cropvideoeditor.util.CropHitTester;
import com.elvirix.cropvideoeditor.window.handle.CropHandle;

/**
 * The crop box drawn over the video picture, in this view's pixels. A touch grabs a corner, an
 * edge or the whole box and moves it, kept inside the view and, when fixed, at the aspect ratio.
 */
public class CropView extends View {
    /** Guidelines are drawn, and edges win over the centre, from this box size in dp up. */
    private static final float GUIDELINES_MIN_SIZE_DP = 100f;
    /**
     * Static, so every CropView shares it and the last setBox decides it; showGuidelines lets
     * other classes read it without a view.
     */
    private static boolean guidelinesShown;

    private final RectF box = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Field initializers run after the super constructor, so resources are available here.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private boolean fixedAspectRatio;
    /**
     * The ratio is x:y in whole numbers, 1:1 by default, and is used only while fixedAspectRatio
     * is true.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropHandle pressedHandle;
    /**
     * Added to each move's touch point, as returned by CropHitTester.getOffset for the pressed
     * handle.
     */
    private Pair<Float, Float> touchOffset;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Whether the current box is large enough to draw its guidelines. */
    public static boolean showGuidelines() {
        return guidelinesShown;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
    }

    /** The crop box in this view's pixels. */
    public RectF getCropBox() {
        // Returns a copy, so callers cannot move the box without going through setBox.
        return new RectF(box);
    }

    /** With a fixed ratio the box becomes the largest one at that ratio, centred in the view. */
    public void fitToAspectRatio() {
        // getWidth is 0 before layout; onSizeChanged calls this again once the view has a size. A
        // 1000x600 view at 1:1 first gets height 1000, which exceeds 600, so the box becomes
        // 600x600 at left 200, top 0.
        if (!fixedAspectRatio || getWidth() == 0) {
            return;
        }
        float width = getWidth();
        float height = width * aspectRatioY / aspectRatioX;
        if (height > getHeight()) {
            height = getHeight();
            width = height * aspectRatioX / aspectRatioY;
        }
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        setBox(left, top, left + width, top + height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Starts from the whole view, so a free ratio crops nothing until the user drags.
        setBox(0, 0, w, h);
        fitToAspectRatio();
    }

    private void setBox(float left, float top, float right, float bottom) {
        box.set(left, top, right, bottom);
        float minSize = GUIDELINES_MIN_SIZE_DP * density;
        // The threshold is 100 dp: 200 px at density 2.
        guidelinesShown = box.width() >= minSize && box.height() >= minSize;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = CropHitTester.getPressedHandle(x, y, box.left, box.top, box.right,
                        box.bottom, CropHitTester.getTouchRadius(getContext()));
                touchOffset = CropHitTester.getOffset(pressedHandle, x, y, box.left, box.top,
                        box.right, box.bottom);
                // Refusing the down when no handle was hit lets the touch reach views below, and
                // no later events of that gesture come here.
                return pressedHandle != null;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                x += touchOffset.first;
                y += touchOffset.second;
                if (pressedHandle == CropHandle.CENTER) {
                    // The shift is clamped so the box stays inside the view. With box 50..450 in a
                    // 500-wide view and a wanted dx of 100, the clamp gives min(50, 100) = 50, so
                    // the box moves to 100..500.
                    float dx = Math.max(-box.left, Math.min(getWidth() - box.right, x - box.centerX()));
                    float dy = Math.max(-box.top, Math.min(getHeight() - box.bottom, y - box.centerY()));
                    setBox(box.left + dx, box.top + dy, box.right + dx, box.bottom + dy);
                } else {
                    resize(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so a later move without a new down changes nothing.
                pressedHandle = null;
                return true;
            default:
                return false;
        }
    }

    /** Moves the grabbed corner or edge to (x, y); the opposite side stays where it is. */
    private void resize(float x, float y) {
        CropHandle h = pressedHandle;
        boolean movesLeft = h == CropHandle.TOP_LEFT || h == CropHandle.BOTTOM_LEFT || h == CropHandle.LEFT;
        boolean movesRight = h == CropHandle.TOP_RIGHT || h == CropHandle.BOTTOM_RIGHT || h == CropHandle.RIGHT;
        boolean movesTop = h == CropHandle.TOP_LEFT || h == CropHandle.TOP_RIGHT || h == CropHandle.TOP;
        boolean movesBottom = h == CropHandle.BOTTOM_LEFT || h == CropHandle.BOTTOM_RIGHT || h == CropHandle.BOTTOM;
        float minSize = CropHitTester.getTouchRadius(getContext());
        // Each moving side stays inside the view and at least one touch radius from the opposite
        // side.
        float left = movesLeft ? Math.max(0, Math.min(x, box.right - minSize)) : box.left;
        float right = movesRight ? Math.min(getWidth(), Math.max(x, box.left + minSize)) : box.right;
        float top = movesTop ? Math.max(0, Math.min(y, box.bottom - minSize)) : box.top;
        float bottom = movesBottom ? Math.min(getHeight(), Math.max(y, box.top + minSize)) : box.bottom;
        if (fixedAspectRatio) {
            // A corner or a side edge sets the width, a top or bottom edge the height; the box
            // then shrinks as needed to stay inside the view.
            float width = right - left;
            float height = bottom - top;
            if (movesLeft || movesRight) {
                height = width * aspectRatioY / aspectRatioX;
            } else {
                width = height * aspectRatioX / aspectRatioY;
            }
            // roomX and roomY are the space from the anchored sides to the view's edges in the
            // growing direction. Dragging BOTTOM_RIGHT at 1:1 from left 100, top 100 to right 900
            // in a 1000x600 view gives 800x800; the room is 900 and 500, so scale = 500/800 =
            // 0.625, and the box becomes 500x500.
            float roomX = movesLeft ? right : getWidth() - left;
            float roomY = movesTop ? bottom : getHeight() - top;
            // Capped at 1, so this only ever shrinks the box.
            float scale = Math.min(1f, Math.min(roomX / width, roomY / height));
            width *= scale;
            height *= scale;
            if (movesLeft) {
                left = right - width;
            } else {
                right = left + width;
            }
            if (movesTop) {
                top = bottom - height;
            } else {
                bottom = top + height;
            }
        }
        setBox(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four dim bands around the box: the top and bottom span the full width, and the sides
        // only span the box's height, so none overlap.
        canvas.drawRect(0, 0, getWidth(), box.top, dimPaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, dimPaint);

        linePaint.setStrokeWidth(2 * density);
        canvas.drawRect(box, linePaint);
        if (showGuidelines()) {
            linePaint.setStrokeWidth(density);
            // i is 1 and 2, which splits the box into thirds; a width of 300 puts the lines at 100
            // and 200 from the left.
            for (int i = 1; i < 3; i++) {
                float x = box.left + box.width() * i / 3;
                float y = box.top + box.height() * i / 3;
                canvas.drawLine(x, box.top, x, box.bottom, linePaint);
                canvas.drawLine(box.left, y, box.right, y, linePaint);
            }
        }

        // The corner marks are 16 dp long and 5 dp thick. Their signs point each mark inward along
        // both edges from its corner.
        float corner = 16 * density;
        linePaint.setStrokeWidth(5 * density);
        for (float cx : new float[]{box.left, box.right}) {
            for (float cy : new float[]{box.top, box.bottom}) {
                float sx = cx == box.left ? corner : -corner;
                float sy = cy == box.top ? corner : -corner;
                canvas.drawLine(cx, cy, cx + sx, cy, linePaint);
                canvas.drawLine(cx, cy, cx, cy + sy, linePaint);
            }
        }
    }
}
