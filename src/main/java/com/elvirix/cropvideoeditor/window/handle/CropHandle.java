/*
 * Nine touch targets of the crop box: four corners, four edges and its centre.
 */
package com.elvirix.cropvideoeditor.window.handle;

/**
 * The part of the crop box that a touch grabs: a corner, an edge or the whole box.
 */
public enum CropHandle {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
}
