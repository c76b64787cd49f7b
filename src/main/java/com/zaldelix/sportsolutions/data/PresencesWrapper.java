/*
 * Holds an id, a name, a list of dated status entries and four string figures, and carries them
 * between Android components as a Parcel. Setters return the object, so fields can be chained
 * after the no-argument constructor. The Parcel constructor, reached through CREATOR, rebuilds the
 * same state. writeToParcel and that constructor must handle fields in the same order. The nested
 * Stats and Presence types follow the same pattern for their own fields.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PresencesWrapper implements Parcelable {
    private int id;
    private String name;
    /**
     * May be null: writeTypedList writes a null list as a length of -1, and createTypedArrayList
     * reads that back as null.
     */
    private List<Presence> presences;

    /**
     * Written with writeParcelable, which stores the class name, so the reader needs a class
     * loader to find Stats again.
     */
    private Stats stats;

    public int getId() {
        return id;
    }

    /**
     * Returns this so calls chain, e.g. new PresencesWrapper().setId(3).setName("A").
     */
    public PresencesWrapper setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public PresencesWrapper setName(String name) {
        this.name = name;
        return this;
    }

    public List<Presence> getPresences() {
        return presences;
    }

    public PresencesWrapper setPresences(List<Presence> presences) {
        this.presences = presences;
        return this;
    }

    public Stats getStats() {
        return stats;
    }

    public PresencesWrapper setStats(Stats stats) {
        this.stats = stats;
        return this;
    }

    @Override
    public String toString() {
        return "PresencesWrapper{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", presences=" + presences +
                ", stats=" + stats +
                '}';
    }

    /**
     * Parcel readers use this to rebuild instances. createFromParcel hands the parcel to the
     * protected constructor, and newArray only allocates slots that start as null.
     */
    public static final Parcelable.Creator<PresencesWrapper> CREATOR
            = new Parcelable.Creator<PresencesWrapper>() {
        public PresencesWrapper createFromParcel(Parcel in) {
            return new PresencesWrapper(in);
        }

        public PresencesWrapper[] newArray(int size) {
            return new PresencesWrapper[size];
        }
    };

    /**
     * Writes id, name, presences and stats in this order. Each Presence is flattened by its own
     * writeToParcel without a class name, which is why the reader passes Presence.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeTypedList(presences);
        out.writeParcelable(stats, flags);
    }

    public PresencesWrapper() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Swapping two reads, such as name before id,
     * would consume bytes written for another field and misalign everything after it.
     */
    protected PresencesWrapper(Parcel in) {
        id = in.readInt();
        name = in.readString();
        presences = in.createTypedArrayList(Presence.CREATOR);
        // The class loader lets readParcelable resolve the class name stored by writeParcelable; a
        // null stats comes back as null.
        stats = in.readParcelable(Stats.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Four figures kept as strings exactly as given. Nothing here parses or checks them, so null
     * or empty values pass through writeString unchanged.
     */
    public static class Stats implements Parcelable {
        private String presences_pct;
        private String absences_pct;
        private String injuries_pct;
        private String ill_pct;

        public String getPresences_pct() {
            return presences_pct;
        }

        public Stats setPresences_pct(String presences_pct) {
            this.presences_pct = presences_pct;
            return this;
        }

        public String getAbsences_pct() {
            return absences_pct;
        }

        public Stats setAbsences_pct(String absences_pct) {
            this.absences_pct = absences_pct;
            return this;
        }

        public String getInjuries_pct() {
            return injuries_pct;
        }

        public Stats setInjuries_pct(String injuries_pct) {
            this.injuries_pct = injuries_pct;
            return this;
        }

        public String getIll_pct() {
            return ill_pct;
        }

        public Stats setIll_pct(String ill_pct) {
            this.ill_pct = ill_pct;
            return this;
        }

        @Override
        public String toString() {
            return "Stats{" +
                    "presences_pct='" + presences_pct + '\'' +
                    ", absences_pct='" + absences_pct + '\'' +
                    ", injuries_pct='" + injuries_pct + '\'' +
                    ", ill_pct='" + ill_pct + '\'' +
                    '}';
        }

        public static final Parcelable.Creator<Stats> CREATOR
                = new Parcelable.Creator<Stats>() {
            public Stats createFromParcel(Parcel in) {
                return new Stats(in);
            }

            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * The order presences_pct, absences_pct, injuries_pct, ill_pct is the order the protected
         * constructor reads.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(presences_pct);
            out.writeString(absences_pct);
            out.writeString(injuries_pct);
            out.writeString(ill_pct);
        }

        public Stats() {
        }

        protected Stats(Parcel in) {
            presences_pct = in.readString();
            absences_pct = in.readString();
            injuries_pct = in.readString();
            ill_pct = in.readString();
        }
    }

    /**
     * One entry of the list, a date and a status, both plain strings with no format check.
     */
    public static class Presence implements Parcelable {
        private String date;
        private String status;

        public String getDate() {
            return date;
        }

        public Presence setDate(String date) {
            this.date = date;
            return this;
        }

        public String getStatus() {
            return status;
        }

        public Presence setStatus(String status) {
            this.status = status;
            return this;
        }

        @Override
        public String toString() {
            return "Presence{" +
                    "status='" + status + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }

        public static final Parcelable.Creator<Presence> CREATOR
                = new Parcelable.Creator<Presence>() {
            public Presence createFromParcel(Parcel in) {
                return new Presence(in);
            }

            public Presence[] newArray(int size) {
                return new Presence[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * date is written before status and read back the same way; toString shows them in the
         * other order, which does not affect the parcel.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(date);
            out.writeString(status);
        }

        public Presence() {
        }

        protected Presence(Parcel in) {
            date = in.readString();
            status = in.readString();
        }
    }
}
