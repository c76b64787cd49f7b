/*
 * Read-only record of one match from one team's side: the team names and scores, whether it was
 * away, the date, the ratings, the trainer and athlete, and its events. It has no setters and no
 * constructor that takes values, so its fields can only be filled by reflection, as Gson does.
 */
package com.zaldelix.sportsolutions.data;

import com.omashano.listwrapper.ListWrapper;

import java.util.Date;

public class Match {
    private int match_id;
    private int team_id;
    private String team_name;
    private String club_name;
    private String opponent_team_name;
    private String tournament_name;
    private boolean away;
    /**
     * When filled through ApiManager's Gson converter, this is parsed from text in the yyyy-MM-dd
     * HH:mm:ss format.
     */
    private Date date;
    private int score;
    private int opponent_score;
    private String summary;
    private float team_rating_avg;
    private float team_global_average;
    private float self_rating_avg;
    private Person trainer;
    private Person athlete;
    /**
     * Events arrive wrapped in a ListWrapper, the same wrapper NewsList receives for its pages.
     */
    private ListWrapper<MatchEvent> events;

    public int getMatch_id() {
        return match_id;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getOpponent_team_name() {
        return opponent_team_name;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public boolean isAway() {
        return away;
    }

    public Date getDate() {
        return date;
    }

    public int getScore() {
        return score;
    }

    public int getOpponent_score() {
        return opponent_score;
    }

    public String getSummary() {
        return summary;
    }

    public float getTeam_rating_avg() {
        return team_rating_avg;
    }

    public float getTeam_global_average() {
        return team_global_average;
    }

    public float getSelf_rating_avg() {
        return self_rating_avg;
    }

    public Person getTrainer() {
        return trainer;
    }

    public Person getAthlete() {
        return athlete;
    }

    public ListWrapper<MatchEvent> getEvents() {
        return events;
    }
}
