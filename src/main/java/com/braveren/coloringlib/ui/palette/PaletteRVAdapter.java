package com.braveren.coloringlib.ui.palette;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braveren.coloringlib.R;
import com.braveren.coloringlib.model.ColorGroup;

import java.util.ArrayList;

/** The palette's adapter: binds one PaletteItemView per model and hands clicks to the palette. */
public class PaletteRVAdapter extends RecyclerView.Adapter<PaletteRVAdapter.ViewHolder> {
    private final ArrayList<PaletteButtonModel> models;
    /** Tap animation on click; progress wheel; tick on done items; tick on the selected item. */
    protected boolean animationClick, progressWheel = true, coloringChecker = true, checkerVisible;

    public PaletteRVAdapter(ArrayList<PaletteButtonModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PaletteItemView view = new PaletteItemView(parent.getContext(), null);
        int size = parent.getResources().getDimensionPixelSize(R.dimen.palette_item_size);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (animationClick) {
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.tap_palette));
            }
            ((SelectionPalette) parent).select(holder.getAdapterPosition(), false);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaletteButtonModel m = models.get(position);
        ColorGroup group = m.group;
        PaletteItemView view = (PaletteItemView) holder.itemView;
        view.setSelected(m.selected);
        view.setEnabled(!group.isDone());
        view.bind(group, progressWheel, group.isDone() ? coloringChecker : m.selected && checkerVisible);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(PaletteItemView itemView) {
            super(itemView);
        }
    }
}
