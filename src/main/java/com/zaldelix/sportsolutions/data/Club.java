/*
 * Carries a club's name and image between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, name then image, or the two values swap.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Club implements Parcelable {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public static final Parcelable.Creator<Club> CREATOR
            = new Parcelable.Creator<Club>() {
        public Club createFromParcel(Parcel in) {
            return new Club(in);
        }

        public Club[] newArray(int size) {
            return new Club[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(image);
    }

    /**
     * No-arg constructor that builds an empty instance, e.g. for deserialisation.
     */
    public Club() {
    }

    protected Club(Parcel in) {
        name = in.readString();
        image = in.readString();
    }
}
