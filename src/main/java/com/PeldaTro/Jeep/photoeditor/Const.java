/*
 * Static bitmap slots: MainActivity writes bmp_view, share reads finalimg; both start null.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.graphics.Bitmap;

/** Bitmaps handed between screens: the picked photo and the saved result. */
public class Const {
    public static Bitmap bmp_view;
    public static Bitmap finalimg;
}
