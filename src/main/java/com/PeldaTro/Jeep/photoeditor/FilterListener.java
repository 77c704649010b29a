/*
 * Callback through which a filter choice is reported by index and name.
 */
package com.PeldaTro.Jeep.photoeditor;

public interface FilterListener {
    void onFilterSelected(final int index, final String filterName);
}
