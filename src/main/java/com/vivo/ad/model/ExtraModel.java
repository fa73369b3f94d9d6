/*
 * Keeps a widget box's edges as given and applies the scale only when they are read, so the edges
 * and the scale may be set in any order; left and top are scaled as positions, and width and
 * height as scaled edge differences.
 */
package com.vivo.ad.model;

/**
 * A box of a template widget (left, top, right, bottom in template pixels), scaled to the screen.
 */
public class ExtraModel {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float scaleFactor = 1.0f;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getLeft() {
        return left * scaleFactor;
    }

    public float getTop() {
        return top * scaleFactor;
    }

    public float getWidth() {
        // For example, left 10, right 110 and scale 2 give a width of 200.
        return (right - left) * scaleFactor;
    }

    public float getHeight() {
        return (bottom - top) * scaleFactor;
    }
}
