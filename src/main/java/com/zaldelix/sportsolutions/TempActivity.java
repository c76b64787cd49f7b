/*
 * Shows the activity_tempactivity layout and adds no behaviour beyond what WRActivity provides.
 */
package com.zaldelix.sportsolutions;

import android.os.Bundle;

import com.zaldelix.sportsolutions.customclasses.WRActivity;

public class TempActivity extends WRActivity {
    private TempActivity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempactivity);
    }
}
