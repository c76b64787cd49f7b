/*
 * Holds one result row: an athlete id, a name and three float measures (value, vam, vo2max), set
 * through chained setters and carried between Android components as a Parcel.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TestResult implements Parcelable {
    private int athlete_id;
    private String name;
    /**
     * The three floats are stored as given. No unit, range or relation between them is enforced
     * here, so NaN or negative values pass through writeFloat unchanged.
     */
    private float value;
    private float vam;
    private float vo2max;

    public int getAthlete_id() {
        return athlete_id;
    }

    public TestResult setAthlete_id(int athlete_id) {
        this.athlete_id = athlete_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public TestResult setName(String name) {
        this.name = name;
        return this;
    }

    public float getValue() {
        return value;
    }

    public TestResult setValue(float value) {
        this.value = value;
        return this;
    }

    public float getVam() {
        return vam;
    }

    public TestResult setVam(float vam) {
        this.vam = vam;
        return this;
    }

    public float getVo2max() {
        return vo2max;
    }

    public TestResult setVo2max(float vo2max) {
        this.vo2max = vo2max;
        return this;
    }

    @Override
    public String toString() {
        return "TestResult{" +
                "athlete_id=" + athlete_id +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", vam=" + vam +
                ", vo2max=" + vo2max +
                '}';
    }

    public static final Parcelable.Creator<TestResult> CREATOR
            = new Parcelable.Creator<TestResult>() {
        public TestResult createFromParcel(Parcel in) {
            return new TestResult(in);
        }

        public TestResult[] newArray(int size) {
            return new TestResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes one int, one string and three floats in the order the protected constructor reads
     * them. All three floats share a type, so reordering value, vam and vo2max on one side only
     * would silently swap the numbers instead of failing.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(athlete_id);
        out.writeString(name);
        out.writeFloat(value);
        out.writeFloat(vam);
        out.writeFloat(vo2max);
    }

    public TestResult() {
    }

    protected TestResult(Parcel in) {
        athlete_id = in.readInt();
        name = in.readString();
        value = in.readFloat();
        vam = in.readFloat();
        vo2max = in.readFloat();
    }
}
