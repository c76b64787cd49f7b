/*
 * Shows a list of attendance records in a RecyclerView, one row per presence with its date and
 * status text. Rows only display data: there is no click handling, and values go into the views
 * exactly as the model returns them, with no formatting here.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.PresencesWrapper;

import java.util.List;

public class PresencesAdapter extends RecyclerView.Adapter<PresencesAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, so after the owner changes this list it must notify the adapter for the
     * rows to update.
     */
    private List<PresencesWrapper.Presence> mDataset;

    public PresencesAdapter(Context context, List<PresencesWrapper.Presence> dataset) {
        this.mContext = context;
        this.mDataset = dataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date, state;

        public ViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            state = v.findViewById(R.id.state);
        }
    }

    @Override
    public PresencesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_presences, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PresencesWrapper.Presence presence = this.mDataset.get(position);
        holder.date.setText(presence.getDate());
        // Status text is shown as is; any translation or styling of states is not done in this
        // adapter.
        holder.state.setText(presence.getStatus());
    }


    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}
