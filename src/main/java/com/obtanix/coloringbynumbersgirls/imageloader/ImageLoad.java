/*
 * A lazily built singleton whose constructor turns every line of the asset into an
 * ImageModelCustom; later calls return the same list.
 */
package com.obtanix.coloringbynumbersgirls.imageloader;

import android.content.Context;
import android.graphics.Color;

import com.braveren.coloringlib.model.ImageModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The bundled pictures, read once from assets/pictures.txt: one `file|title|#RRGGBB` a line.
 */
public class ImageLoad {
    private static ImageLoad instance;
    private final ArrayList<ImageModel> imageModels = new ArrayList<>();

    private ImageLoad(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("pictures.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // split takes a regex, so the pipe is escaped.
                String[] fields = line.split("\\|");
                // A line with fewer than three fields throws, as does a colour that parseColor
                // rejects; every model is made offline.
                imageModels.add(new ImageModelCustom(fields[0], fields[1], Color.parseColor(fields[2])));
            }
        } catch (IOException e) {
            // Read errors surface as an unchecked exception, so getInstance fails.
            throw new IllegalStateException(e);
        }
    }

    public static ImageLoad getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoad(context);
        }
        return instance;
    }

    public ArrayList<ImageModel> getImageModels() {
        return imageModels;
    }
}
