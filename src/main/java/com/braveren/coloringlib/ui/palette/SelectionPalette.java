package com.braveren.coloringlib.ui.palette;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braveren.coloringlib.model.ColorGroup;

import java.util.ArrayList;
import java.util.List;

/** The palette bar: one numbered colour button per group. */
public class SelectionPalette extends RecyclerView {
    private final ArrayList<PaletteButtonModel> models = new ArrayList<>();
    private PaletteListener listener;

    public SelectionPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /** Rebuilds the models, none selected, in the list that the adapter shows. */
    public void setGroups(List<ColorGroup> groups) {
        models.clear();
        for (ColorGroup group : groups) {
            models.add(new PaletteButtonModel(group));
        }
        if (getAdapter() == null) {
            setAdapter(new PaletteRVAdapter(models));
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * After painting: a selected colour that is done passes the selection on to the next active
     * one; with none left the selection is cleared (so a reset, which follows the end, finds none).
     */
    public void update() {
        int n = models.size();
        for (int i = 0; i < n; i++) {
            PaletteButtonModel m = models.get(i);
            if (m.selected && m.group.isDone()) {
                m.selected = false;
                for (int j = 1; j < n; j++) {
                    if (!models.get((i + j) % n).group.isDone()) {
                        select((i + j) % n, true);
                        return;
                    }
                }
            }
        }
        if (getPaletteButtonModels(true).isEmpty()) {
            listener.allItemsInactive(true);
        }
        getAdapter().notifyDataSetChanged();
    }

    /** Reports the group's number as paletteId. */
    void select(int position, boolean automatic) {
        for (PaletteButtonModel m : models) {
            m.selected = false;
        }
        PaletteButtonModel m = models.get(position);
        m.selected = true;
        getAdapter().notifyDataSetChanged();
        listener.onPaletteItemClick(m.group.getColor(), m.group.getNumber(), automatic);
    }

    /** All models (the adapter's list), or a new list of those not done. */
    public ArrayList<PaletteButtonModel> getPaletteButtonModels(boolean onlyActive) {
        if (!onlyActive) {
            return models;
        }
        ArrayList<PaletteButtonModel> active = new ArrayList<>();
        for (PaletteButtonModel m : models) {
            if (!m.group.isDone()) {
                active.add(m);
            }
        }
        return active;
    }

    public void setCustomAdapter(PaletteRVAdapter adapter) {
        setAdapter(adapter);
    }

    public void setPaletteListener(PaletteListener listener) {
        this.listener = listener;
    }
}
