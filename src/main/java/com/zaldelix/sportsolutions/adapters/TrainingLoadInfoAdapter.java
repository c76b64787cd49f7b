/*
 * Binds two parallel string arrays to RecyclerView rows, one number and one text per row, with the
 * row count taken from the numbers array alone. getItem exposes the number at a position so a
 * caller's click handler can read the value behind a tapped row.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;

public class TrainingLoadInfoAdapter extends RecyclerView.Adapter<TrainingLoadInfoAdapter.ViewHolder> {

    private String[] numbers;
    private String[] strings;
    private Context mContext;

    // data is passed into the constructor
    public TrainingLoadInfoAdapter(Context context, String[] numbers, String[] strings) {
        this.mContext = context;
        this.numbers = numbers;
        this.strings = strings;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.row_training_load_info, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes both arrays, so strings must be at least as long as numbers or this
        // throws ArrayIndexOutOfBoundsException.
        holder.number.setText(numbers[position]);
        holder.string.setText(strings[position]);
    }

    /**
     * Returns only the numeric column; the description text is never handed out.
     */
    public String getItem(int position){
        return numbers[position];
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Any entries in strings beyond numbers.length are never shown.
        return numbers.length;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView number, string;

        private ViewHolder(View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.training_load_info_number);
            string = itemView.findViewById(R.id.training_load_info_text);

            // Each inflated row registers its holder as the click listener, so onClick receives
            // taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            System.out.println("OK");
            System.out.println(number.getText());
        }
    }
}
