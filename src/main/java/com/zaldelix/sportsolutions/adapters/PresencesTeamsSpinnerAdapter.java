/*
 * Supplies the views of a Spinner that lists teams, labelling each one "team name - season name".
 * The closed spinner uses the outer row layout and the open drop-down uses the inner one, but both
 * bind the same text. Data comes from the Team list given at construction, not from ArrayAdapter's
 * own storage. That is why the super constructor gets a zero resource id and getCount is
 * overridden.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.Team;

import java.util.List;
import java.util.Locale;

public class PresencesTeamsSpinnerAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private List<Team> mDataset;

    public PresencesTeamsSpinnerAdapter(Context context, List<Team> dataset) {
        // Resource id 0 is never inflated by ArrayAdapter, because getView and getDropDownView are
        // both overridden.
        super(context, 0);
        this.mContext = context;
        this.mDataset = dataset;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A new view gets a holder stored as its tag, while a recycled convertView already carries
        // one, so the tag is read below in both cases.
        if (v == null) {
            v = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.row_spinner_presences_outer, parent, false);
            holder = new ViewHolder();
            holder.text = v.findViewById(R.id.presences_team_text);
            v.setTag(holder);
        }

        holder = (ViewHolder) v.getTag();
        Team team = this.mDataset.get(position);
        // Example: team "Under 16" in season "Spring" shows "Under 16 - Spring".
        holder.text.setText(
                String.format(
                        Locale.getDefault(),
                        "%s - %s",
                        team.getName(),
                        team.getSeason().getName()));
        return v;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // Same holder pattern as getView, but with the drop-down row layout; convertView here
        // comes from the drop-down list, so it is one of the inner rows.
        if (v == null) {
            v = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.row_spinner_presences_inner, parent, false);
            holder = new ViewHolder();
            holder.text = v.findViewById(R.id.presences_team_text);
            v.setTag(holder);
        }

        holder = (ViewHolder) v.getTag();
        Team team = this.mDataset.get(position);
        holder.text.setText(
                String.format(
                        Locale.getDefault(),
                        "%s - %s",
                        team.getName(),
                        team.getSeason().getName()));
        return v;
    }

    @Override
    public int getCount() {
        // The count comes from the team list, so the spinner shows one entry per team.
        return mDataset.size();
    }

    private static class ViewHolder {
        private TextView text;
    }
}
