/*
 * Static helpers that find which part of a crop rectangle a touch point grabs. getTouchRadius
 * gives the grab tolerance in pixels, and getPressedHandle uses that tolerance with the
 * rectangle's edges to pick a handle or null. getOffset then returns the gap from the touch to
 * that handle's reference point.
 */
package com.elvirix.cropvideoeditor.util;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.elvirix.cropvideoeditor.window.CropView;
import com.elvirix.cropvideoeditor.window.handle.CropHandle;

public abstract class CropHitTester {
    // 24dp converted to pixels
    public static float getTouchRadius(Context context) {
        // The result scales with screen density; for example, a density of 3.0 gives 72 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, context.getResources().getDisplayMetrics());
    }

    // Corners are tested first, then centre/edges depending on whether guidelines are shown
    public static CropHandle getPressedHandle(float x, float y, float left, float top, float right, float bottom, float targetRadius) {
        // A corner zone is a square 2×targetRadius wide, so it wins over an edge strip where the
        // two overlap. With radius 72 and top-left (100,100), a touch at (150,90) gives TOP_LEFT.
        // For a rectangle spanning 100..500, a touch at (300,110) gives CENTER when guidelines are
        // hidden and TOP when they are shown. A point outside every zone gives null.
        return isInCornerTargetZone(x, y, left, top, targetRadius) ? CropHandle.TOP_LEFT
                : isInCornerTargetZone(x, y, right, top, targetRadius) ? CropHandle.TOP_RIGHT
                : isInCornerTargetZone(x, y, left, bottom, targetRadius) ? CropHandle.BOTTOM_LEFT
                : isInCornerTargetZone(x, y, right, bottom, targetRadius) ? CropHandle.BOTTOM_RIGHT
                : isWithinBounds(x, y, left, top, right, bottom) && focusCenter() ? CropHandle.CENTER
                : isInHorizontalTargetZone(x, y, left, right, top, targetRadius) ? CropHandle.TOP
                : isInHorizontalTargetZone(x, y, left, right, bottom, targetRadius) ? CropHandle.BOTTOM
                : isInVerticalTargetZone(x, y, left, top, bottom, targetRadius) ? CropHandle.LEFT
                : isInVerticalTargetZone(x, y, right, top, bottom, targetRadius) ? CropHandle.RIGHT
                : isWithinBounds(x, y, left, top, right, bottom) && !focusCenter() ? CropHandle.CENTER
                : null;
    }

    /**
     * A corner uses both axes, a side handle only the axis it moves on, and CENTER measures to the
     * midpoint. For example, CENTER on 100..500 touched at (280,320) gives (20,-20).
     */
    public static Pair<Float, Float> getOffset(CropHandle handle, float x, float y, float left, float top, float right, float bottom) {
        // Declared without a value, so every switch branch, including default, has to assign it.
        float offsetY;
        if (handle == null) {
            return null;
        }
        // Starting at zero leaves TOP and BOTTOM with no horizontal offset.
        float offsetX = 0.0f;
        switch (handle) {
            case TOP_LEFT:
                offsetX = left - x;
                offsetY = top - y;
                break;
            case TOP_RIGHT:
                offsetX = right - x;
                offsetY = top - y;
                break;
            case BOTTOM_LEFT:
                offsetX = left - x;
                offsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                offsetX = right - x;
                offsetY = bottom - y;
                break;
            case LEFT:
                offsetX = left - x;
                offsetY = 0.0f;
                break;
            case TOP:
                offsetY = top - y;
                break;
            case RIGHT:
                offsetX = right - x;
                offsetY = 0.0f;
                break;
            case BOTTOM:
                offsetY = bottom - y;
                break;
            case CENTER:
                offsetX = ((right + left) / 2.0f) - x;
                offsetY = ((top + bottom) / 2.0f) - y;
                break;
            // Any other handle value gets a zero offset on both axes.
            default:
                offsetY = 0.0f;
                break;
        }
        return new Pair<>(offsetX, offsetY);
    }

    /**
     * Both axis tests include the boundary, so a point exactly targetRadius away still counts.
     */
    private static boolean isInCornerTargetZone(float x, float y, float handleX, float handleY, float targetRadius) {
        return Math.abs(x - handleX) <= targetRadius && Math.abs(y - handleY) <= targetRadius;
    }

    /**
     * Strict x bounds leave the strip's end points to the corner tests that run earlier.
     */
    private static boolean isInHorizontalTargetZone(float x, float y, float handleXStart, float handleXEnd, float handleY, float targetRadius) {
        return x > handleXStart && x < handleXEnd && Math.abs(y - handleY) <= targetRadius;
    }

    private static boolean isInVerticalTargetZone(float x, float y, float handleX, float handleYStart, float handleYEnd, float targetRadius) {
        return Math.abs(x - handleX) <= targetRadius && y > handleYStart && y < handleYEnd;
    }

    // Without guidelines the centre takes priority over the edges
    private static boolean focusCenter() {
        return !CropView.showGuidelines();
    }

    private static boolean isWithinBounds(float x, float y, float left, float top, float right, float bottom) {
        // Strict comparisons mean a point lying exactly on an edge is not inside.
        return x > left && x < right && y > top && y < bottom;
    }
}
