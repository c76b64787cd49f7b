/*
 * Renders a match's event timeline in a RecyclerView with sticky section headers, drawing each
 * MatchEvent with one of eleven row layouts: start, end, footer, and home-side and opponent-side
 * variants of goal, card, substitution and penalty rows. getItemViewType derives a layout number
 * from the event's type string, its penalty_kick and autogoal flags and the isAway flag.
 * onCreateViewHolder inflates the matching layout into a typed holder, and onBindViewHolder hands
 * the event to setupRow, which casts the holder back and fills its views. When isAway is set,
 * events recorded under name are drawn in the opponent layouts and those under opponent_name in
 * the home ones. Rows are grouped under headers by getHeaderId, which searches the header position
 * list that the constructor reverses in place, and each header is titled from a parallel list of
 * names.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.MatchEvent;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements StickyRecyclerHeadersAdapter, so header holders are created and bound through their
 * own pair of methods, separately from event rows. getHeaderId decides which rows share a header.
 */
public class MatchInfoAdapter extends RecyclerView.Adapter<MatchInfoAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter  {

    /**
     * Events shown one per row, held by the same reference the caller passed. onBindViewHolder
     * rewrites the type of some elements in place, so the caller's list sees those changes too.
     */
    private List<MatchEvent> mDataset;
    /**
     * Start positions of header sections, reversed in place by the constructor so getHeaderId can
     * return the first entry not past a row. That search yields the nearest preceding section only
     * if the list arrives sorted ascending.
     */
    private List<Integer> mHeaderPositions;
    /**
     * Header titles, indexed directly by the position handed to onBindHeaderViewHolder rather than
     * by section number.
     */
    private List<String> mHeaderNames;
    private Context mContext;
    /**
     * When true, home and opponent roles are swapped both in getItemViewType, when choosing the
     * layout, and in setupRow, when choosing which holder fields get which names.
     */
    private boolean isAway;

    /**
     * Common base for every event row holder, so onCreateViewHolder can return any of the typed
     * subclasses and setupRow can cast back to the concrete one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    public MatchInfoAdapter(Context context, List<MatchEvent> dataset, List<Integer> headerPositions, List<String> headerNames, boolean isAway) {
        mContext = context;
        mDataset = dataset;
        mHeaderPositions = headerPositions;
        mHeaderNames = headerNames;
        this.isAway = isAway;
        // Reverses the caller's own list, because the field holds the same reference rather than a
        // copy. Building a second adapter from that list would reverse it back to its original
        // order.
        Collections.reverse(mHeaderPositions);
    }

    @Override
    public MatchInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Maps the number from getItemViewType to a layout and holder. Numbers 1 to 5 give the
        // home start, goal, card, substitution and penalty rows, 6 to 9 the opponent goal, card,
        // substitution and penalty rows, 10 the end row and 0 the footer.
        switch (viewType) {
            case 1: {
                View row = inflater.inflate(R.layout.row_match_details_info_start, parent, false);
                return new StartHolder(row);
            }
            case 2: {
                View row = inflater.inflate(R.layout.row_match_details_info_score, parent, false);
                return new ScoreHolder(row);
            }
            case 3: {
                View row = inflater.inflate(R.layout.row_match_details_info_card, parent, false);
                return new CardHolder(row);
            }
            case 4: {
                View row = inflater.inflate(R.layout.row_match_details_info_substitution, parent, false);
                return new SubstitutionHolder(row);
            }
            case 5: {
                View row = inflater.inflate(R.layout.row_match_details_info_penalty_missed, parent, false);
                return new PenaltyHolder(row);
            }
            case 6: {
                View row = inflater.inflate(R.layout.row_match_details_info_opponent_score, parent, false);
                return new OpponentScoreHolder(row);
            }
            case 7: {
                View row = inflater.inflate(R.layout.row_match_details_info_opponent_card, parent, false);
                return new OpponentCardHolder(row);
            }
            case 8: {
                View row = inflater.inflate(R.layout.row_match_details_info_opponent_substitution, parent, false);
                return new OpponentSubstitutionHolder(row);
            }
            case 9: {
                View row = inflater.inflate(R.layout.row_match_details_info_opponent_penalty_missed, parent, false);
                return new OpponentPenaltyHolder(row);
            }
            case 10: {
                View row = inflater.inflate(R.layout.row_match_details_info_end, parent, false);
                return new EndHolder(row);
            }
            case 0: {
                View row = inflater.inflate(R.layout.row_match_details_info_footer, parent, false);
                return new FooterViewHolder(row);
            }
        }

        // Reached only for a view type that none of the cases above lists.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Every section uses this same header layout, and its title is filled in later by
        // onBindHeaderViewHolder.
        final View row = LayoutInflater.from(mContext).inflate(R.layout.row_match_details_info_header, parent, false);
        return new HeaderViewHolder(row);
    }

    @Override
    public void onBindViewHolder(MatchInfoAdapter.ViewHolder holder, int position) {
        MatchEvent row = mDataset.get(position);

        // typ score - sprawdzenie, czy penalty missed lub self goal
        // typ opponent_score -> podobnie
        if (row.getType().equals(MatchEvent.Type.score.toString())
                && row.getPenalty_kick()==1) {
            // A goal flagged as a penalty kick is turned into a penalty row in the stored event
            // itself, so setupRow draws it in PenaltyHolder with the penalty-scored label, since
            // penalty_kick is still 1. The rewrite persists: later binds see penalty_missed and
            // skip this branch, and getItemViewType on the same event then resolves through
            // parseType of the new type to the same penalty layout.
            row.setType(MatchEvent.Type.penalty_missed.toString());
        } else if (row.getType().equals(MatchEvent.Type.opponent_score.toString())
                && row.getPenalty_kick()==1) {
            // Same rewrite for the opponent side, turning a penalty goal into an opponent penalty
            // row, which OpponentPenaltyHolder then shows as a scored penalty.
            row.setType(MatchEvent.Type.opponent_penalty_missed.toString());
        }

        // Passes the stored, possibly rewritten type rather than the flipped one getItemViewType
        // used. setupRow's away branch does the flipping itself by pairing each stored type with
        // the opposite-side holder.
        setupRow(row.getType(), holder, row);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position is used directly as an index into mHeaderNames. A position past its end, or a
        // null name, leaves the header text as it already was.
        if (position < mHeaderNames.size() && mHeaderNames.get(position) != null) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.name.setText(mHeaderNames.get(position));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Because the positions were reversed, the first one not greater than the row's position
        // is the start of its section, provided the original list was ascending. With [0, 4, 9]
        // stored as [9, 4, 0], row 6 skips 9 and returns 4, so rows 4 to 8 share header id 4.
        for (Integer headerPos : mHeaderPositions) {
            if (position >= headerPos) {
                return headerPos;
            }
        }

        // Rows before every header position, and all rows when the list is empty, get header id 0,
        // the same id as a section starting at position 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // One row per event; headers add no rows to this count.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        MatchEvent row = mDataset.get(position);

        // Works on a local copy of the type string, so unlike onBindViewHolder this method never
        // changes the stored event.
        String type = row.getType();

        if (isAway) {
            row.getEnumType();
            // In away mode the type is replaced by MatchEvent.Type.getOpposite of the stored type,
            // so the layout chosen belongs to the other side. setupRow's away branch casts to that
            // same side's holder for each stored type.
            type = MatchEvent.Type.getOpposite(row.getType());
        }

        // typ score - sprawdzenie, czy penalty missed lub self goal
        if (type.equals(MatchEvent.Type.score.toString())) {
            // Own goals (autogoal 1) and penalty goals both use their side's penalty layout, while
            // a plain goal falls through to parseType below. Example: in home mode, type score
            // with autogoal 1 returns the penalty_missed number, and setupRow's score case then
            // casts to PenaltyHolder and shows the own-goal label.
            if (row.getPenalty_kick() == 1 || row.getAutogoal() == 1) {
                return MatchEvent.Type.penalty_missed.toInt();
            }
        // typ opponent_score -> podobnie
        } else if(type.equals(MatchEvent.Type.opponent_score.toString())){
            // Mirror of the check above for opponent goals, selecting the opponent penalty layout
            // for own goals and penalty kicks.
            if (row.getPenalty_kick() == 1 || row.getAutogoal() == 1) {
                return MatchEvent.Type.opponent_penalty_missed.toInt();
            }
        }

        // Every other type, including penalty types already rewritten by onBindViewHolder, maps
        // straight through parseType. The number returned must be one of the cases in
        // onCreateViewHolder, which otherwise returns null.
        return MatchEvent.Type.parseType(type).toInt();
    }

    /**
     * Fills one holder from one event. Each case casts to the holder that getItemViewType selected
     * for the same event, so changing a case here without changing the number chosen there makes
     * the cast throw ClassCastException. Minutes are written with the default locale plus an
     * apostrophe, so minute 45 becomes 45'.
     */
    private void setupRow(String type, ViewHolder holder, MatchEvent row) {
        // Home branch: name and substitute_name go to the plain layouts, and opponent_name and
        // opponent_substitute_name go to the opponent layouts.
        if (!isAway) {
            switch (MatchEvent.Type.parseType(type)) {
                case start:
                    // Start rows carry no event data, so only the cast is made.
                    StartHolder startHolder = (StartHolder) holder;
                    break;
                case score:
                    //She/he shot the score
                    if (row.getAutogoal() == 1) {
                        // An own goal was given the penalty layout by getItemViewType, so the
                        // holder here is a PenaltyHolder. Its label reads own goal in the exit
                        // colour instead of the row showing as a plain score.
                        PenaltyHolder autogoal = (PenaltyHolder) holder;
                        autogoal.penaltyName.setText(row.getName());
                        autogoal.penaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                        autogoal.penaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        autogoal.penaltyLabel.setText(mContext.getString(R.string.match_details_info_row_own_goal));
                    } else {
                        ScoreHolder scoreHolder = (ScoreHolder) holder;
                        //Name of scoring player
                        scoreHolder.scoreName.setText(row.getName());

                        //Time of the goal
                        scoreHolder.scoreTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    }
                    break;
                case opponent_score:
                    if (row.getAutogoal() == 1) {
                        // Opponent own goal, which getItemViewType sent to the opponent penalty
                        // layout; it shows opponent_name with the own-goal label.
                        OpponentPenaltyHolder autogoal = (OpponentPenaltyHolder) holder;
                        autogoal.opponentPenaltyName.setText(row.getOpponent_name());
                        autogoal.opponentPenaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                        autogoal.opponentPenaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        autogoal.opponentPenaltyLabel.setText(mContext.getString(R.string.match_details_info_row_own_goal));
                    } else {
                        OpponentScoreHolder opponentScoreHolder = (OpponentScoreHolder) holder;
                        //Name of opposite player
                        opponentScoreHolder.opponentScoreName.setText(row.getOpponent_name());

                        //Time of opposite score shot
                        opponentScoreHolder.opponentScoreTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    }
                    break;
                case card:
                    CardHolder cardHolder = (CardHolder) holder;
                    //Name of player who shot the opposite situated card
                    cardHolder.cardName.setText(row.getName());

                    //Time of the users card
                    cardHolder.cardTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Setup the card icon
                    //1 - red card
                    //0 - yellow card
                    if (row.getValue() == 1) {
                        // Only value 1 gives the red card icon; 0 and any other value show yellow.
                        cardHolder.cardIcon.setImageResource(R.drawable.ico_red);
                    } else {
                        cardHolder.cardIcon.setImageResource(R.drawable.ico_yellow);
                    }
                    break;
                case opponent_card:
                    OpponentCardHolder opponentCardHolder = (OpponentCardHolder) holder;
                    //Name of player who shot the opposite situated card
                    opponentCardHolder.opponentCardName.setText(row.getOpponent_name());

                    //Time of the users card
                    opponentCardHolder.opponentCardTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Setup the card icon
                    //1 - red card
                    //0 - yellow card
                    if (row.getValue() == 1) {
                        opponentCardHolder.opponentCardIcon.setImageResource(R.drawable.ico_red);
                    } else {
                        opponentCardHolder.opponentCardIcon.setImageResource(R.drawable.ico_yellow);
                    }
                    break;
                case substitution:
                    // The entering player comes from substitute_name and the leaving player from
                    // name.
                    SubstitutionHolder substitutionHolder = (SubstitutionHolder) holder;
                    //Name of entering player
                    substitutionHolder.substitutionEnter.setText(row.getSubstitute_name());

                    //Name of exit player
                    substitutionHolder.substitutionExit.setText(row.getName());

                    //Time of substitution
                    substitutionHolder.substitutionTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    break;
                case opponent_substitution:
                    // Opponent substitution, reading the opponent_ variants of the same two name
                    // fields.
                    OpponentSubstitutionHolder opponentSubstitutionHolder = (OpponentSubstitutionHolder) holder;
                    //Name of entering player
                    opponentSubstitutionHolder.opponentSubstitutionEnter.setText(row.getOpponent_substitute_name());

                    //Name of exit player
                    opponentSubstitutionHolder.opponentSubstitutionExit.setText(row.getOpponent_name());

                    //Time of substitution
                    opponentSubstitutionHolder.opponentSubstitutionTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    break;
                case penalty_missed:
                    // Reached both for events stored as penalty_missed and for penalty goals
                    // rewritten by onBindViewHolder.
                    PenaltyHolder penaltyHolder = (PenaltyHolder) holder;
                    //Name of the player who invoked penalty shot
                    penaltyHolder.penaltyName.setText(row.getName());
                    //Time of penalty shot
                    penaltyHolder.penaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Penalty kick -> penalty scored, otherwise -> penalty missed
                    if (row.getPenalty_kick() == 1) {
                        // penalty_kick 1 means the event was a goal rewritten by onBindViewHolder,
                        // so it is labelled as a scored penalty in the enter colour. An event
                        // stored as penalty_missed with penalty_kick 0 gets the missed label in
                        // the exit colour.
                        penaltyHolder.penaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_enter));
                        penaltyHolder.penaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_score));
                    } else {
                        penaltyHolder.penaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        penaltyHolder.penaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_missed));
                    }
                    break;
                case opponent_penalty_missed:
                    OpponentPenaltyHolder opponentPenaltyHolder = (OpponentPenaltyHolder) holder;
                    //Name of the player who invoked penalty shot
                    opponentPenaltyHolder.opponentPenaltyName.setText(row.getOpponent_name());
                    //Time of penalty shot
                    opponentPenaltyHolder.opponentPenaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Penalty kick -> penalty scored, otherwise -> penalty missed
                    if (row.getPenalty_kick() == 1) {
                        opponentPenaltyHolder.opponentPenaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_enter));
                        opponentPenaltyHolder.opponentPenaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_score));
                    } else {
                        opponentPenaltyHolder.opponentPenaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        opponentPenaltyHolder.opponentPenaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_missed));
                    }
                    break;
                case end:
                    // End rows, like start rows, bind nothing.
                    EndHolder endHolder = (EndHolder) holder;
                    break;
                case footer:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    // The footer row reuses the event's name field as its text.
                    footerViewHolder.text.setText(row.getName());
                    break;
            }
        } else {
            // Away branch: the same cases with home and opponent holders swapped, matching the
            // flipped type from getItemViewType. For example, a score event goes to
            // OpponentScoreHolder and an opponent_score event to ScoreHolder, each still reading
            // its own name field.
            switch (MatchEvent.Type.parseType(type)) {
                case start:
                    StartHolder startHolder = (StartHolder) holder;
                    break;
                case score:
                    if (row.getAutogoal() == 1) {
                        // In away mode an own goal by a name player was sent by getItemViewType to
                        // the opponent penalty layout, so the cast is to OpponentPenaltyHolder.
                        OpponentPenaltyHolder autogoal = (OpponentPenaltyHolder) holder;
                        autogoal.opponentPenaltyName.setText(row.getName());
                        autogoal.opponentPenaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                        autogoal.opponentPenaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        autogoal.opponentPenaltyLabel.setText(mContext.getString(R.string.match_details_info_row_own_goal));
                    } else {
                        OpponentScoreHolder opponentScoreHolder = (OpponentScoreHolder) holder;
                        //Name of scoring player
                        opponentScoreHolder.opponentScoreName.setText(row.getName());

                        //Time of the goal
                        opponentScoreHolder.opponentScoreTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    }
                    break;
                case opponent_score:
                    if (row.getAutogoal() == 1) {
                        PenaltyHolder autogoal = (PenaltyHolder) holder;
                        autogoal.penaltyName.setText(row.getOpponent_name());
                        autogoal.penaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                        autogoal.penaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        autogoal.penaltyLabel.setText(mContext.getString(R.string.match_details_info_row_own_goal));
                        // Leaves the case early, so own goals never reach the ScoreHolder cast
                        // below, which would fail on a PenaltyHolder.
                        break;
                    }
                    ScoreHolder scoreHolder = (ScoreHolder) holder;
                    //Name of opposite player
                    scoreHolder.scoreName.setText(row.getOpponent_name());

                    //Time of opposite score shot
                    scoreHolder.scoreTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    break;
                case card:
                    // A card for a name player is drawn in the opponent card layout when away,
                    // with the same value rule for red or yellow.
                    OpponentCardHolder opponentCardHolder = (OpponentCardHolder) holder;
                    //Name of player who shot the opposite situated card
                    opponentCardHolder.opponentCardName.setText(row.getName());

                    //Time of the users card
                    opponentCardHolder.opponentCardTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Setup the card icon
                    //1 - red card
                    //0 - yellow card
                    if (row.getValue() == 1) {
                        opponentCardHolder.opponentCardIcon.setImageResource(R.drawable.ico_red);
                    } else {
                        opponentCardHolder.opponentCardIcon.setImageResource(R.drawable.ico_yellow);
                    }
                    break;
                case opponent_card:
                    CardHolder cardHolder = (CardHolder) holder;
                    //Name of player who shot the opposite situated card
                    cardHolder.cardName.setText(row.getOpponent_name());

                    //Time of the users card
                    cardHolder.cardTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Setup the card icon
                    //1 - red card
                    //0 - yellow card
                    if (row.getValue() == 1) {
                        cardHolder.cardIcon.setImageResource(R.drawable.ico_red);
                    } else {
                        cardHolder.cardIcon.setImageResource(R.drawable.ico_yellow);
                    }
                    break;
                case opponent_substitution:
                    // Opponent substitutions land in the plain substitution layout when away,
                    // reading the opponent_ name fields.
                    SubstitutionHolder substitutionHolder = (SubstitutionHolder) holder;
                    //Name of entering player
                    substitutionHolder.substitutionEnter.setText(row.getOpponent_substitute_name());

                    //Name of exit player
                    substitutionHolder.substitutionExit.setText(row.getOpponent_name());

                    //Time of substitution
                    substitutionHolder.substitutionTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    break;
                case substitution:
                    OpponentSubstitutionHolder opponentSubstitutionHolder = (OpponentSubstitutionHolder) holder;
                    //Name of entering player
                    opponentSubstitutionHolder.opponentSubstitutionEnter.setText(row.getSubstitute_name());

                    //Name of exit player
                    opponentSubstitutionHolder.opponentSubstitutionExit.setText(row.getName());

                    //Time of substitution
                    opponentSubstitutionHolder.opponentSubstitutionTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));
                    break;
                case opponent_penalty_missed:
                    // opponent_penalty_missed rows use the plain PenaltyHolder in away mode, still
                    // showing opponent_name and the same scored or missed label rule.
                    PenaltyHolder penaltyHolder = (PenaltyHolder) holder;
                    //Name of the player who invoked penalty shot
                    penaltyHolder.penaltyName.setText(row.getOpponent_name());
                    //Time of penalty shot
                    penaltyHolder.penaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Penalty kick -> penalty scored, otherwise -> penalty missed
                    if (row.getPenalty_kick() == 1) {
                        penaltyHolder.penaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_enter));
                        penaltyHolder.penaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_score));
                    } else {
                        penaltyHolder.penaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        penaltyHolder.penaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_missed));
                    }
                    break;
                case penalty_missed:
                    // A name player's penalty row, including a rewritten penalty goal, is drawn in
                    // the opponent penalty layout when away.
                    OpponentPenaltyHolder opponentPenaltyHolder = (OpponentPenaltyHolder) holder;
                    //Name of the player who invoked penalty shot
                    opponentPenaltyHolder.opponentPenaltyName.setText(row.getName());
                    //Time of penalty shot
                    opponentPenaltyHolder.opponentPenaltyTime.setText(String.format(Locale.getDefault(), "%d'", row.getMinute()));

                    //Penalty kick -> penalty scored, otherwise -> penalty missed
                    if (row.getPenalty_kick() == 1) {
                        opponentPenaltyHolder.opponentPenaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_enter));
                        opponentPenaltyHolder.opponentPenaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_score));
                    } else {
                        opponentPenaltyHolder.opponentPenaltyLabel.setTextColor(ContextCompat.getColor(mContext, R.color.match_details_info_substitution_exit));
                        opponentPenaltyHolder.opponentPenaltyLabel.setText(mContext.getString(R.string.match_details_info_row_penalty_missed));
                    }
                    break;
                case end:
                    EndHolder endHolder = (EndHolder) holder;
                    break;
                case footer:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    footerViewHolder.text.setText(row.getName());
                    break;
            }
        }
    }

    /**
     * Holds the single title view of the sticky header layout. It extends RecyclerView.ViewHolder
     * directly because headers are created through onCreateHeaderViewHolder, not
     * onCreateViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.header_text);
        }
    }

    /**
     * Keeps only the root view; start rows are static layouts with nothing bound.
     */
    private class StartHolder extends ViewHolder {

        private View startContainer;

        public StartHolder(View itemView) {
            super(itemView);

            startContainer = itemView;
        }

    }

    private class ScoreHolder extends ViewHolder {

        private View scoreContainer;
        private TextView scoreTime;
        private TextView scoreName;

        public ScoreHolder(View itemView) {
            super(itemView);

            scoreContainer = itemView;

            // Home and opponent score layouts share the view ids time and name, so both score
            // holders look up the same ids and differ only in the layout they are given.
            scoreTime = (TextView) scoreContainer.findViewById(R.id.time);
            scoreName = (TextView) scoreContainer.findViewById(R.id.name);
        }

    }

    private class OpponentScoreHolder extends ViewHolder {

        private View opponentScoreContainer;
        private TextView opponentScoreTime;
        private TextView opponentScoreName;

        public OpponentScoreHolder(View itemView) {
            super(itemView);

            opponentScoreContainer = itemView;

            opponentScoreTime = (TextView) opponentScoreContainer.findViewById(R.id.time);
            opponentScoreName = (TextView) opponentScoreContainer.findViewById(R.id.name);
        }

    }

    private class CardHolder extends ViewHolder {

        private View cardContainer;
        private ImageView cardIcon;
        private TextView cardTime;
        private TextView cardName;

        public CardHolder(View itemView) {
            super(itemView);

            cardContainer = itemView;

            // icon receives the red or yellow card image chosen in setupRow from the event's
            // value.
            cardIcon = (ImageView) cardContainer.findViewById(R.id.icon);
            cardTime = (TextView) cardContainer.findViewById(R.id.time);
            cardName = (TextView) cardContainer.findViewById(R.id.name);
        }

    }

    private class OpponentCardHolder extends ViewHolder {

        private View opponentCardContainer;
        private ImageView opponentCardIcon;
        private TextView opponentCardTime;
        private TextView opponentCardName;

        public OpponentCardHolder(View itemView) {
            super(itemView);

            opponentCardContainer = itemView;

            // Same ids as CardHolder, looked up in the opponent card layout.
            opponentCardIcon = (ImageView) opponentCardContainer.findViewById(R.id.icon);
            opponentCardTime = (TextView) opponentCardContainer.findViewById(R.id.time);
            opponentCardName = (TextView) opponentCardContainer.findViewById(R.id.name);
        }

    }

    private class SubstitutionHolder extends ViewHolder {

        private View substitutionContainer;
        private TextView substitutionTime;
        private TextView substitutionEnter;
        private TextView substitutionExit;

        public SubstitutionHolder(View itemView) {
            super(itemView);

            substitutionContainer = itemView;

            substitutionTime = (TextView) substitutionContainer.findViewById(R.id.time);
            // entering_name holds the player coming on, and name holds the player going off.
            substitutionEnter = (TextView) substitutionContainer.findViewById(R.id.entering_name);
            substitutionExit = (TextView) substitutionContainer.findViewById(R.id.name);
        }

    }

    private class OpponentSubstitutionHolder extends ViewHolder {

        private View opponentSubstitutionContainer;
        private TextView opponentSubstitutionTime;
        private TextView opponentSubstitutionEnter;
        private TextView opponentSubstitutionExit;

        public OpponentSubstitutionHolder(View itemView) {
            super(itemView);

            opponentSubstitutionContainer = itemView;

            // Same ids as SubstitutionHolder, looked up in the opponent substitution layout.
            opponentSubstitutionTime = (TextView) opponentSubstitutionContainer.findViewById(R.id.time);
            opponentSubstitutionEnter = (TextView) opponentSubstitutionContainer.findViewById(R.id.entering_name);
            opponentSubstitutionExit = (TextView) opponentSubstitutionContainer.findViewById(R.id.name);
        }

    }

    private class PenaltyHolder extends ViewHolder {

        private View penaltyContainer;
        private TextView penaltyTime;
        private TextView penaltyName;
        private TextView penaltyLabel;

        public PenaltyHolder(View itemView) {
            super(itemView);

            penaltyContainer = itemView;

            penaltyTime = (TextView) penaltyContainer.findViewById(R.id.time);
            penaltyName = (TextView) penaltyContainer.findViewById(R.id.name);
            // label is set on every bind to own goal, penalty scored or penalty missed, with its
            // text colour set to match.
            penaltyLabel = (TextView) penaltyContainer.findViewById(R.id.label);
        }

    }

    private class OpponentPenaltyHolder extends ViewHolder {

        private View opponentPenaltyContainer;
        private TextView opponentPenaltyTime;
        private TextView opponentPenaltyName;
        private TextView opponentPenaltyLabel;

        public OpponentPenaltyHolder(View itemView) {
            super(itemView);

            opponentPenaltyContainer = itemView;

            // Same ids as PenaltyHolder; this holder serves opponent own goals and opponent
            // penalties at home, and own goals and penalties by name players when away.
            opponentPenaltyTime = (TextView) opponentPenaltyContainer.findViewById(R.id.time);
            opponentPenaltyName = (TextView) opponentPenaltyContainer.findViewById(R.id.name);
            opponentPenaltyLabel = (TextView) opponentPenaltyContainer.findViewById(R.id.label);
        }

    }

    /**
     * Like StartHolder, keeps only the root view of a static row.
     */
    private class EndHolder extends ViewHolder {

        private View endContainer;

        public EndHolder(View itemView) {
            super(itemView);

            endContainer = itemView;
        }

    }

    /**
     * Created for view type 0 and shows the event's name in footer_text.
     */
    private class FooterViewHolder extends ViewHolder {

        private TextView text;

        public FooterViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.footer_text);
        }

    }

}
