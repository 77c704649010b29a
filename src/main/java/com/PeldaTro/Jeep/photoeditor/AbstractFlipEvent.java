/*
 * Mirrors a bitmap into a new ARGB_8888 copy: a subclass picks the axis through getFlipDirection,
 * and flip reads every pixel into an array and remaps each index.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.graphics.Bitmap;

public abstract class AbstractFlipEvent {
    /** 1 flips horizontally (left to right); any other code flips vertically. */
    protected abstract int getFlipDirection();

    public Bitmap flip(Bitmap bitmap) {
        boolean horizontal = getFlipDirection() == 1;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h], out = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            // For w = 2, index 0 reads px[1] when flipping horizontally; a vertical flip reads row
            // h − 1 − y instead.
            out[i] = horizontal ? px[y * w + w - 1 - x] : px[(h - 1 - y) * w + x];
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
