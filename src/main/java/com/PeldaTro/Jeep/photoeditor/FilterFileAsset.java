/*
 * Holds the filter configs and renders one full-strength preview of a photo per config through the
 * filter library, in config order, so preview i matches config i; OverlayFileAsset reuses
 * getListBitmap for its own configs.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/** Filter configs in the renderer's rule language, and their previews. */
public class FilterFileAsset {
    public static final String[] FILTERS = {
            "@adjust saturation 0",
            "@adjust brightness 0.3",
            "@adjust contrast 1.6"
    };

    public static List<Bitmap> getListBitmapFilter(Bitmap bitmap) {
        return getListBitmap(bitmap, FILTERS);
    }

    /** One preview per config, each at full intensity. */
    static List<Bitmap> getListBitmap(Bitmap bitmap, String[] configs) {
        List<Bitmap> previews = new ArrayList<>();
        for (String config : configs) {
            previews.add(CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1.0f));
        }
        return previews;
    }
}
