/*
 * Callbacks for views added, removed or changed over the photo; counts give the added views.
 */
package com.PeldaTro.Jeep.photoeditor;

public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);

    void onRemoveViewListener(int numberOfAddedViews);
}
