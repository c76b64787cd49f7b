/*
 * Lists completed tests in a RecyclerView, each row showing the test name and its date, and opens
 * the test detail screen for the tapped row. The whole TestWrapper of the row, not just an id,
 * goes into the intent under "selected_test".
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.TestDetails;
import com.zaldelix.sportsolutions.data.TestWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TestsAdapter extends RecyclerView.Adapter<TestsAdapter.ViewHolder> {
    private Context mContext;
    private List<TestWrapper> mDataset;

    public TestsAdapter(Context context, List<TestWrapper> dataset) {
        this.mContext = context;
        this.mDataset = dataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView name, date;

        public ViewHolder(View v) {
            super(v);
            this.container = v;
            this.name = v.findViewById(R.id.test_name);
            this.date = v.findViewById(R.id.test_date);
        }
    }

    @Override
    public TestsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_tests, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The wrapper holds both the test description and the date it was done; the name comes
        // from the test and the date from the wrapper.
        final TestWrapper.Test test = this.mDataset.get(position).getTest();
        final Date date = this.mDataset.get(position).getDate();
        // Date only, with zero-padded day and month and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        holder.name.setText(test.getName());
        holder.date.setText(sdf.format(date));
        holder.container.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TestDetails.class);
            // An object extra must be Serializable or Parcelable, so TestWrapper has to be one of
            // these for this call to compile.
            intent.putExtra("selected_test", mDataset.get(position));
            mContext.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}
