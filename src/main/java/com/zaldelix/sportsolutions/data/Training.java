/*
 * Holds a training id, a team name and a date kept as a plain string, and carries them as a
 * Parcel, with fields written and read in the same order.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Training implements Parcelable {
    private int training_id;
    private String team_name;
    /**
     * Kept as text, unlike the Date in TestWrapper; no format is parsed or checked here.
     */
    private String date;

    public int getTraining_id() {
        return training_id;
    }

    public Training setTraining_id(int training_id) {
        this.training_id = training_id;
        return this;
    }

    public String getTeam_name() {
        return team_name;
    }

    public Training setTeam_name(String team_name) {
        this.team_name = team_name;
        return this;
    }

    public String getDate() {
        return date;
    }

    public Training setDate(String date) {
        this.date = date;
        return this;
    }

    @Override
    public String toString() {
        return "Training{" +
                "training_id=" + training_id +
                ", team_name='" + team_name + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    public static final Parcelable.Creator<Training> CREATOR
            = new Parcelable.Creator<Training>() {
        public Training createFromParcel(Parcel in) {
            return new Training(in);
        }

        public Training[] newArray(int size) {
            return new Training[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The order training_id, team_name, date must match the protected constructor, which reads
     * them back one for one.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(training_id);
        out.writeString(team_name);
        out.writeString(date);
    }

    public Training() {
    }

    protected Training(Parcel in) {
        training_id = in.readInt();
        team_name = in.readString();
        date = in.readString();
    }
}
