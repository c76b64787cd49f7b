/*
 * Holds one match event as a mutable bean and lets it travel between Android components as a
 * Parcelable. The event kind is stored as a raw string in type, and the nested Type enum converts
 * it to an enum value, a numeric code or the other side's kind when needed. Every setter returns
 * the same instance, so an event can be built in one chained expression after the no-argument
 * constructor. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * or a rebuilt event gets its values shifted into the wrong fields.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchEvent implements Parcelable {
    public int getEvent_id() {
        return event_id;
    }

    /**
     * Returns this rather than void so calls chain, e.g. new
     * MatchEvent().setEvent_id(5).setMinute(12).setType("score") builds a complete event in one
     * expression.
     */
    public MatchEvent setEvent_id(int event_id) {
        this.event_id = event_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public MatchEvent setName(String name) {
        this.name = name;
        return this;
    }

    public String getSubstitute_name() {
        return substitute_name;
    }

    public MatchEvent setSubstitute_name(String substitute_name) {
        this.substitute_name = substitute_name;
        return this;
    }

    public int getTeam_match_time_id() {
        return team_match_time_id;
    }

    public MatchEvent setTeam_match_time_id(int team_match_time_id) {
        this.team_match_time_id = team_match_time_id;
        return this;
    }

    public String getTeam_match_time_name() {
        return team_match_time_name;
    }

    public MatchEvent setTeam_match_time_name(String team_match_time_name) {
        this.team_match_time_name = team_match_time_name;
        return this;
    }

    public int getMinute() {
        return minute;
    }

    public MatchEvent setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    /**
     * Parses the stored string on every call instead of caching an enum. An unknown string throws
     * IllegalArgumentException. A null type, as on a freshly constructed event, throws
     * NullPointerException, because Java's switch on a null String throws.
     */
    public MatchEvent.Type getEnumType() {
        return Type.parseType(type);
    }

    public String getType() {
        return type;
    }

    /**
     * Stores the string as given without checking it, so a bad value only fails later when
     * getEnumType parses it.
     */
    public MatchEvent setType(String type) {
        this.type = type;
        return this;
    }

    public int getValue() {
        return value;
    }

    public MatchEvent setValue(int value) {
        this.value = value;
        return this;
    }

    public int getPenalty_kick() {
        return penalty_kick;
    }

    public MatchEvent setPenalty_kick(int penalty_kick) {
        this.penalty_kick = penalty_kick;
        return this;
    }

    public String getOpponent_name() {
        return opponent_name;
    }

    public MatchEvent setOpponent_name(String opponent_name) {
        this.opponent_name = opponent_name;
        return this;
    }

    public String getOpponent_substitute_name() {
        return opponent_substitute_name;
    }

    public MatchEvent setOpponent_substitute_name(String opponent_substitute_name) {
        this.opponent_substitute_name = opponent_substitute_name;
        return this;
    }

    public int getBan_days() {
        return ban_days;
    }

    public MatchEvent setBan_days(int ban_days) {
        this.ban_days = ban_days;
        return this;
    }

    public int getAutogoal() {
        return autogoal;
    }

    public MatchEvent setAutogoal(int autogoal) {
        this.autogoal = autogoal;
        return this;
    }

    /**
     * Describes type of an event, e.g. start/end of the match, the goal for/against, substitution, card for/against, penalty missed
     */
    public enum Type {
        /**
         * Declaration order does not match the codes from toInt: score is declared after card but
         * gets 2 while card gets 3. ordinal() therefore cannot stand in for toInt().
         */
        footer, start, card, score, substitution, penalty_missed,
        opponent_card, opponent_score, opponent_substitution, opponent_penalty_missed, end;

        @Override
        public String toString() {
            // Each name returned here is the exact string parseType accepts, so
            // parseType(t.toString()) gives back t for every constant.
            switch (this) {
                case footer:
                    return "footer";
                case start:
                    return "start";
                case card:
                    return "card";
                case score:
                    return "score";
                case substitution:
                    return "substitution";
                case penalty_missed:
                    return "penalty_missed";
                case opponent_card:
                    return "opponent_card";
                case opponent_score:
                    return "opponent_score";
                case opponent_substitution:
                    return "opponent_substitution";
                case opponent_penalty_missed:
                    return "opponent_penalty_missed";
                case end:
                    return "end";
                default:
                    throw new IllegalArgumentException("Type is not one of card, score, autogoal, substitution, " +
                        "penalty_missed, opponent_card, opponent_score, opponent_autogoal, opponent_substitution, " +
                        "or opponent_penalty_missed!");
            }
        }

        /**
         * Numeric code of the type; own events and their opponent counterparts differ by 4.
         */
        public int toInt() {
            // Codes are listed explicitly rather than derived from position. For example,
            // opponent_score is the seventh constant (ordinal 6) but its code comes from this
            // switch, and card's code 3 differs from its ordinal 2.
            switch (this) {
                case footer:
                    return 0;
                case start:
                    return 1;
                case card:
                    return 3;
                case score:
                    return 2;
                case substitution:
                    return 4;
                case penalty_missed:
                    return 5;
                case opponent_card:
                    return 7;
                case opponent_score:
                    return 6;
                case opponent_substitution:
                    return 8;
                case opponent_penalty_missed:
                    return 9;
                case end:
                    return 10;
                default:
                    return -1;
            }
        }

        public static MatchEvent.Type parseType(String typeName) {
            // Matches case-sensitively on the exact lower-case names, so "Score" is rejected.
            // Passing null throws NullPointerException before any case is tested.
            switch (typeName) {
                case "footer":
                    return footer;
                case "start":
                    return start;
                case "card":
                    return card;
                case "score":
                    return score;
                case "substitution":
                    return substitution;
                case "penalty_missed":
                    return penalty_missed;
                case "opponent_card":
                    return opponent_card;
                case "opponent_score":
                    return opponent_score;
                case "opponent_substitution":
                    return opponent_substitution;
                case "opponent_penalty_missed":
                    return opponent_penalty_missed;
                case "end":
                    return end;
                default:
                    throw new IllegalArgumentException("Unsupported type: " + typeName);
            }
        }

        /**
         * Works on strings rather than enum values and swaps own and opponent kinds in both
         * directions, e.g. "card" gives "opponent_card" and "opponent_card" gives "card". Applying
         * it twice returns the input for any string.
         */
        public static String getOpposite(String typeName) {
            switch (typeName) {
                case "card":
                    return "opponent_card";
                case "score":
                    return "opponent_score";
                case "substitution":
                    return "opponent_substitution";
                case "penalty_missed":
                    return "opponent_penalty_missed";
                case "opponent_card":
                    return "card";
                case "opponent_score":
                    return "score";
                case "opponent_substitution":
                    return "substitution";
                case "opponent_penalty_missed":
                    return "penalty_missed";
                default:
                    // footer, start, end and any unrecognised string come back unchanged, because
                    // they have no counterpart on the other side.
                    return typeName;
            }
        }
    }

    /**
     * Until a setter runs, int fields stay 0 and String fields stay null.
     */
    private int event_id;
    private String name;
    private String substitute_name;
    private int team_match_time_id;
    private String team_match_time_name;
    private int minute;
    /**
     * Holds one of the names accepted by Type.parseType, e.g. "opponent_substitution". It is kept
     * as a string so that writeToParcel can write it directly.
     */
    private String type;
    private int value;
    private int penalty_kick;
    private String opponent_name;
    private String opponent_substitute_name;
    private int ban_days;
    private int autogoal;

    @Override
    public String toString() {
        // Null strings print as 'null' inside the quotes, so an unset name cannot be told apart
        // from the literal text "null".
        return "MatchEvent{" +
                "event_id=" + event_id +
                ", name='" + name + '\'' +
                ", substitute_name='" + substitute_name + '\'' +
                ", team_match_time_id=" + team_match_time_id +
                ", team_match_time_name='" + team_match_time_name + '\'' +
                ", minute=" + minute +
                ", type='" + type + '\'' +
                ", value=" + value +
                ", penalty_kick=" + penalty_kick +
                ", opponent_name='" + opponent_name + '\'' +
                ", opponent_substitute_name='" + opponent_substitute_name + '\'' +
                ", ban_days=" + ban_days +
                ", autogoal=" + autogoal +
                '}';
    }

    //region - Parcelable
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special-object flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor reads back in exactly
        // this sequence, so adding or moving a field means changing both methods at the same
        // position. writeString accepts null, so unset strings survive the round trip as null.
        dest.writeInt(this.event_id);
        dest.writeString(this.name);
        dest.writeString(this.substitute_name);
        dest.writeInt(this.team_match_time_id);
        dest.writeString(this.team_match_time_name);
        dest.writeInt(this.minute);
        dest.writeString(this.type);
        dest.writeInt(this.value);
        dest.writeInt(this.penalty_kick);
        dest.writeString(this.opponent_name);
        dest.writeString(this.opponent_substitute_name);
        dest.writeInt(this.ban_days);
        dest.writeInt(this.autogoal);
    }

    /**
     * Needed alongside the Parcel constructor so callers can create an empty event and fill it
     * through the chained setters.
     */
    public MatchEvent() {
    }

    /**
     * Reads each value in the order writeToParcel wrote it. Reading a String where an int was
     * written would shift every later field.
     */
    protected MatchEvent(Parcel in) {
        this.event_id = in.readInt();
        this.name = in.readString();
        this.substitute_name = in.readString();
        this.team_match_time_id = in.readInt();
        this.team_match_time_name = in.readString();
        this.minute = in.readInt();
        this.type = in.readString();
        this.value = in.readInt();
        this.penalty_kick = in.readInt();
        this.opponent_name = in.readString();
        this.opponent_substitute_name = in.readString();
        this.ban_days = in.readInt();
        this.autogoal = in.readInt();
    }

    /**
     * Android locates this public static field named CREATOR by reflection when unparcelling a
     * MatchEvent. A missing or renamed field fails at runtime, not at compile time.
     */
    public static final Parcelable.Creator<MatchEvent> CREATOR = new Parcelable.Creator<MatchEvent>() {
        @Override
        public MatchEvent createFromParcel(Parcel source) {
            // Delegates to the protected constructor so the field order stays defined in one place
            // for reading.
            return new MatchEvent(source);
        }

        @Override
        public MatchEvent[] newArray(int size) {
            // Creates an array of nulls of the requested length; Android fills it when
            // unparcelling a MatchEvent array.
            return new MatchEvent[size];
        }
    };
    //endregion
}
