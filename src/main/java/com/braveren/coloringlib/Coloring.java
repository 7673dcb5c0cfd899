package com.braveren.coloringlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.braveren.coloringlib.model.ColorGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture state: zones (4-connected regions of one opaque colour; black and transparent
 * pixels belong to none), their colour groups, and the picture as it is now.
 */
public class Coloring {
    private static final int GREY = 0xFFE6E6E6, MARKED = 0xFFF0E8A8, HINTED = 0xFFFFC107;

    private static class Zone {
        ColorGroup group;
        int x0, y0, x1, y1, size, lx, ly, room;
        boolean colored;
    }

    private final int w, h;
    /** Zone index per pixel, -1 for none. */
    private final int[] labels;
    private final Bitmap bitmap;
    private final List<ColorGroup> groups = new ArrayList<>();
    private final List<Zone> zones = new ArrayList<>();
    private ColorGroup selected;
    private boolean highlight = true;
    private int hinted = -1;

    public Coloring(Bitmap picture) {
        w = picture.getWidth();
        h = picture.getHeight();
        int n = w * h;
        int[] px = new int[n], stack = new int[n];
        picture.getPixels(px, 0, w, 0, 0, w, h);
        labels = new int[n];
        Arrays.fill(labels, -1);
        Map<Integer, ColorGroup> byColor = new HashMap<>();
        for (int i = 0; i < n; i++) {
            int c = px[i];
            if (labels[i] >= 0 || c >>> 24 != 0xFF || c == Color.BLACK) {
                continue;
            }
            ColorGroup g = byColor.get(c);
            if (g == null) {
                g = new ColorGroup(c, groups.size() + 1);
                byColor.put(c, g);
                groups.add(g);
            }
            Zone z = new Zone();
            z.group = g;
            z.x0 = w;
            z.y0 = h;
            int id = zones.size();
            zones.add(z);
            g.getZones().add(id);
            int top = 0;
            stack[top++] = i;
            labels[i] = id;
            while (top > 0) {
                int p = stack[--top], x = p % w, y = p / w;
                z.size++;
                z.x0 = Math.min(z.x0, x);
                z.y0 = Math.min(z.y0, y);
                z.x1 = Math.max(z.x1, x);
                z.y1 = Math.max(z.y1, y);
                for (int q : new int[]{x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w}) {
                    if (q >= 0 && q < n && labels[q] < 0 && px[q] == c) {
                        labels[q] = id;
                        stack[top++] = q;
                    }
                }
            }
        }
        // Label point: the zone pixel farthest (4-neighbour distance) from the zone's border.
        int[] d = stack;
        for (int i = 0; i < n; i++) {
            int l = labels[i];
            if (l >= 0) {
                d[i] = Math.min(i % w > 0 && labels[i - 1] == l ? d[i - 1] : 0, i >= w && labels[i - w] == l ? d[i - w] : 0) + 1;
            }
        }
        for (int i = n - 1; i >= 0; i--) {
            int l = labels[i];
            if (l >= 0) {
                d[i] = Math.min(d[i], Math.min(i % w < w - 1 && labels[i + 1] == l ? d[i + 1] : 0, i + w < n && labels[i + w] == l ? d[i + w] : 0) + 1);
                Zone z = zones.get(l);
                if (d[i] > z.room) {
                    z.room = d[i];
                    z.lx = i % w;
                    z.ly = i / w;
                }
                px[i] = GREY;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Redraws one zone's pixels in its current state. */
    private void draw(int id) {
        Zone z = zones.get(id);
        int c = z.colored ? z.group.getColor() : id == hinted ? HINTED : z.group == selected && highlight ? MARKED : GREY;
        int bw = z.x1 - z.x0 + 1, bh = z.y1 - z.y0 + 1;
        int[] px = new int[bw * bh];
        bitmap.getPixels(px, 0, bw, z.x0, z.y0, bw, bh);
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                if (labels[(z.y0 + y) * w + z.x0 + x] == id) {
                    px[y * bw + x] = c;
                }
            }
        }
        bitmap.setPixels(px, 0, bw, z.x0, z.y0, bw, bh);
    }

    private void drawGroup(ColorGroup g) {
        if (g != null) {
            for (int id : g.getZones()) {
                draw(id);
            }
        }
    }

    /** Selects the group of that colour (none if no group has it) and highlights its zones. */
    public void select(int color) {
        ColorGroup old = selected;
        selected = null;
        for (ColorGroup g : groups) {
            if (g.getColor() == color) {
                selected = g;
            }
        }
        hinted = -1;
        highlight = true;
        drawGroup(old);
        drawGroup(selected);
    }

    public void hideHighlight() {
        highlight = false;
        hinted = -1;
        drawGroup(selected);
    }

    public void showHighlight() {
        highlight = true;
        drawGroup(selected);
    }

    /** Highlights an unpainted zone of the selected group; returns it, or -1. */
    public int hint() {
        if (selected != null) {
            for (int id : selected.getZones()) {
                if (!zones.get(id).colored) {
                    int old = hinted;
                    hinted = id;
                    if (old >= 0) {
                        draw(old);
                    }
                    draw(id);
                    return id;
                }
            }
        }
        return -1;
    }

    /** The zone at picture point x, y, or -1. */
    public int zoneAt(float x, float y) {
        return x >= 0 && y >= 0 && x < w && y < h ? labels[(int) y * w + (int) x] : -1;
    }

    /** Paints the zone in its colour; true when it was not painted before. */
    public boolean paint(int id) {
        Zone z = zones.get(id);
        if (z.colored) {
            return false;
        }
        z.colored = true;
        z.group.setColoredCount(z.group.getColoredCount() + 1);
        draw(id);
        return true;
    }

    /** Paints the zone only when its group is the selected one. */
    public boolean paintSelected(int id) {
        return zones.get(id).group == selected && paint(id);
    }

    /** Paints every zone with a pixel within r of x, y; true when something new was painted. */
    public boolean paintAround(float cx, float cy, float r) {
        boolean any = false;
        for (int y = Math.max(0, (int) (cy - r)); y <= Math.min(h - 1, cy + r); y++) {
            for (int x = Math.max(0, (int) (cx - r)); x <= Math.min(w - 1, cx + r); x++) {
                int id = labels[y * w + x];
                if (id >= 0 && (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) {
                    any |= paint(id);
                }
            }
        }
        return any;
    }

    /** Paints every zone of the zone's group; true when something new was painted. */
    public boolean paintGroup(int id) {
        boolean any = false;
        for (int z : zones.get(id).group.getZones()) {
            any |= paint(z);
        }
        return any;
    }

    /** All zones unpainted, nothing selected. */
    public void reset() {
        for (Zone z : zones) {
            z.colored = false;
        }
        for (ColorGroup g : groups) {
            g.setColoredCount(0);
        }
        selected = null;
        hinted = -1;
        for (int id = 0; id < zones.size(); id++) {
            draw(id);
        }
    }

    public int getColoredCount() {
        int n = 0;
        for (ColorGroup g : groups) {
            n += g.getColoredCount();
        }
        return n;
    }

    public int getDoneCount() {
        int n = 0;
        for (ColorGroup g : groups) {
            n += g.isDone() ? 1 : 0;
        }
        return n;
    }

    public boolean checkColorsEnd() {
        return getDoneCount() == groups.size();
    }

    /** The colour of the group with the most pixels. */
    public int getMainColor() {
        int main = 0, best = -1;
        for (ColorGroup g : groups) {
            int size = 0;
            for (int id : g.getZones()) {
                size += zones.get(id).size;
            }
            if (size > best) {
                best = size;
                main = g.getColor();
            }
        }
        return main;
    }

    public List<ColorGroup> getGroups() {
        return groups;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

    public int getZoneCount() {
        return zones.size();
    }

    public boolean isZoneColored(int zone) {
        return zones.get(zone).colored;
    }

    public Rect getZoneBounds(int zone) {
        Zone z = zones.get(zone);
        return new Rect(z.x0, z.y0, z.x1 + 1, z.y1 + 1);
    }

    /** Where the zone's number is drawn, in picture pixels. */
    public PointF getZoneLabelPoint(int zone) {
        Zone z = zones.get(zone);
        return new PointF(z.lx + 0.5f, z.ly + 0.5f);
    }

    /** The zone's group number (1..n). */
    public int getZoneNumber(int zone) {
        return zones.get(zone).group.getNumber();
    }

    /** Room around the label point in picture pixels, to size the number's text. */
    public float getZoneLabelSize(int zone) {
        return zones.get(zone).room;
    }
}
