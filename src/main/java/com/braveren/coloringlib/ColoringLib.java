/*
 * Loads a picture from assets into a Coloring on a background task, replays the saved painted
 * zones, then connects the TouchView, the palette and the subclass's ColoringListener. Taps come
 * in through touchListener: with no armed mode only zones of the selected group get painted, while
 * an armed consumable paints around the tap or a whole group and then disarms. After any new paint
 * the view is refreshed and the listener hears about the first start, each finished colour and the
 * end. coloring stays null until InitGameAsync's onPostExecute, so the methods that use it need
 * the load to have finished first.
 */
package com.braveren.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.braveren.coloringlib.consume.ConsumeType;
import com.braveren.coloringlib.model.ImageModel;
import com.braveren.coloringlib.observers.ColoringListener;
import com.braveren.coloringlib.observers.LoadingPictureObserver;
import com.braveren.coloringlib.ui.palette.SelectionPalette;
import com.braveren.coloringlib.utils.XMLMonk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The colouring screen: loads the picture, paints zones on taps and consumables, and tells the
 * app through its ColoringListener.
 */
public abstract class ColoringLib extends AppCompatActivity {
    protected ImageModel imageModel;
    protected Coloring coloring;
    protected TouchView coloringView;
    protected SelectionPalette palette;
    protected String api = "";
    protected Point displaySize;
    /** The armed BOMB or MAGIC_WAND, or null. */
    private ConsumeType mode;

    private final TouchView.TouchViewListener touchListener = new TouchView.TouchViewListener() {
        @Override
        public void onPictureTap(float x, float y, PointF viewPoint) {
            ColoringListener listener = getColoringListener();
            // The counts are taken before painting, so colored == 0 afterwards means this tap
            // painted the picture for the first time, and done gives the baseline for counting the
            // colours this tap finished.
            int zone = coloring.zoneAt(x, y), colored = coloring.getColoredCount(), done = coloring.getDoneCount();
            ConsumeType type = mode;
            boolean painted;
            if (type == null) {
                // zoneAt gives -1 on black or transparent pixels, and paintSelected paints only
                // zones of the selected group, so a tap on another colour paints nothing.
                painted = zone >= 0 && coloring.paintSelected(zone);
            } else {
                // The bomb radius is 8% of the shorter picture side, e.g. a 500×800 picture gives
                // 40 pixels; any other armed type paints every zone of the tapped zone's group,
                // whether or not that group is selected.
                painted = type == ConsumeType.BOMB
                        ? coloring.paintAround(x, y, 0.08f * Math.min(coloring.getWidth(), coloring.getHeight()))
                        : zone >= 0 && coloring.paintGroup(zone);
                // The last argument is true when nothing new was painted; the mode is cleared
                // either way, so one arming covers one tap.
                listener.hitPoint(type, viewPoint, !painted);
                mode = null;
                listener.setSelectedState(type, false);
            }
            // A tap that painted nothing new triggers no refresh and no progress callbacks.
            if (!painted) {
                return;
            }
            coloringView.refresh();
            if (colored == 0) {
                listener.onColoringFirstStart();
            }
            listener.onZoneColored(type);
            palette.update();
            // One call per colour finished by this tap: if done was 2 and a bomb brings the count
            // to 4, onOneColorDisabled fires twice.
            for (int i = coloring.getDoneCount(); i > done; i--) {
                listener.onOneColorDisabled();
            }
            if (coloring.checkColorsEnd()) {
                listener.onAllColorsDisabled();
            }
        }

        @Override
        public void onZoomChanged(boolean zoomedIn) {
            getColoringListener().buttonZoomVisibility(zoomedIn);
        }
    };

    /** The highlight hidden for the thumbnail on pause comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before loading finishes, while coloring is still null.
        if (coloring != null) {
            coloring.showHighlight();
            coloringView.refresh();
        }
    }

    protected boolean isLoadWithGlitter() {
        return false;
    }

    protected int getFadeDuration() {
        return 300;
    }

    protected boolean isLoadComplete() {
        return coloring != null;
    }

    /** The current picture at a quarter size, as getDir("bitmaps")/<pic>m.png. */
    protected void saveMiniBitmap() {
        Bitmap b = coloring.getBitmap();
        // The saved name swaps ".png" for "m.png", e.g. "cat.png" becomes "catm.png"; a failed
        // write is only logged.
        File file = new File(getDir("bitmaps", MODE_PRIVATE), imageModel.getPicName().replace(".png", "m.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createScaledBitmap(b, b.getWidth() / 4, b.getHeight() / 4, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The indexes of the painted zones. */
    protected ArrayList buildXMLNodes() {
        // These index strings are what doInBackground feeds back into paint, so they stay
        // meaningful only while the picture, and with it the zone labelling, is unchanged.
        ArrayList<String> nodes = new ArrayList<>();
        for (int i = 0; i < coloring.getZoneCount(); i++) {
            if (coloring.isZoneColored(i)) {
                nodes.add(String.valueOf(i));
            }
        }
        return nodes;
    }

    protected boolean isTryLoadFromOnline() {
        // api starts as "", so online loading is off unless a subclass sets it.
        return !api.isEmpty();
    }

    protected void onZoomButtonClick() {
        // Zoom 1 centred on the picture animates back to the whole-picture view over 300 ms.
        coloringView.zoomTo(300, 1f, coloring.getWidth() / 2f, coloring.getHeight() / 2f);
    }

    protected void onColorButtonClick(int color) {
        // select also clears any hint and redraws both the old and the new group, which is why the
        // view must be refreshed.
        coloring.select(color);
        coloringView.refresh();
    }

    /**
     * HINT highlights an unpainted zone of the selected colour and zooms to it; BOMB and
     * MAGIC_WAND arm their mode for the next tap, or disarm it when pressed again.
     */
    protected void onConsumeClick(ConsumeType type, boolean isEnableCounter, int badgeValue) {
        // A counted consumable with an empty badge does nothing.
        if (isEnableCounter && badgeValue <= 0) {
            return;
        }
        if (type == ConsumeType.HINT) {
            int zone = coloring.hint();
            if (zone >= 0) {
                coloringView.refresh();
                Rect r = coloring.getZoneBounds(zone);
                PointF p = coloring.getZoneLabelPoint(zone);
                // Picks the zoom at which the zone's bounds take about half the picture: a
                // 1000×800 picture and a 50×40 zone give min(10, 10) = 10, which is then clamped
                // to the 1…8 range.
                float zoom = Math.min(coloring.getWidth() / 2f / r.width(), coloring.getHeight() / 2f / r.height());
                coloringView.zoomTo(500, Math.max(1f, Math.min(coloringView.getMaxZoom(), zoom)), p.x, p.y);
            }
            return;
        }
        // Pressing the armed type again only disarms it; pressing a different one deselects the
        // old button first and then arms and selects the new one.
        ConsumeType old = mode;
        mode = null;
        if (old != null) {
            getColoringListener().setSelectedState(old, false);
        }
        if (old != type) {
            mode = type;
            getColoringListener().setSelectedState(type, true);
        }
    }

    protected void resetColoring() {
        coloring.reset();
        // Clearing the mode keeps a consumable armed before the reset from firing on the next tap.
        mode = null;
        palette.update();
    }

    protected void updColoringView() {
        coloringView.refresh();
    }

    protected abstract ColoringListener getColoringListener();

    /** Loads the picture and its saved state in the background, then starts the game. */
    public class InitGameAsync extends AsyncTask<Void, Integer, Coloring> {
        private final Context context;
        private final LoadingPictureObserver observer;

        public InitGameAsync(Context context, LoadingPictureObserver observer) {
            this.context = context;
            this.observer = observer;
        }

        @Override
        protected void onPreExecute() {
            // The maximum matches the 20, 80 and 100 steps published in doInBackground.
            observer.onPreExecute();
            observer.setMaxProgress(100);
        }

        @Override
        protected Coloring doInBackground(Void... voids) {
            // A failed decode or an I/O error yields null, which onPostExecute reports as
            // startGameFromAsync(false).
            try (InputStream in = context.getAssets().open(imageModel.getPicName())) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                if (picture == null) {
                    return null;
                }
                publishProgress(20);
                // Zone labelling and label-point search run here, off the main thread; progress
                // goes from 20 after decoding to 80 after this step.
                Coloring result = new Coloring(picture);
                publishProgress(80);
                // Online pictures read their state from a name prefixed "online_"; each entry is a
                // zone index as written by buildXMLNodes, and paint ignores an index that is
                // already painted.
                ArrayList<String> saved = new XMLMonk().readXML(context, (imageModel.isOnline() ? "online_" : "") + imageModel.getZoneName());
                if (saved != null) {
                    for (String zone : saved) {
                        result.paint(Integer.parseInt(zone));
                    }
                }
                publishProgress(100);
                return result;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            observer.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Coloring result) {
            if (result == null) {
                observer.startGameFromAsync(false);
                return;
            }
            // coloring is assigned here on the main thread, so isLoadComplete turns true only once
            // the view and palette are about to be wired.
            coloring = result;
            coloringView.setColoring(coloring);
            coloringView.setTouchViewListener(touchListener);
            coloringView.appear(isLoadWithGlitter(), getFadeDuration());
            palette.setGroups(coloring.getGroups());
            // The main colour is that of the group covering the most pixels.
            getColoringListener().getMainColorOfPicture(coloring.getMainColor());
            getColoringListener().onColoringStart();
            observer.startGameFromAsync(true);
        }
    }
}
