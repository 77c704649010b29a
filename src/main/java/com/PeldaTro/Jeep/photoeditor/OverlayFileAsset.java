/*
 * Blend configs whose previews come from FilterFileAsset.getListBitmap, so preview i matches
 * config i; rendering each needs the texture it names.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.graphics.Bitmap;

import java.util.List;

/** Overlay configs: textures from src/main/assets blended over the photo by percent. */
public class OverlayFileAsset {
    public static final String[] OVERLAY_EFFECTS = {
            "@blend mix overlay_sun.png 80",
            "@blend mix overlay_sea.png 50"
    };

    public static List<Bitmap> getListBitmapOverlayEffect(Bitmap bitmap) {
        return FilterFileAsset.getListBitmap(bitmap, OVERLAY_EFFECTS);
    }
}
