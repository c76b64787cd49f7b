/*
 * Holds one person's profile, club and team links, health data and per-match and aggregate sports
 * figures, and lets Android pass it between components as a Parcelable. Every field has a getter
 * and a setter, and each setter returns the same object so calls can be chained. writeToParcel and
 * the Person(Parcel) constructor must handle the fields in exactly the same order, because a
 * Parcel is read back by position and not by name. Dates travel as long milliseconds with -1
 * meaning null, the team and injury lists travel as Serializable, and the club and the nested
 * Stats travel as Parcelables. Stats is a second Parcelable with the same pairing rule, written
 * inside the Person parcel.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.omashano.listwrapper.ListWrapper;

import java.util.Date;

/**
 * Plain data holder with no validation: any value, including null for the reference fields and
 * negatives for the numbers, is stored exactly as given. A new instance starts with every number
 * at zero and every reference at null until setters or the parcel constructor fill them.
 */
public class Person implements Parcelable {

    /**
     * Numeric id, written first in the parcel and read first in the Person(Parcel) constructor.
     */
    private int user_id;
    private String first_name;
    private String last_name;
    private String image;
    /**
     * Declared here but written last in writeToParcel and read last in the parcel constructor, so
     * its place in the parcel does not follow the field order. Like the other Date fields it
     * crosses the parcel as milliseconds, with -1 standing for null.
     */
    private Date menstruation_date;
    private String number;
    private String card;
    private String card_type;
    private String card_expiration;
    private String social;
    /**
     * Nested Parcelable; writeParcelable also accepts null, and readParcelable then gives null
     * back, so a person without a club survives the round trip.
     */
    private Club club;
    private String email;
    /**
     * Parcelled as getTime() milliseconds; a null date is written as -1 and rebuilt as null.
     */
    private Date birth_date;
    private String birth_place;
    private String residence_address;
    private String gender;
    private String dominant_limb;
    private String phone;
    /**
     * Sent through writeSerializable, so the whole wrapper and its Team elements go through Java
     * serialization instead of the Parcelable path used for club and stats.
     */
    private ListWrapper<Team> teams;
    /**
     * Body measures and ratings are floats and each takes four bytes in the parcel, written with
     * writeFloat in the order height, weight, ideal_weight, bmi.
     */
    private float height;
    private float weight;
    private float ideal_weight;
    private float bmi;
    private String blood_group;
    /**
     * Both health expiry dates use the same -1 millisecond encoding as birth_date.
     */
    private Date health_card_expiration_date;
    private Date health_visit_expiration_date;
    /**
     * Same Serializable transport as teams, and read back with an unchecked cast to
     * ListWrapper<Injury>.
     */
    private ListWrapper<Injury> injuries;
    /**
     * These five role values are ints, not booleans, and are parcelled with writeInt in this
     * order: order, bench, captain, vicecaptain, not_called.
     */
    private int order;
    private int bench;
    private int captain;
    private int vicecaptain;
    private int not_called;
    private float rating;
    private float self_rating;
    /**
     * Single-match figures for this person; the Stats object below holds matching totals, and the
     * two sets are stored separately with nothing here keeping them in step.
     */
    private int minutes_played;
    private int minutes_played_as_substitute;
    private int balls_lost;
    private int balls_retrieved;
    private int wrong_passages;
    private int successful_passages;
    private int fouls_made;
    private int fouls_received;
    private int shots;
    private int shots_on_goal;
    private int whole_match_played;
    private int goals;
    private int yellow_cards;
    private int red_cards;
    /**
     * Nested aggregate figures, parcelled near the end just before menstruation_date; may be null.
     */
    private Stats stats;


    /**
     * Getters return the stored reference itself, so a caller that changes a returned list or Date
     * changes this person too.
     */
    public int getUser_id() {
        return user_id;
    }

    /**
     * Returns this so calls can be chained, for example new
     * Person().setUser_id(7).setFirst_name(...); every setter in the class follows this pattern.
     */
    public Person setUser_id(int user_id) {
        this.user_id = user_id;
        return this;
    }

    public String getFirst_name() {
        return first_name;
    }

    public Person setFirst_name(String first_name) {
        this.first_name = first_name;
        return this;
    }

    public String getLast_name() {
        return last_name;
    }

    public Person setLast_name(String last_name) {
        this.last_name = last_name;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Person setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * The getter and its setter use camelCase names while the field and the other accessors use
     * underscores, so the same data is reached through getMenstruationDate and
     * setMenstruationDate.
     */
    public Date getMenstruationDate() {
        return menstruation_date;
    }

    public String getNumber() {
        return number;
    }

    public Person setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getCard() {
        return card;
    }

    public Person setCard(String card) {
        this.card = card;
        return this;
    }

    public String getCard_type() {
        return card_type;
    }

    public Person setCard_type(String card_type) {
        this.card_type = card_type;
        return this;
    }

    public String getCard_expiration() {
        return card_expiration;
    }

    public Person setCard_expiration(String card_expiration) {
        this.card_expiration = card_expiration;
        return this;
    }

    public String getSocial() {
        return social;
    }

    public Person setSocial(String social) {
        this.social = social;
        return this;
    }

    public Club getClub() {
        return club;
    }

    public Person setClub(Club club) {
        this.club = club;
        return this;
    }

    /**
     * Stores the Date reference as given with no copy, so a later change to the passed Date object
     * is seen here.
     */
    public Person setMenstruationDate(Date menstruationDate) {
        menstruation_date = menstruationDate;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public Person setEmail(String email) {
        this.email = email;
        return this;
    }

    public Date getBirth_date() {
        return birth_date;
    }

    public Person setBirth_date(Date birth_date) {
        this.birth_date = birth_date;
        return this;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public Person setBirth_place(String birth_place) {
        this.birth_place = birth_place;
        return this;
    }

    public String getResidence_address() {
        return residence_address;
    }

    public Person setResidence_address(String residence_address) {
        this.residence_address = residence_address;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public Person setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getDominant_limb() {
        return dominant_limb;
    }

    public Person setDominant_limb(String dominant_limb) {
        this.dominant_limb = dominant_limb;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public Person setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Hands back the same wrapper held by this person, not a copy.
     */
    public ListWrapper<Team> getTeams() {
        return teams;
    }

    public Person setTeams(ListWrapper<Team> teams) {
        this.teams = teams;
        return this;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Takes an int that is widened to the float field, so a fractional height can be read with
     * getHeight but not set through this method.
     */
    public Person setHeight(int height) {
        this.height = height;
        return this;
    }

    public float getWeight() {
        return weight;
    }

    public Person setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public float getIdeal_weight() {
        return ideal_weight;
    }

    public Person setIdeal_weight(float ideal_weight) {
        this.ideal_weight = ideal_weight;
        return this;
    }

    public float getBmi() {
        return bmi;
    }

    public Person setBmi(float bmi) {
        this.bmi = bmi;
        return this;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public Person setBlood_group(String blood_group) {
        this.blood_group = blood_group;
        return this;
    }

    public Date getHealth_card_expiration_date() {
        return health_card_expiration_date;
    }

    public Person setHealth_card_expiration_date(Date health_card_expiration_date) {
        this.health_card_expiration_date = health_card_expiration_date;
        return this;
    }

    public Date getHealth_visit_expiration_date() {
        return health_visit_expiration_date;
    }

    public Person setHealth_visit_expiration_date(Date health_visit_expiration_date) {
        this.health_visit_expiration_date = health_visit_expiration_date;
        return this;
    }

    public ListWrapper<Injury> getInjuries() {
        return injuries;
    }

    /**
     * Stores the given wrapper as is; null is kept as null and later parcelled as a null
     * Serializable.
     */
    public Person setInjuries(ListWrapper<Injury> injuries) {
        this.injuries = injuries;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public Person setOrder(int order) {
        this.order = order;
        return this;
    }

    public int getBench() {
        return bench;
    }

    public Person setBench(int bench) {
        this.bench = bench;
        return this;
    }

    public int getCaptain() {
        return captain;
    }

    /**
     * Stores any int without a range check; the parcel keeps the exact value.
     */
    public Person setCaptain(int captain) {
        this.captain = captain;
        return this;
    }

    public int getVicecaptain() {
        return vicecaptain;
    }

    public Person setVicecaptain(int vicecaptain) {
        this.vicecaptain = vicecaptain;
        return this;
    }

    public int getNot_called() {
        return not_called;
    }

    public Person setNot_called(int not_called) {
        this.not_called = not_called;
        return this;
    }

    public float getRating() {
        return rating;
    }

    public Person setRating(float rating) {
        this.rating = rating;
        return this;
    }

    public float getSelf_rating() {
        return self_rating;
    }

    public Person setSelf_rating(float self_rating) {
        this.self_rating = self_rating;
        return this;
    }

    public int getMinutes_played() {
        return minutes_played;
    }

    public Person setMinutes_played(int minutes_played) {
        this.minutes_played = minutes_played;
        return this;
    }

    public int getMinutes_played_as_substitute() {
        return minutes_played_as_substitute;
    }

    public Person setMinutes_played_as_substitute(int minutes_played_as_substitute) {
        this.minutes_played_as_substitute = minutes_played_as_substitute;
        return this;
    }

    public int getBalls_lost() {
        return balls_lost;
    }

    public Person setBalls_lost(int balls_lost) {
        this.balls_lost = balls_lost;
        return this;
    }

    public int getBalls_retrieved() {
        return balls_retrieved;
    }

    public Person setBalls_retrieved(int balls_retrieved) {
        this.balls_retrieved = balls_retrieved;
        return this;
    }

    public int getWrong_passages() {
        return wrong_passages;
    }

    public Person setWrong_passages(int wrong_passages) {
        this.wrong_passages = wrong_passages;
        return this;
    }

    public int getSuccessful_passages() {
        return successful_passages;
    }

    public Person setSuccessful_passages(int successful_passages) {
        this.successful_passages = successful_passages;
        return this;
    }

    public int getFouls_made() {
        return fouls_made;
    }

    public Person setFouls_made(int fouls_made) {
        this.fouls_made = fouls_made;
        return this;
    }

    public int getFouls_received() {
        return fouls_received;
    }

    public Person setFouls_received(int fouls_received) {
        this.fouls_received = fouls_received;
        return this;
    }

    public int getShots() {
        return shots;
    }

    public Person setShots(int shots) {
        this.shots = shots;
        return this;
    }

    public int getShots_on_goal() {
        return shots_on_goal;
    }

    public Person setShots_on_goal(int shots_on_goal) {
        this.shots_on_goal = shots_on_goal;
        return this;
    }

    public int getWhole_match_played() {
        return whole_match_played;
    }

    public Person setWhole_match_played(int whole_match_played) {
        this.whole_match_played = whole_match_played;
        return this;
    }

    public int getGoals() {
        return goals;
    }

    public Person setGoals(int goals) {
        this.goals = goals;
        return this;
    }

    public int getYellow_cards() {
        return yellow_cards;
    }

    public Person setYellow_cards(int yellow_cards) {
        this.yellow_cards = yellow_cards;
        return this;
    }

    public int getRed_cards() {
        return red_cards;
    }

    public Person setRed_cards(int red_cards) {
        this.red_cards = red_cards;
        return this;
    }

    public Stats getStats() {
        return stats;
    }

    /**
     * Stores the Stats reference itself, so the same Stats object can be shared by several Person
     * instances.
     */
    public Person setStats(Stats stats) {
        this.stats = stats;
        return this;
    }

    /**
     * Builds a debug string by concatenation; null references print as "null", and club, teams,
     * injuries and stats show through their own toString.
     */
    @Override
    public String toString() {
        return "Person{" +
                "user_id=" + user_id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", image='" + image + '\'' +
                ", number='" + number + '\'' +
                ", card='" + card + '\'' +
                ", card_type='" + card_type + '\'' +
                ", card_expiration='" + card_expiration + '\'' +
                ", social='" + social + '\'' +
                ", club=" + club +
                ", email='" + email + '\'' +
                ", birth_date=" + birth_date +
                ", birth_place='" + birth_place + '\'' +
                ", residence_address='" + residence_address + '\'' +
                ", gender='" + gender + '\'' +
                ", dominant_limb='" + dominant_limb + '\'' +
                ", phone='" + phone + '\'' +
                ", teams=" + teams +
                ", height=" + height +
                ", weight=" + weight +
                ", ideal_weight=" + ideal_weight +
                ", bmi=" + bmi +
                ", blood_group='" + blood_group + '\'' +
                ", health_card_expiration_date=" + health_card_expiration_date +
                ", health_visit_expiration_date=" + health_visit_expiration_date +
                ", injuries=" + injuries +
                ", order=" + order +
                ", bench=" + bench +
                ", captain=" + captain +
                ", vicecaptain=" + vicecaptain +
                ", not_called=" + not_called +
                ", rating=" + rating +
                ", self_rating=" + self_rating +
                ", minutes_played=" + minutes_played +
                ", minutes_played_as_substitute=" + minutes_played_as_substitute +
                ", balls_lost=" + balls_lost +
                ", balls_retrieved=" + balls_retrieved +
                ", wrong_passages=" + wrong_passages +
                ", successful_passages=" + successful_passages +
                ", fouls_made=" + fouls_made +
                ", fouls_received=" + fouls_received +
                ", shots=" + shots +
                ", shots_on_goal=" + shots_on_goal +
                ", whole_match_played=" + whole_match_played +
                ", goals=" + goals +
                ", yellow_cards=" + yellow_cards +
                ", red_cards=" + red_cards +
                ", stats=" + stats +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only flag describeContents
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Person(Parcel) constructor mirrors line for
     * line; adding, removing or reordering a write without the same change in the constructor
     * shifts every later read and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.user_id);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.image);
        dest.writeString(this.number);
        dest.writeString(this.card);
        dest.writeString(this.card_type);
        dest.writeString(this.card_expiration);
        dest.writeString(this.social);
        // Passes the caller's flags on to the nested club so it follows the same write mode as the
        // outer parcel.
        dest.writeParcelable(this.club, flags);
        dest.writeString(this.email);
        // Null dates become -1. For example a birth date 1000 ms after the epoch is written as
        // 1000, and a missing one as -1.
        dest.writeLong(this.birth_date != null ? this.birth_date.getTime() : -1);
        dest.writeString(this.birth_place);
        dest.writeString(this.residence_address);
        dest.writeString(this.gender);
        dest.writeString(this.dominant_limb);
        dest.writeString(this.phone);
        // writeSerializable takes a Serializable, so ListWrapper must implement it; a null wrapper
        // is written as a null marker.
        dest.writeSerializable(this.teams);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.ideal_weight);
        dest.writeFloat(this.bmi);
        dest.writeString(this.blood_group);
        // The health card and health visit dates are written in this order and must be read back
        // in the same order.
        dest.writeLong(this.health_card_expiration_date != null ? this.health_card_expiration_date.getTime() : -1);
        dest.writeLong(this.health_visit_expiration_date != null ? this.health_visit_expiration_date.getTime() : -1);
        dest.writeSerializable(this.injuries);
        dest.writeInt(this.order);
        dest.writeInt(this.bench);
        dest.writeInt(this.captain);
        dest.writeInt(this.vicecaptain);
        dest.writeInt(this.not_called);
        // Both ratings are floats written back to back, so swapping them here or in the reader
        // would swap their values without any error.
        dest.writeFloat(this.rating);
        dest.writeFloat(this.self_rating);
        dest.writeInt(this.minutes_played);
        dest.writeInt(this.minutes_played_as_substitute);
        dest.writeInt(this.balls_lost);
        dest.writeInt(this.balls_retrieved);
        dest.writeInt(this.wrong_passages);
        dest.writeInt(this.successful_passages);
        dest.writeInt(this.fouls_made);
        dest.writeInt(this.fouls_received);
        dest.writeInt(this.shots);
        dest.writeInt(this.shots_on_goal);
        dest.writeInt(this.whole_match_played);
        dest.writeInt(this.goals);
        dest.writeInt(this.yellow_cards);
        dest.writeInt(this.red_cards);
        // Nested Stats is written with the same flags; its own writeToParcel adds its fields at
        // this point in the stream.
        dest.writeParcelable(this.stats, flags);
        // Written last, after stats, and the constructor reads it last to match.
        dest.writeLong(this.menstruation_date != null ? this.menstruation_date.getTime() : -1);
    }

    /**
     * Empty constructor for building a person through the chained setters; all fields keep Java
     * defaults.
     */
    public Person() {
    }

    /**
     * Rebuilds a person by reading values in the exact order writeToParcel wrote them; it is
     * protected and is normally reached through CREATOR.
     */
    protected Person(Parcel in) {
        this.user_id = in.readInt();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.image = in.readString();
        this.number = in.readString();
        this.card = in.readString();
        this.card_type = in.readString();
        this.card_expiration = in.readString();
        this.social = in.readString();
        // The Club class loader lets readParcelable find the class named in the stream when it
        // rebuilds the club.
        this.club = in.readParcelable(Club.class.getClassLoader());
        this.email = in.readString();
        long tmpBirth_date = in.readLong();
        // Decodes the date: -1 gives null, any other value becomes a Date. So a written 1000 reads
        // back as new Date(1000), while a date that was exactly -1 ms also comes back as null.
        this.birth_date = tmpBirth_date == -1 ? null : new Date(tmpBirth_date);
        this.birth_place = in.readString();
        this.residence_address = in.readString();
        this.gender = in.readString();
        this.dominant_limb = in.readString();
        this.phone = in.readString();
        // readSerializable returns Serializable, so the cast to ListWrapper<Team> is unchecked and
        // the element type is not verified here.
        this.teams = (ListWrapper<Team>) in.readSerializable();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.ideal_weight = in.readFloat();
        this.bmi = in.readFloat();
        this.blood_group = in.readString();
        long tmpHealth_card_expiration_date = in.readLong();
        // Same -1 decoding as birth_date, applied to the health card expiry.
        this.health_card_expiration_date = tmpHealth_card_expiration_date == -1 ? null : new Date(tmpHealth_card_expiration_date);
        long tmpHealth_visit_expiration_date = in.readLong();
        this.health_visit_expiration_date = tmpHealth_visit_expiration_date == -1 ? null : new Date(tmpHealth_visit_expiration_date);
        // Unchecked cast for the injuries list, read at the same position where writeToParcel
        // wrote it.
        this.injuries = (ListWrapper<Injury>) in.readSerializable();
        this.order = in.readInt();
        this.bench = in.readInt();
        this.captain = in.readInt();
        this.vicecaptain = in.readInt();
        this.not_called = in.readInt();
        // Reads rating before self_rating, matching the write order.
        this.rating = in.readFloat();
        this.self_rating = in.readFloat();
        this.minutes_played = in.readInt();
        this.minutes_played_as_substitute = in.readInt();
        this.balls_lost = in.readInt();
        this.balls_retrieved = in.readInt();
        this.wrong_passages = in.readInt();
        this.successful_passages = in.readInt();
        this.fouls_made = in.readInt();
        this.fouls_received = in.readInt();
        this.shots = in.readInt();
        this.shots_on_goal = in.readInt();
        this.whole_match_played = in.readInt();
        this.goals = in.readInt();
        this.yellow_cards = in.readInt();
        this.red_cards = in.readInt();
        // Reads the nested Stats with its own class loader; null comes back if null was written.
        this.stats = in.readParcelable(Stats.class.getClassLoader());
        long tmpMenstruationDate = in.readLong();
        // Last read; it relies on menstruation_date being the last value written.
        this.menstruation_date = tmpMenstruationDate == -1 ? null : new Date(tmpMenstruationDate);
    }

    /**
     * Android finds this field by its exact name CREATOR, public, static and final, when it
     * unparcels a Person; createFromParcel passes the source straight to the protected
     * constructor.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            // Returns an array of the requested size with every slot null, which Android uses when
            // it unparcels Person arrays.
            return new Person[size];
        }
    };

    /**
     * Aggregate figures for a person, made up of counts, two average ratings and match tallies. It
     * is parcelled on its own, in the order of writeToParcel below, and carried inside a Person
     * parcel.
     */
    public static class Stats implements Parcelable{

        /**
         * Totals matching the single-match fields of Person, all ints parcelled with writeInt.
         */
        private int minutes_played;
        private int minutes_played_as_substitute;
        private int whole_match_played;
        private int balls_lost;
        private int balls_retrieved;
        private int wrong_passages;
        private int successful_passages;
        private int fouls_made;
        private int fouls_received;
        private int shots;
        private int shots_on_goal;
        /**
         * The only two float fields in Stats; they sit between shots_on_goal and matches_count in
         * the parcel.
         */
        private float rating_avg;
        private float self_rating_avg;
        /**
         * Match tallies parcelled in this order: matches_count, then first-minute, substitute and
         * not-called counts.
         */
        private int matches_count;
        private int matches_from_first_minute_count;
        private int matches_played_as_substitute_count;
        private int matches_as_not_called_count;
        /**
         * Written after the match tallies and before goals_count in the parcel.
         */
        private int goal_taken;
        private int goals_count;
        private int yellow_cards_count;
        private int red_cards_count;

	    /**
	     * Each Stats setter, like those of Person, returns this so calls can be chained.
	     */
	    public int getMatches_from_first_minute_count() {
		    return matches_from_first_minute_count;
	    }
	
	    public Stats setMatches_from_first_minute_count(int matches_from_first_minute_count) {
		    this.matches_from_first_minute_count = matches_from_first_minute_count;
		    return this;
	    }
	
	    public int getMatches_played_as_substitute_count() {
		    return matches_played_as_substitute_count;
	    }
	
	    public Stats setMatches_played_as_substitute_count(int matches_played_as_substitute_count) {
		    this.matches_played_as_substitute_count = matches_played_as_substitute_count;
		    return this;
	    }
	
	    public int getMatches_as_not_called_count() {
		    return matches_as_not_called_count;
	    }
	
	    public Stats setMatches_as_not_called_count(int matches_as_not_called_count) {
		    this.matches_as_not_called_count = matches_as_not_called_count;
		    return this;
	    }
	
	    public int getGoal_taken() {
		    return goal_taken;
	    }
	
	    /**
	     * Stores the value with no check against goals_count or any other field.
	     */
	    public Stats setGoal_taken(int goal_taken) {
		    this.goal_taken = goal_taken;
		    return this;
	    }
	
	    public int getMinutes_played() {
            return minutes_played;
        }

        public Stats setMinutes_played(int minutes_played) {
            this.minutes_played = minutes_played;
            return this;
        }

        public int getMinutes_played_as_substitute() {
            return minutes_played_as_substitute;
        }

        public Stats setMinutes_played_as_substitute(int minutes_played_as_substitute) {
            this.minutes_played_as_substitute = minutes_played_as_substitute;
            return this;
        }

        public int getWhole_match_played() {
            return whole_match_played;
        }

        public Stats setWhole_match_played(int whole_match_played) {
            this.whole_match_played = whole_match_played;
            return this;
        }

        public int getBalls_lost() {
            return balls_lost;
        }

        public Stats setBalls_lost(int balls_lost) {
            this.balls_lost = balls_lost;
            return this;
        }

        public int getBalls_retrieved() {
            return balls_retrieved;
        }

        public Stats setBalls_retrieved(int balls_retrieved) {
            this.balls_retrieved = balls_retrieved;
            return this;
        }

        public int getWrong_passages() {
            return wrong_passages;
        }

        public Stats setWrong_passages(int wrong_passages) {
            this.wrong_passages = wrong_passages;
            return this;
        }

        public int getSuccessful_passages() {
            return successful_passages;
        }

        public Stats setSuccessful_passages(int successful_passages) {
            this.successful_passages = successful_passages;
            return this;
        }

        public int getFouls_made() {
            return fouls_made;
        }

        public Stats setFouls_made(int fouls_made) {
            this.fouls_made = fouls_made;
            return this;
        }

        public int getFouls_received() {
            return fouls_received;
        }

        public Stats setFouls_received(int fouls_received) {
            this.fouls_received = fouls_received;
            return this;
        }

        public int getShots() {
            return shots;
        }

        public Stats setShots(int shots) {
            this.shots = shots;
            return this;
        }

        public int getShots_on_goal() {
            return shots_on_goal;
        }

        public Stats setShots_on_goal(int shots_on_goal) {
            this.shots_on_goal = shots_on_goal;
            return this;
        }

        public float getRating_avg() {
            return rating_avg;
        }

        /**
         * Stores the average as given; Stats computes no averages itself.
         */
        public Stats setRating_avg(float rating_avg) {
            this.rating_avg = rating_avg;
            return this;
        }

        public float getSelf_rating_avg() {
            return self_rating_avg;
        }

        public Stats setSelf_rating_avg(float self_rating_avg) {
            this.self_rating_avg = self_rating_avg;
            return this;
        }

        public int getMatches_count() {
            return matches_count;
        }

        /**
         * No link is enforced between matches_count and the three separate match tallies.
         */
        public Stats setMatches_count(int matches_count) {
            this.matches_count = matches_count;
            return this;
        }

        public int getGoals_count() {
            return goals_count;
        }

        public Stats setGoals_count(int goals_count) {
            this.goals_count = goals_count;
            return this;
        }

        public int getYellow_cards_count() {
            return yellow_cards_count;
        }

        public Stats setYellow_cards_count(int yellow_cards_count) {
            this.yellow_cards_count = yellow_cards_count;
            return this;
        }

        public int getRed_cards_count() {
            return red_cards_count;
        }

        public Stats setRed_cards_count(int red_cards_count) {
            this.red_cards_count = red_cards_count;
            return this;
        }

        /**
         * Lists all 21 fields by concatenation, for logging and debugging.
         */
        @Override
        public String toString() {
            return "Stats{" +
                    "minutes_played=" + minutes_played +
                    ", minutes_played_as_substitute=" + minutes_played_as_substitute +
                    ", whole_match_played=" + whole_match_played +
                    ", balls_lost=" + balls_lost +
                    ", balls_retrieved=" + balls_retrieved +
                    ", wrong_passages=" + wrong_passages +
                    ", successful_passages=" + successful_passages +
                    ", fouls_made=" + fouls_made +
                    ", fouls_received=" + fouls_received +
                    ", shots=" + shots +
                    ", shots_on_goal=" + shots_on_goal +
                    ", rating_avg=" + rating_avg +
                    ", self_rating_avg=" + self_rating_avg +
                    ", matches_count=" + matches_count +
                    ", matches_from_first_minute_count=" + matches_from_first_minute_count +
                    ", matches_played_as_substitute_count=" + matches_played_as_substitute_count +
                    ", matches_as_not_called_count=" + matches_as_not_called_count +
                    ", goal_taken=" + goal_taken +
                    ", goals_count=" + goals_count +
                    ", yellow_cards_count=" + yellow_cards_count +
                    ", red_cards_count=" + red_cards_count +
                    '}';
        }

        /**
         * Returns 0 since Stats holds only numbers and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 21 values: 11 ints, 2 floats, then 8 ints, in an order the Stats(Parcel)
         * constructor must mirror exactly. flags is not used because there are no nested objects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.minutes_played);
            dest.writeInt(this.minutes_played_as_substitute);
            dest.writeInt(this.whole_match_played);
            dest.writeInt(this.balls_lost);
            dest.writeInt(this.balls_retrieved);
            dest.writeInt(this.wrong_passages);
            dest.writeInt(this.successful_passages);
            dest.writeInt(this.fouls_made);
            dest.writeInt(this.fouls_received);
            dest.writeInt(this.shots);
            dest.writeInt(this.shots_on_goal);
            // The floats come after the first eleven ints; moving them would misalign every later
            // read.
            dest.writeFloat(this.rating_avg);
            dest.writeFloat(this.self_rating_avg);
            dest.writeInt(this.matches_count);
            dest.writeInt(this.matches_from_first_minute_count);
            dest.writeInt(this.matches_played_as_substitute_count);
            dest.writeInt(this.matches_as_not_called_count);
            // Placed between matches_as_not_called_count and goals_count, and read at the same
            // point.
            dest.writeInt(this.goal_taken);
            dest.writeInt(this.goals_count);
            dest.writeInt(this.yellow_cards_count);
            dest.writeInt(this.red_cards_count);
        }

        /**
         * Empty constructor for building Stats through the chained setters; every field starts at
         * zero.
         */
        public Stats() {
        }

        /**
         * Reads the 21 values in the same order writeToParcel wrote them, so any change to one
         * method must be made to the other.
         */
        protected Stats(Parcel in) {
            this.minutes_played = in.readInt();
            this.minutes_played_as_substitute = in.readInt();
            this.whole_match_played = in.readInt();
            this.balls_lost = in.readInt();
            this.balls_retrieved = in.readInt();
            this.wrong_passages = in.readInt();
            this.successful_passages = in.readInt();
            this.fouls_made = in.readInt();
            this.fouls_received = in.readInt();
            this.shots = in.readInt();
            this.shots_on_goal = in.readInt();
            // Reads the two floats at the same place where writeToParcel put them.
            this.rating_avg = in.readFloat();
            this.self_rating_avg = in.readFloat();
            this.matches_count = in.readInt();
            this.matches_from_first_minute_count = in.readInt();
            this.matches_played_as_substitute_count = in.readInt();
            this.matches_as_not_called_count = in.readInt();
            this.goal_taken = in.readInt();
            this.goals_count = in.readInt();
            this.yellow_cards_count = in.readInt();
            this.red_cards_count = in.readInt();
        }

        /**
         * Required by Android under the exact name CREATOR; Person(Parcel) reaches it through
         * readParcelable with the Stats class loader to rebuild the nested stats.
         */
        public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel source) {
                return new Stats(source);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };
    }

}
