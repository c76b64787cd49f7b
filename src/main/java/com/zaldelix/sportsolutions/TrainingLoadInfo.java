/*
 * Shows one of three training-load scales, chosen by the integer "type" extra of the launching
 * intent, as a list that pairs each shared numeric value with that scale's description. Tapping a
 * row saves that row's numeric value (not its description) as a string under a scale-specific key
 * in the preferences from Help.getSharedPrefs, then leaves through onBackPressed. Two separate
 * switches pick the title, the description array and the preference key from the same type value,
 * so they must stay in step.
 */
package com.zaldelix.sportsolutions;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.adapters.TrainingLoadInfoAdapter;
import com.zaldelix.sportsolutions.customclasses.RecyclerItemClickListener;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.helpers.Help;

public class TrainingLoadInfo extends WRActivity {

    private TrainingLoadInfo mActivity = this;

    /**
     * The same numeric array is paired with every description array, so each description array
     * must hold at least as many entries as numericVals or binding a row fails.
     */
    private String[] numericVals, borgStrings, gqrStrings, tiaStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_load_info);

        numericVals = getResources().getStringArray(R.array.training_load_info_numeric_vals);
        borgStrings = getResources().getStringArray(R.array.training_load_info_borg_strings);
        gqrStrings = getResources().getStringArray(R.array.training_load_info_gqr_strings);
        tiaStrings = getResources().getStringArray(R.array.training_load_info_tia_strings);

        // A missing extra gives 0, and any value other than 1 or 2 also lands in the Borg branch,
        // because default shares case 0.
        int whichToBuild = getIntent().getIntExtra("type", 0);

        Toolbar toolbar = findViewById(R.id.topbar);
        final TextView titleView = findViewById(R.id.title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.training_load_info_data);
        // Final so the click listener below can capture it; grouping the default label with case 0
        // guarantees it is assigned on every path.
        final TrainingLoadInfoAdapter adapter;
        switch(whichToBuild){
            default:
            case 0:
                titleView.setText(getString(R.string.training_load_info_title_borg));
                adapter = new TrainingLoadInfoAdapter(mActivity, numericVals, borgStrings);
                break;
            case 1:
                titleView.setText(getString(R.string.training_load_info_title_gqr));
                adapter = new TrainingLoadInfoAdapter(mActivity, numericVals, gqrStrings);
                break;
            case 2:
                titleView.setText(getString(R.string.training_load_info_title_tia));
                adapter = new TrainingLoadInfoAdapter(mActivity, numericVals, tiaStrings);
                break;
        }
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The type is read again from the intent rather than captured. For example, type 1
                // with a tap on row 2 stores numericVals[2] under "gqrValue", matching the list
                // built above.
                int whichSet = getIntent().getIntExtra("type", 0);
                String key;

                switch(whichSet){
                    default:
                    case 0:
                        key = "borgValue";
                        break;
                    case 1:
                        key = "gqrValue";
                        break;
                    case 2:
                        key = "tiaValue";
                        break;
                }

                Help.getSharedPrefs(mActivity).edit().putString(key,adapter.getItem(position)).apply();

                mActivity.onBackPressed();
            }
        }));
    }
}
