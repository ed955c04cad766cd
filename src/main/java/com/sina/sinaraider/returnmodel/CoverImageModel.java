/*
 * Carries a cover image's id and image string between Android components as a Parcelable. The
 * platform rebuilds instances through CREATOR.
 */
package com.sina.sinaraider.returnmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cover (background) image the user can pick for the profile.
 */
public class CoverImageModel implements Parcelable {

    private String absId;
    private String absImage;

    public String getAbsId() {
        return absId;
    }

    public String getAbsImage() {
        return absImage;
    }

    /**
     * Reads absId and then absImage, the same order writeToParcel writes them. Swapping either
     * side would put the id into the image field.
     */
    protected CoverImageModel(Parcel in) {
        absId = in.readString();
        absImage = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absId);
        dest.writeString(absImage);
    }

    public static final Creator<CoverImageModel> CREATOR = new Creator<CoverImageModel>() {
        @Override
        public CoverImageModel createFromParcel(Parcel in) {
            return new CoverImageModel(in);
        }

        @Override
        public CoverImageModel[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract expects.
            return new CoverImageModel[size];
        }
    };
}
