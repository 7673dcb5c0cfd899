/*
 * An ImageModel with a title and a main colour that can travel in a Parcel; it is always offline.
 */
package com.obtanix.coloringbynumbersgirls.imageloader;

import android.os.Parcel;
import android.os.Parcelable;

import com.braveren.coloringlib.model.ImageModel;

public class ImageModelCustom extends ImageModel implements Parcelable {
    private final String pictureTitle;
    private final int mainColor;

    public ImageModelCustom(String picName, String pictureTitle, int mainColor) {
        // online is always false here, so it is not written to the Parcel.
        super(picName, false);
        this.pictureTitle = pictureTitle;
        this.mainColor = mainColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public String getPictureTitle() {
        return pictureTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel.
        dest.writeString(picName);
        dest.writeString(pictureTitle);
        dest.writeInt(mainColor);
    }

    public static final Creator<ImageModelCustom> CREATOR = new Creator<ImageModelCustom>() {
        @Override
        public ImageModelCustom createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the two strings and the int are read
            // in the order they were written.
            return new ImageModelCustom(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public ImageModelCustom[] newArray(int size) {
            return new ImageModelCustom[size];
        }
    };
}
