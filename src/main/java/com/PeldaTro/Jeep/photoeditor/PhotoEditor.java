/*
 * Builder.build returns a new PhotoEditor whose only state is the listener, which stays null until
 * setOnPhotoEditorListener is called; setPinchTextScalable returns the same builder so calls can
 * chain.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.content.Context;

/**
 * Edits on top of a PhotoEditorView. This app adds no text or sticker views, so the listener is
 * only kept.
 */
public class PhotoEditor {
    private OnPhotoEditorListener mOnPhotoEditorListener;

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
    }

    public static class Builder {
        public Builder(Context context, PhotoEditorView photoEditorView) {
        }

        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor();
        }
    }
}
