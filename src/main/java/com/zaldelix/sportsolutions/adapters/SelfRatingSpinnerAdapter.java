/*
 * Supplies Spinner views for a list of rating labels held in the string list given at
 * construction. The collapsed and drop-down views use the same layout and show the same text.
 * getItem reads from that list, so the spinner's selected item is the label string itself.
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

import java.util.List;

public class SelfRatingSpinnerAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> mDataset;

    public SelfRatingSpinnerAdapter(Context context, List<String> dataset) {
        // Zero resource id, because no default layout is used: both view methods inflate their
        // own.
        super(context, 0);
        this.mContext = context;
        this.mDataset = dataset;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A fresh view stores its holder as a tag and a recycled one reuses it; the text is then
        // set either way.
        if (v == null) {
            v = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.row_spinner_match_details_rating_self, parent, false);
            holder = new ViewHolder();
            holder.rating = v.findViewById(R.id.spinner_text);
            v.setTag(holder);
        }

        holder = (ViewHolder)v.getTag();
        holder.rating.setText(this.mDataset.get(position));
        return v;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // Same inflation and holder steps as getView, so the open list and the closed spinner look
        // alike.
        if (v == null) {
            v = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.row_spinner_match_details_rating_self, parent, false);
            holder = new ViewHolder();
            holder.rating = v.findViewById(R.id.spinner_text);
            v.setTag(holder);
        }

        holder = (ViewHolder)v.getTag();
        holder.rating.setText(this.mDataset.get(position));
        return v;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    /**
     * ArrayAdapter would otherwise look items up in its own internal list, which this constructor
     * leaves empty. Returning from mDataset makes the spinner's selected item the shown label.
     */
    @Override
    public String getItem(int i) {
        return mDataset.get(i);
    }

    private static class ViewHolder {
        private TextView rating;
    }
}
