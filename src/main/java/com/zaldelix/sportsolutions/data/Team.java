/*
 * Carries an id, image, name and role, two wrapped lists of members and a Season, and can travel
 * either as a Parcel or through Java serialization. Inside the parcel, members are flattened by
 * Java serialization rather than as typed Parcelable lists, so Team and TeamMember both implement
 * Serializable. toString renders the whole object as JSON through Gson.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.omashano.listwrapper.ListWrapper;

import java.io.Serializable;

public class Team implements Parcelable, Serializable {
    private int team_id;
    private String image;
    private String name;
    private String role;
    /**
     * ListWrapper has to be Serializable, because writeToParcel passes it to writeSerializable;
     * both lists are written and read back as whole objects.
     */
    private ListWrapper<TeamMember> athletes;
    private ListWrapper<TeamMember> staff;

    /**
     * Written with writeParcelable, so Season is Parcelable; a null season is written as null and
     * read back as null.
     */
    private Season season;

    public int getTeam_id() {
        return team_id;
    }

    public Team setTeam_id(int team_id) {
        this.team_id = team_id;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Team setImage(String image) {
        this.image = image;
        return this;
    }

    public String getName() {
        return name;
    }

    public Team setName(String name) {
        this.name = name;
        return this;
    }

    public String getRole() {
        return role;
    }

    public Team setRole(String role) {
        this.role = role;
        return this;
    }

    public ListWrapper<TeamMember> getAthletes() {
        return athletes;
    }

    public Team setAthletes(ListWrapper<TeamMember> athletes) {
        this.athletes = athletes;
        return this;
    }

    public ListWrapper<TeamMember> getStaff() {
        return staff;
    }

    public Team setStaff(ListWrapper<TeamMember> staff) {
        this.staff = staff;
        return this;
    }

    public Season getSeason() {
        return season;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit inside a chain of set calls.
     */
    public void setSeason(Season season) {
        this.season = season;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes the fields by reflection, so athletes,
        // staff and season appear nested in the JSON.
        return new Gson().toJson(this);
    }

    public static final Parcelable.Creator<Team> CREATOR
            = new Parcelable.Creator<Team>() {
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(team_id);
        out.writeString(image);
        out.writeString(name);
        out.writeString(role);
        // Goes through Java object serialization inside the parcel, so every element held by the
        // wrapper must be Serializable too, which TeamMember is.
        out.writeSerializable(athletes);
        out.writeSerializable(staff);
        out.writeParcelable(season, flags);
    }

    public Team() {
    }

    protected Team(Parcel in) {
        team_id = in.readInt();
        image = in.readString();
        name = in.readString();
        role = in.readString();
        // readSerializable returns a Serializable, so this cast is unchecked. The generic element
        // type is not verified at run time, and a wrong element type would fail only where a
        // member is used.
        athletes = (ListWrapper<TeamMember>) in.readSerializable();
        staff = (ListWrapper<TeamMember>) in.readSerializable();
        season = in.readParcelable(Season.class.getClassLoader());
    }


    /**
     * One member entry with an id, name and role. It is both Parcelable and Serializable, but
     * inside Team only the Serializable path is used.
     */
    public static class TeamMember implements Parcelable, Serializable {
        private int user_id;
        private String name;
        private String role;

        public int getUser_id() {
            return user_id;
        }

        public TeamMember setUser_id(int user_id) {
            this.user_id = user_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public TeamMember setName(String name) {
            this.name = name;
            return this;
        }

        public String getRole() {
            return role;
        }

        public TeamMember setRole(String role) {
            this.role = role;
            return this;
        }

        @Override
        public String toString() {
            return "Athlete{" +
                    "user_id=" + user_id +
                    ", name='" + name + '\'' +
                    ", role='" + role + '\'' +
                    '}';
        }

        public static final Parcelable.Creator<TeamMember> CREATOR
                = new Parcelable.Creator<TeamMember>() {
            public TeamMember createFromParcel(Parcel in) {
                return new TeamMember(in);
            }

            public TeamMember[] newArray(int size) {
                return new TeamMember[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * The order user_id, name, role matches the protected constructor below.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(user_id);
            out.writeString(name);
            out.writeString(role);
        }

        public TeamMember() {
        }

        protected TeamMember(Parcel in) {
            user_id = in.readInt();
            name = in.readString();
            role = in.readString();
        }
    }
}
