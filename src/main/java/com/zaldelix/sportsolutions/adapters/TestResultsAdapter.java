/*
 * Shows the results of one test in a RecyclerView. Each row holds the result's name and its value
 * to two decimals, with the unit taken from the test in the wrapper given at construction. Two
 * optional sub-rows, VAM and VO2max, appear only when the result has a positive value for them.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.TestResult;
import com.zaldelix.sportsolutions.data.TestWrapper;

import java.util.List;
import java.util.Locale;

public class TestResultsAdapter extends RecyclerView.Adapter<TestResultsAdapter.ViewHolder>
{
    private Context mContext;
    private List<TestResult> mDataset;
    /**
     * Supplies the unit name shared by every row's main value.
     */
    private TestWrapper mTestWrapper;

    public TestResultsAdapter(Context mContext, List<TestResult> mDataset, TestWrapper wrapper) {
        this.mContext = mContext;
        this.mDataset = mDataset;
        this.mTestWrapper = wrapper;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView name, result, vam, vo2max;
        private LinearLayout vam_wrapper, vo2max_wrapper;

        public ViewHolder(View v) {
            super(v);
            this.container = v;
            this.name = v.findViewById(R.id.name);
            this.result = v.findViewById(R.id.result);
            this.vam_wrapper = v.findViewById(R.id.vam_wrapper);
            this.vam = v.findViewById(R.id.vam);
            this.vo2max_wrapper = v.findViewById(R.id.vo2max_wrapper);
            this.vo2max = v.findViewById(R.id.vo2max);
        }
    }

    @Override
    public TestResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_test_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TestResult res = this.mDataset.get(position);
        holder.name.setText(res.getName());
        // Example: value 12.5 with unit "s" prints "12.50 s"; the decimal separator follows the
        // device locale.
        holder.result.setText(String.format(Locale.getDefault(),"%.2f %s",res.getValue(), this.mTestWrapper.getTest().getUnit_name()));
        // Both branches set visibility because rows are recycled; otherwise a row that last showed
        // a VAM would keep it for a result without one. Zero or a negative value counts as absent.
        if (res.getVam()>0) {
            holder.vam_wrapper.setVisibility(View.VISIBLE);
            holder.vam.setText(String.format(Locale.getDefault(), "%.2f %s", res.getVam(), mContext.getString(R.string.label_test_details_row_vam_unit)));
        } else {
            holder.vam_wrapper.setVisibility(View.GONE);
        }
        // Same rule as VAM, using the VO2max value and its own unit label.
        if (res.getVo2max()>0) {
            holder.vo2max_wrapper.setVisibility(View.VISIBLE);
            holder.vo2max.setText(String.format(Locale.getDefault(), "%.2f %s", res.getVo2max(), mContext.getString(R.string.label_test_details_row_vo2max_unit)));
        } else {
            holder.vo2max_wrapper.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}
