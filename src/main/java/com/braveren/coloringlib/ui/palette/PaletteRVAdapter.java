/*
 * Creates a square PaletteItemView per model; binding copies the model's selection, its group's
 * done state and the adapter's flags into the view, and a click selects through the enclosing
 * SelectionPalette.
 */
package com.braveren.coloringlib.ui.palette;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braveren.coloringlib.R;

import java.util.ArrayList;

/** Binds a square PaletteItemView per model; clicks go to the palette. */
public class PaletteRVAdapter extends RecyclerView.Adapter<PaletteRVAdapter.ViewHolder> {
    /**
     * The palette passes its own list in, so changes it makes show up once it notifies.
     */
    private final ArrayList<PaletteButtonModel> models;
    /** Tap animation on click; wheel; tick on done items; tick on the selected item. */
    protected boolean animationClick, progressWheel = true, coloringChecker = true, checkerVisible;

    public PaletteRVAdapter(ArrayList<PaletteButtonModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PaletteItemView view = new PaletteItemView(parent.getContext());
        // Both sides take the parent's layout height, making each button square.
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getLayoutParams().height, parent.getLayoutParams().height));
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
        boolean done = m.group.isDone();
        PaletteItemView view = (PaletteItemView) holder.itemView;
        view.setSelected(m.selected);
        view.setEnabled(!done);
        // Done items show a tick when coloringChecker is on; other items show one only when
        // selected with checkerVisible on; otherwise the number shows.
        view.bind(m.group, progressWheel, done ? coloringChecker : m.selected && checkerVisible);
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
