/*
 * Shows value/label pairs as clickable rows built from row_training_load_info. Clicking a row
 * hands its LegendItem to the OnLegendClickListener given at construction. The item list is kept
 * by reference, not copied, and getItemCount reads its size on each call. Any change to the list
 * therefore has to be reported to the adapter.
 */
package com.zaldelix.sportsolutions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;

import java.util.List;

public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.ViewHolder> {
    private final List<LegendItem> items;
    private final OnLegendClickListener clickListener;

    public LegendAdapter(List<LegendItem> items, OnLegendClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_training_load_info, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView number;
        private final TextView label;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.training_load_info_number);
            label = itemView.findViewById(R.id.training_load_info_text);
        }

        /**
         * Holders are recycled, so label visibility is set in both branches and the click listener
         * is replaced on every bind. Otherwise a row that once hid its label would stay hidden, or
         * a click would report an earlier item.
         */
        void bind(LegendItem item, OnLegendClickListener clickListener) {
            number.setText(item.getValue());

            // A label that is null or "" hides the label view entirely, so only the value shows.
            if (item.getLabel() != null && !item.getLabel().isEmpty()) {
                label.setVisibility(View.VISIBLE);
                label.setText(item.getLabel());
            } else {
                label.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(view -> clickListener.onLegendClick(item));
        }
    }

    public interface OnLegendClickListener {
        void onLegendClick(LegendItem item);
    }

    /**
     * An immutable pair. value fills the number view, and label is optional text shown beside it.
     */
    public static class LegendItem {
        private final String value;
        private final String label;

        public LegendItem(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
