package com.vivo.mobilead.unified.base.view.popup.item;

/** The point (in the popup) where one of its items was clicked. */
public class DialogItem {
    private final int x;
    private final int y;

    public DialogItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
