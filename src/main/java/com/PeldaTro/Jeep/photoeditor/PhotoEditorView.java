/*
 * Stacks a plain ImageView and the GL view in a FrameLayout, the GL view added last so it draws on
 * top. setImageSource feeds both the same bitmap and keeps it; filter and intensity calls reach
 * only the GL view, and saving asks the GL view for its rendered result through a callback.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Shows the source photo with the GL view on top of it; the GL view draws the photo with the
 * current filter, so hiding it shows the original.
 */
public class PhotoEditorView extends FrameLayout {
    private final ImageView sourceView;
    private final ImageGLSurfaceView glSurfaceView;
    private Bitmap source;

    /**
     * The GL view gets a null AttributeSet, so XML attributes given to this view are not passed on
     * to it.
     */
    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sourceView = new ImageView(context);
        glSurfaceView = new ImageGLSurfaceView(context, null);
        addView(sourceView);
        addView(glSurfaceView);
    }

    public void setImageSource(Bitmap bitmap) {
        source = bitmap;
        sourceView.setImageBitmap(bitmap);
        glSurfaceView.setImageBitmap(bitmap);
    }

    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glSurfaceView.setFilterIntensity(intensity);
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void saveGLSurfaceViewAsBitmap(ImageGLSurfaceView.QueryResultBitmapCallback callback) {
        glSurfaceView.getResultBitmap(callback);
    }

    /** The source photo, without the filter. */
    public Bitmap getCurrentBitmap() {
        return source;
    }
}
