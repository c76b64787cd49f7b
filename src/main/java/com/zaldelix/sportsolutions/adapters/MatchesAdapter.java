/*
 * Binds a list of Match records into RecyclerView rows, one row per match, and opens the match
 * detail screen when a row is tapped. Each row shows the tournament, the average team rating, the
 * kickoff date, both club names with the score, and the team name. The home/away flag decides
 * which side each club and score appear on. The status string given at construction is not shown
 * in the rows; it is forwarded unchanged to every detail screen opened from this adapter.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.MatchDetails;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.Match;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.ViewHolder> {
    private Context mContext;
    private List<Match> mDataset;
    /**
     * Passed as the "status" extra on every detail intent, so all rows send the same value.
     */
    private String mStatus;

    public MatchesAdapter(Context context, List<Match> dataset, String status) {
        this.mContext = context;
        this.mDataset = dataset;
        this.mStatus = status;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView ratingView, tournamentView,
                dateView, localView,
                awayView, scoreView,
                teamNameView;

        public ViewHolder(View v) {
            super(v);
            this.root = v;
            ratingView = v.findViewById(R.id.row_matches_rating);
            tournamentView = v.findViewById(R.id.row_matches_tournament);
            dateView = v.findViewById(R.id.row_matches_date);
            localView = v.findViewById(R.id.row_matches_local);
            scoreView = v.findViewById(R.id.row_matches_score);
            awayView = v.findViewById(R.id.row_matches_away);
            teamNameView = v.findViewById(R.id.row_matches_teamname);
        }
    }

    @Override
    public MatchesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_matches, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Match match = this.mDataset.get(position);
        holder.tournamentView.setText(match.getTournament_name());
        // Locale.ENGLISH keeps number formatting in the rating string fixed to English rules, with
        // a point as decimal separator, whatever the device language.
        holder.ratingView.setText(String.format(
                Locale.ENGLISH,
                mContext.getString(R.string.matches_row_rating_format),
                match.getTeam_rating_avg()));
        // Produces text like "05 Mar 9:30": the day has two digits, the month abbreviation follows
        // the device locale, and the hour has no leading zero.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM H:mm", Locale.getDefault());
        holder.dateView.setText(sdf.format(match.getDate()));
        // The left (local) column always holds the home side. For an away match the opponent goes
        // left and the club right, and the score order swaps to match. Example: away, club scored
        // 2, opponent 1 gives opponent on the left, "1 - 2", club on the right.
        if (match.isAway()) {
            holder.localView.setText(match.getOpponent_team_name());
            holder.awayView.setText(match.getClub_name());
            holder.scoreView.setText(
                    String.format(Locale.getDefault(), "%d - %d",
                            match.getOpponent_score(), match.getScore()));
        } else {
            holder.localView.setText(match.getClub_name());
            holder.awayView.setText(match.getOpponent_team_name());
            holder.scoreView.setText(
                    String.format(Locale.getDefault(), "%d - %d",
                            match.getScore(), match.getOpponent_score()));
        }
        holder.teamNameView.setText(match.getTeam_name());

        // The listener is set again on every bind and captures this row's match, so a recycled row
        // opens the match it currently shows.
        holder.root.setOnClickListener(view -> {
            Intent md = new Intent(mContext, MatchDetails.class);
            md.putExtra("status", mStatus);
            md.putExtra("match_id", match.getMatch_id());
            mContext.startActivity(md);
        });
    }


    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}
