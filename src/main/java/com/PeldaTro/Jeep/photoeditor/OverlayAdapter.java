/*
 * Adds nothing to FilterAdapter: rows, binding and taps, including the config passed with each
 * tap, behave identically.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/** The overlay strip: the same as the filter strip. */
public class OverlayAdapter extends FilterAdapter {
    public OverlayAdapter(List<Bitmap> previews, FilterListener filterListener, Context context, List<String> configs) {
        super(previews, filterListener, context, configs);
    }
}
