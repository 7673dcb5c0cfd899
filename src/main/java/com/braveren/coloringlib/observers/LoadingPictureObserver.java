package com.braveren.coloringlib.observers;

/**
 * Follows the background loading of a picture.
 */
public interface LoadingPictureObserver {
    void startGameFromAsync(boolean startGame);

    void onPreExecute();

    void onProgressUpdate(Integer... values);

    void setMaxProgress(int maxPictureProgress);
}
