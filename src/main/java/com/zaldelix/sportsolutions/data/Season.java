/*
 * Season holding just a name, which can move between screens as a Parcelable or as a Serializable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 * Today that is the single name string, which may be null.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Season implements Parcelable, Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public static final Parcelable.Creator<Season> CREATOR
            = new Parcelable.Creator<Season>() {
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        public Season[] newArray(int size) {
            return new Season[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }

    public Season() {
    }

    protected Season(Parcel in) {
        name = in.readString();
    }
}
