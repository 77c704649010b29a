/*
 * Binds each preview bitmap to an inflated row whose root is cast to an ImageView, and reports
 * taps to the FilterListener with the tapped position and the config at the same index. Both lists
 * are kept by reference and paired by position, so configs must be at least as long as previews;
 * the item count comes from previews alone.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A strip of previews; a tap hands the preview's position and config to the listener. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final List<Bitmap> previews;
    private final FilterListener filterListener;
    private final Context context;
    private final List<String> configs;

    public FilterAdapter(List<Bitmap> previews, FilterListener filterListener, Context context, List<String> configs) {
        this.previews = previews;
        this.filterListener = filterListener;
        this.context = context;
        this.configs = configs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(previews.get(position));
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            // The position is read at click time, not bind time, so a recycled row reports the
            // item it currently shows.
            itemView.setOnClickListener(v -> filterListener.onFilterSelected(getAdapterPosition(), configs.get(getAdapterPosition())));
        }
    }
}
