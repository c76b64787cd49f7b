/*
 * Shows one match's details in three swipeable tabs (info, rating, training load) on a WRActivity.
 * onCreate reads the status and match id from the launching intent, sets up the toolbar and pager,
 * shows a blocking loading dialog and asks the API for the match. Only on success does it store
 * the match, derive PARTICIPATED, attach the adapter and bind the title indicator, then ask each
 * of the three tab fragments to refresh. The fragments read the public fields of this activity. A
 * failed request closes the dialog and hands the error to ErrorManager.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Match;
import com.zaldelix.sportsolutions.fragments.MatchDetails_InfoFragment;
import com.zaldelix.sportsolutions.fragments.MatchDetails_RatingFragment;
import com.zaldelix.sportsolutions.fragments.MatchDetails_TrainingLoadFragment;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MatchDetails extends WRActivity {
    /**
     * Context for the anonymous Callback below, where "this" would be the callback rather than the
     * activity.
     */
    private MatchDetails mActivity = this;
    private Toolbar mToolbar;
    private TitlePageIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Stays null until the match has arrived.
     */
    private PagerAdapter mAdapter;

    // read by the fragments
    public ProgressDialog progress;
    /**
     * From the "status" extra, so null when the launching intent carries none.
     */
    public String STATUS;
    /**
     * Null until the request succeeds; the fragments must not rely on it before their updateData
     * call.
     */
    public Match mMatch;
    /**
     * False until the request succeeds, and stays false when it fails.
     */
    public boolean PARTICIPATED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);

        // Not cancelable, so the user cannot close it while the request is in flight; both
        // callbacks dismiss it.
        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);

        STATUS = getIntent().getStringExtra("status");
        // A missing extra gives 0, and the request is still sent with that id.
        int matchId = getIntent().getIntExtra("match_id", 0);

        // Must run before the request, since the success path uses mViewPager and mIndicator.
        initViews();

        progress.show();
        ApiManager.getApiService().match(matchId, new Callback<Match>() {
            @Override
            public void success(Match match, Response response) {
                progress.dismiss();

                mMatch = match;
                // Example: no athlete entry gives false, and not_called 1 gives false; only an
                // athlete with not_called 0 gives true.
                PARTICIPATED = match.getAthlete() != null && match.getAthlete().getNot_called() == 0;

                // the fragments read STATUS and PARTICIPATED when their views are created
                mAdapter = new PagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mAdapter);
                // The indicator takes its titles from the adapter set on the pager just above.
                mIndicator.setViewPager(mViewPager);

                // runs once the pager has laid out its pages
                mViewPager.post(() -> {
                    // the tabs shown: after a restart the pager keeps the restored ones
                    ((MatchDetails_InfoFragment) mAdapter.instantiateItem(mViewPager, 0)).updateData();
                    ((MatchDetails_RatingFragment) mAdapter.instantiateItem(mViewPager, 1)).updateData();
                    ((MatchDetails_TrainingLoadFragment) mAdapter.instantiateItem(mViewPager, 2)).updateData();
                });
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                // "match" only shows up in ErrorManager's log line when the server's error body
                // cannot be read.
                ErrorManager.manageError(mActivity, "match", error);
            }
        });
    }

    /**
     * Sets up the top toolbar, the back arrow and the pager.
     */
    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        mIndicator = findViewById(R.id.match_details_pager_indicator);
        mViewPager = findViewById(R.id.match_details_pager);

        setSupportActionBar(mToolbar);
        // getSupportActionBar can return null, hence the check before hiding the title.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow behaves like the system back key.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // With three pages, a limit of 2 keeps every page alive from any position (from page 0,
        // pages 1 and 2 stay attached), so instantiateItem in the success path finds all three
        // fragments.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Builds its three fragments once, in the constructor, and getItem hands back those same
     * instances instead of new ones.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        private MatchDetails_InfoFragment infoFrag;
        private MatchDetails_RatingFragment ratingFrag;
        private MatchDetails_TrainingLoadFragment trainingLoadFrag;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            infoFrag = MatchDetails_InfoFragment.newInstance();
            ratingFrag = MatchDetails_RatingFragment.newInstance();
            trainingLoadFrag = MatchDetails_TrainingLoadFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 and 1 gets the training load title.
            if (position == 0) return getString(R.string.fragment_match_details_info);
            if (position == 1) return getString(R.string.fragment_match_details_rating);
            return getString(R.string.fragment_match_details_training_load);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return infoFrag;
            else if (position == 1) return ratingFrag;
            else return trainingLoadFrag;
        }

        @Override
        public int getCount() {
            // Must match the three branches of getItem and getPageTitle.
            return 3;
        }
    }
}
