/*
 * Lists training sessions in a RecyclerView with their date and team name, and opens the training
 * detail screen for the tapped session. The flag given at construction is the same for every row.
 * It is forwarded as "is_future" together with the training id.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.TrainingDetails;
import com.zaldelix.sportsolutions.data.Training;

import java.util.List;

public class TrainingsAdapter extends RecyclerView.Adapter<TrainingsAdapter.ViewHolder> {
    private Context mContext;
    private List<Training> mDataset;
    /**
     * Adapter-wide flag, not derived from each training, so every detail screen opened from this
     * list gets the same value.
     */
    private boolean onlyFuture;

    public TrainingsAdapter(Context mContext, List<Training> mDataset, boolean onlyFuture) {
        this.mContext = mContext;
        this.mDataset = mDataset;
        this.onlyFuture = onlyFuture;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView date, team;
        private ImageView arrow;

        public ViewHolder(View v) {
            super(v);
            this.root = v;
            date = v.findViewById(R.id.row_trainings_date);
            team = v.findViewById(R.id.row_trainings_team);
            arrow = v.findViewById(R.id.row_trainings_arrow);
        }
    }

    @Override
    public TrainingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_trainings, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Training training = this.mDataset.get(position);
        // The date is shown exactly as the model returns it, with no formatting here.
        holder.date.setText(training.getDate());
        holder.team.setText(training.getTeam_name());
        // Set to visible on every bind; nothing in this adapter hides it.
        holder.arrow.setVisibility(View.VISIBLE);

        // The listener captures the training bound now, so a recycled row opens the session it
        // currently displays.
        holder.root.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TrainingDetails.class);
            intent.putExtra("trainingId",training.getTraining_id());
            intent.putExtra("is_future",onlyFuture);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}
