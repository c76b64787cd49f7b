/*
 * Shows one team: its name in the title, its image, and a list of athletes followed by staff under
 * sticky headers. onCreate builds the views, fetches the team by the intent's team_id, and fills
 * the title, both image views and the list in the success callback. Tapping the small image
 * reveals a zoomable copy handled by a PhotoViewAttacher. The isZoomed flag makes the next back
 * press hide that copy instead of leaving the screen.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zaldelix.sportsolutions.adapters.TeamMembersAdapter;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.Team;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.photoview.PhotoViewAttacher;

public class TeamOverview extends WRActivity {
    private TeamOverview mActivity = this;
    private Toolbar mToolbar;
    private TextView mTitle;
    private RecyclerView mRecView;
    private List<Team.TeamMember> mDataset;
    private TeamMembersAdapter mAdapter;
    private ProgressDialog progress;
    private ImageView teamImage;
    private ImageView teamImageZoomable;
    private PhotoViewAttacher mAttacher;
    /**
     * True while the zoomable image is visible; the image click listener and onBackPressed both
     * read and set it.
     */
    private boolean isZoomed = false;

    private Team mTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_overview);

        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        initViews();

        int teamId = getIntent().getIntExtra("team_id", 0);
        mDataset = new ArrayList<>();

        progress.show();
        ApiManager.getApiService().team(teamId, new Callback<Team>() {
            @Override
            public void success(Team team, Response response) {
                mTeam = team;
                progress.dismiss();
                mTitle.setText(team.getName().toUpperCase());
                // Both views load the same URL with the auth token appended as an access_token
                // query parameter, so the zoomable copy is already loaded when the small image is
                // tapped.
                ImageLoader.getInstance().displayImage(team.getImage() + "?access_token=" + Constants.AUTHTOKEN, teamImage, Core.getCore().mDOptions);
                ImageLoader.getInstance().displayImage(team.getImage() + "?access_token=" + Constants.AUTHTOKEN, teamImageZoomable, Core.getCore().mDOptions);
                // Refreshes the attacher for the image just assigned to teamImageZoomable.
                // mAttacher is created in initViews, so initViews must run before this callback.
                mAttacher.update();
                // Athletes come first and staff after, and the athlete count is passed to the
                // adapter. With 12 athletes and 3 staff, indices 0 to 11 hold athletes and 12 to
                // 14 hold staff.
                mDataset.addAll(team.getAthletes().getData());
                mDataset.addAll(team.getStaff().getData());
                mAdapter = new TeamMembersAdapter(mActivity, mDataset, team.getAthletes().getData().size());
                mRecView.setAdapter(mAdapter);
                mRecView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                ErrorManager.manageError(mActivity, "team", error);
            }
        });
    }

    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        mTitle = findViewById(R.id.title);
        teamImage = findViewById(R.id.team_overview_image);
        teamImageZoomable = findViewById(R.id.team_overview_image_zoomable);
        mRecView = findViewById(R.id.team_overview_list);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mRecView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecView.setLayoutManager(mLayoutManager);

        teamImage.setOnClickListener(view -> {
            // Only shows the zoomable copy; hiding it again is left to onBackPressed.
            if (!isZoomed) {
                teamImageZoomable.setVisibility(View.VISIBLE);
                isZoomed = true;
            }
        });

        mAttacher = new PhotoViewAttacher(teamImageZoomable);
    }

    @Override
    public void onBackPressed() {
        if (isZoomed) {
            teamImageZoomable.setVisibility(View.GONE);
            isZoomed = false;
        } else {
            super.onBackPressed();
        }
    }
}
