/*
 * Shows the signed-in user's matches and trainings screen. onCreate requests the user's profile to
 * fill the header and title, builds a left-side ResideMenu of navigation items, and sets up a
 * three-page ViewPager with a title indicator. The pages are static nested fragments for played
 * matches, upcoming matches and trainings. Each fragment loads page 0 of its list from ApiManager,
 * reloads it on pull-to-refresh, and appends later pages as the list scrolls. The profile in me is
 * shared by the header and two menu items and stays null until its request succeeds. Touches go
 * through the side menu, so initMenu must run before initViews.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.omashano.listwrapper.ListWrapper;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.viewpagerindicator.TitlePageIndicator;
import com.zaldelix.sportsolutions.adapters.MatchesAdapter;
import com.zaldelix.sportsolutions.adapters.TrainingsAdapter;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.customclasses.EndlessRecyclerOnScrollListener;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.Match;
import com.zaldelix.sportsolutions.data.Person;
import com.zaldelix.sportsolutions.data.Team;
import com.zaldelix.sportsolutions.data.Training;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;
import com.zaldelix.sportsolutions.helpers.Help;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fields are assigned in onCreate, initMenu and initViews; the header and title views are written
 * only from the profile callback.
 */
public class Matches extends WRActivity
{

    /**
     * Anonymous Callback classes use this reference because inside them this means the callback,
     * not the activity they must pass as a Context.
     */
    private Matches mActivity = this;

    //Header outlets
    private ProgressDialog progress;
    /**
     * The header views are found in onCreate and filled once the profile arrives.
     */
    private ImageView teamLogoView;
    private TextView teamNameView, clubNameView;

    //Main menu
    private ResideMenu mResideMenu;
    @Deprecated private MenuDrawer drawerMenu;

    //Main outlets
    private ViewPager mViewPager;
    private Toolbar mToolbar;
    /**
     * Shows the user's name in place of the action bar title; assigned in initViews.
     */
    private TextView mTitle;

    //Internal data
    private Person me;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);

        // One blocking, non-cancellable spinner covers only the profile request. Both success and
        // failure dismiss it, so the screen cannot stay locked once the call ends.
        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);

        //Loading the header views
        teamLogoView = (ImageView) findViewById(R.id.matches_header_team_logo);
        teamNameView = (TextView) findViewById(R.id.matches_header_team_name);
        clubNameView = (TextView) findViewById(R.id.matches_header_club_name);

        //Loading data in the header
        progress.show();
        // The request starts before initMenu and initViews run. Retrofit delivers the callback on
        // the main thread after onCreate returns, so mTitle and mResideMenu already exist when
        // success reads them.
        ApiManager.getApiService().me(new Callback<Person>()
        {
            @Override
            public void success(Person person, Response response)
            {
                progress.dismiss();

                // From here on the team menu items can act; until then me is null and they return
                // without doing anything.
                me = person;

                // Last name comes first: a person with first name A and last name B gets the title
                // "B A".
                mTitle.setText(String.format("%s %s",me.getLast_name(),me.getFirst_name()));
                // The access token from Constants is appended to the club image URL as a query
                // parameter so the image request carries it, and the shared display options from
                // Core are passed to the image loader.
                ImageLoader.getInstance().displayImage(me.getClub().getImage() + "?access_token=" + Constants.AUTHTOKEN, teamLogoView, Core.getCore().mDOptions);
                // Only the first team in the list is shown; with no teams the team name keeps
                // whatever the layout set.
                if(me.getTeams().getData().size() > 0) teamNameView.setText(me.getTeams().getData().get(0).getName());
                clubNameView.setText(me.getClub().getName());
            }

            @Override
            public void failure(RetrofitError error)
            {
                progress.dismiss();
                // The "me" tag tells ErrorManager which request failed; the header stays as the
                // layout left it and me stays null.
                ErrorManager.manageError(mActivity,"me",error);
            }
        });

        // initMenu must come first: initViews registers the pager with mResideMenu, and its
        // toolbar button opens that menu.
        initMenu();
        initViews();
    }

    /**
     * Touches go to the side menu rather than straight to super.dispatchTouchEvent. This depends
     * on mResideMenu being set in initMenu during onCreate, before any touch can arrive.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return mResideMenu.dispatchTouchEvent(ev);
    }

    /****************************************************
     ***             CUSTOM NON-EVENT METHODS         ***
     ****************************************************/

    /** Main side menu */
    private void initMenu()
    {
        // When opened, the menu shrinks the content to 65 percent (scale 0.65) without a 3D tilt.
        // Right-side swipes are disabled because every item is added on the left.
        mResideMenu = new ResideMenu(mActivity);
        mResideMenu.setBackground(R.drawable.bg_home);
        mResideMenu.setUse3D(false);
        mResideMenu.setScaleValue(0.65f);
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        mResideMenu.attachToActivity(mActivity);
        //fix paddings
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            // On Lollipop and later the menu fits system windows and receives an inset rect as
            // large as the physical display from getRealSize, which includes the system bar areas.
            mResideMenu.setFitsSystemWindows(true);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            Rect inset = new Rect(0, 0, size.x, size.y); //Left, top, right, bottom
            mResideMenu.fitSystemWindows(inset);
        }

        // Item 1 stands for this screen, so clicking it only closes the menu.
        ResideMenuItem item1 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row1);
        item1.setOnClickListener(view -> mResideMenu.closeMenu());
        mResideMenu.addMenuItem(item1, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item2 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row2);
        item2.setOnClickListener(view -> startActivity(new Intent(mActivity, Profile.class)));
        mResideMenu.addMenuItem(item2, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item3 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row3);
        item3.setOnClickListener(view ->
        {
            if (me == null) return; // the profile is not here (yet)
            // Team screens need a team id, taken from the first team; a user with no team gets a
            // short toast instead.
            if (me.getTeams().getData().size() > 0)
            {
                Intent intent = new Intent(mActivity, TeamOverview.class);
                intent.putExtra("team_id", me.getTeams().getData().get(0).getTeam_id());
                startActivity(intent);
            }
            else Toast.makeText(mActivity, getString(R.string.msg_error_not_in_a_team), Toast.LENGTH_SHORT).show();
        });
        mResideMenu.addMenuItem(item3, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item4 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row4);
        item4.setOnClickListener(view ->
        {
            if (me == null) return; // the profile is not here (yet)
            if (me.getTeams().getData().size() > 0)
            {
                // Same first-team rule as item 3, but it opens the presences list for that team.
                Intent intent = new Intent(mActivity, PresencesList.class);
                intent.putExtra("team_id", me.getTeams().getData().get(0).getTeam_id());
                startActivity(intent);
            }
            else Toast.makeText(mActivity, getString(R.string.msg_error_not_in_a_team), Toast.LENGTH_SHORT).show();
        });
        mResideMenu.addMenuItem(item4, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item5 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row5);
        item5.setOnClickListener(view -> startActivity(new Intent(mActivity, TournamentsList.class)));
        mResideMenu.addMenuItem(item5, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item6 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row6);
        item6.setOnClickListener(view -> startActivity(new Intent(mActivity, Tests.class)));
        mResideMenu.addMenuItem(item6, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item7 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row7);
        item7.setOnClickListener(view -> startActivity(new Intent(mActivity, NewsList.class)));
        mResideMenu.addMenuItem(item7, ResideMenu.DIRECTION_LEFT);
        ResideMenuItem item8 = new ResideMenuItem(mActivity, 0, R.string.menu_item_matches_row8);
        item8.setOnClickListener(view ->
        {
            // Logout asks first: only the positive button calls Help.logout, and cancel just
            // closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(getString(R.string.dialog_matches_logout_title));
            builder.setMessage(getString(R.string.dialog_matches_logout_message));
            builder.setNegativeButton(getString(R.string.dialog_general_cancel), (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(getString(R.string.dialog_general_yes), (dialog, which) -> Help.logout(mActivity));
            AlertDialog alert = builder.create();
            alert.show();
        });
        mResideMenu.addMenuItem(item8, ResideMenu.DIRECTION_LEFT);
    }

    /** OLD structure */
    @Deprecated
    private void setupMenu()
    {
        drawerMenu = MenuDrawer.attach(mActivity, MenuDrawer.Type.OVERLAY, Position.LEFT);
        drawerMenu.setContentView(R.layout.activity_matches);
        drawerMenu.setMenuView(R.layout.menu_main_matches);

        LinearLayout row1 = (LinearLayout) findViewById(R.id.menu_main_matches_row1);
        LinearLayout row2 = (LinearLayout) findViewById(R.id.menu_main_matches_row2);
        LinearLayout row3 = (LinearLayout) findViewById(R.id.menu_main_matches_row3);
        LinearLayout row4 = (LinearLayout) findViewById(R.id.menu_main_matches_row4);


        row1.setOnClickListener(view ->
        {
            if (mResideMenu.isOpened()) mResideMenu.closeMenu();
            else mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
        });

        row2.setOnClickListener(view -> startActivity (new Intent(mActivity, Profile.class)));

        row3.setOnClickListener(view -> startActivity (new Intent(mActivity, TempActivity.class)));

        row4.setOnClickListener(view ->
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Logout");
            builder.setMessage("U sure?");
            builder.setNegativeButton("Nope", (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton("Yup", (dialog, which) -> Help.logout(mActivity));
            AlertDialog alert = builder.create();
            alert.show();
        });

    }

    /**
     * Binds the toolbar and pager and wires them to the side menu; mResideMenu must already exist.
     */
    private void initViews()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            LinearLayout container = (LinearLayout) findViewById(R.id.activity_container);
            // Pads the container by the status bar height on top and the navigation bar height at
            // the bottom so content is not drawn under the system bars. For example, a 72 px
            // status bar with no soft keys gives padding (0, 72, 0, 0).
            container.setPadding(0, getStatusBarHeight(), 0, getNavigationBarHeight());
        }

        mToolbar = (Toolbar) findViewById(R.id.topbar);
        mTitle = (TextView) findViewById(R.id.title);

        //pager
        TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.matches_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.matches_pager);
        // The side menu ignores touches on the pager, so a horizontal swipe changes page instead
        // of opening the menu.
        mResideMenu.addIgnoredView(mViewPager);

        setSupportActionBar(mToolbar);
        // The action bar title is hidden because mTitle, a separate view, shows the user's name.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setNavigationIcon(R.drawable.ic_nav_menu);
        // The navigation icon toggles the left menu: it closes the menu when open and opens it
        // otherwise.
        mToolbar.setNavigationOnClickListener(view ->
        {
            if (mResideMenu.isOpened()) mResideMenu.closeMenu();
            else mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
        });

        // With three pages, a limit of 2 keeps every page alive from any position: from page 0,
        // page 2 is two away. Switching tabs therefore does not recreate fragment views and rerun
        // their initial requests.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        indicator.setViewPager(mViewPager);
    }

    /** gets the device's Navigation bar/soft-keys height*/
    private int getNavigationBarHeight()
    {
        // Returns the platform navigation_bar_height dimension in pixels only when
        // Help.hasSoftKeys reports on-screen keys. It returns 0 otherwise, and also when
        // getIdentifier returns 0 because no such dimension exists.
        if (Help.hasSoftKeys(mActivity))
        {
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /** gets the Status bar height*/
    public int getStatusBarHeight()
    {
        // Reads the platform status_bar_height dimension in pixels; it stays 0 when getIdentifier
        // finds no such resource, which leaves the top padding at 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
    /****************************************************
     ***             CUSTOM NESTED CLASSES            ***
     ****************************************************/
    private class PagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * The three fragments are created once in the constructor, and getItem hands out these
         * same instances for positions 0, 1 and 2.
         */
        private PastMatchesFrag pastFrag;
        private FutureMatchesFrag futureFrag;
        private TrainingFrag trainingFrag;

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
            pastFrag = PastMatchesFrag.newInstance();
            futureFrag = FutureMatchesFrag.newInstance();
            trainingFrag = TrainingFrag.newInstance();
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            // Position 0 is past matches, 1 is upcoming, and any other position is trainings; with
            // getCount at 3 that means 2.
            if (position == 0) return getString(R.string.fragment_matches_past);
            if (position == 1) return getString(R.string.fragment_matches_future);
            return getString(R.string.fragment_matches_trainings);
        }

        @Override
        public Fragment getItem(int position)
        {
            if(position == 0) return pastFrag;
            else if(position == 1) return futureFrag;
            else return trainingFrag;
        }

        @Override
        public int getCount() {return 3;}
    }

    /**
     * Lists played matches. Page 0 loads when the view is created and on pull-to-refresh, and
     * later pages are appended as the list scrolls.
     */
    public static class PastMatchesFrag extends Fragment
    {
        private RecyclerView recView;
        private MatchesAdapter mAdapter;
        private List<Match> dataset;
        private SwipeRefreshLayout swipeLayout;

        /*** factory ***/
        public static PastMatchesFrag newInstance()
        {
            // The argument bundle is set but left empty; the fragment needs no parameters.
            PastMatchesFrag frag = new PastMatchesFrag();
            Bundle args = new Bundle();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            getArguments();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.fragment_matches_past, container,false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);
            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_matches_past_container);
            recView = (RecyclerView) view.findViewById(R.id.fragment_matches_past_rec_view);
            // The RecyclerView is told that item changes do not alter its own size, so inserting
            // pages does not remeasure its bounds.
            recView.setHasFixedSize(true);

            LinearLayoutManager rLayoutManager = new LinearLayoutManager(getActivity());
            recView.setLayoutManager(rLayoutManager);
            // Starts empty so the list has a value before any response; each page 0 response
            // replaces it with the list returned by the server.
            dataset = new ArrayList<>();
            // Pull-to-refresh reloads page 0 of played matches and replaces both list and adapter,
            // dropping pages appended earlier.
            swipeLayout.setOnRefreshListener(() ->
                    ApiManager.getApiService().matches(null, "played", 0, null, new Callback<ListWrapper<Match>>()
                    {
                        @Override
                        public void success(ListWrapper<Match> matches, Response response)
                        {
                            // The spinner is stopped only if it is showing, and failures stop it
                            // too, so it never keeps spinning after a reply.
                            if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                            dataset = matches.getData();
                            // The same "played" value goes to the adapter as to the request.
                            mAdapter = new MatchesAdapter(getActivity(), dataset, "played");
                            recView.setAdapter(mAdapter);
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                            ErrorManager.manageError(getActivity(),"matches",error);
                        }
                    }));
            //initial data retrieval
            ApiManager.getApiService().matches(null, "played", 0, null, new Callback<ListWrapper<Match>>()
            {
                @Override
                public void success(ListWrapper<Match> matches, Response response)
                {
                    // Unlike refresh, the initial load has no spinner to stop.
                    dataset = matches.getData();
                    mAdapter = new MatchesAdapter(getActivity(), dataset, "played");
                    recView.setAdapter(mAdapter);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    ErrorManager.manageError(getActivity(),"matches",error);
                }
            });

            // Near the end of the list the listener calls onLoadMore with a page number, which is
            // passed straight to the API as the page index.
            recView.addOnScrollListener(new EndlessRecyclerOnScrollListener(rLayoutManager)
            {
                @Override
                public void onLoadMore(int current_page)
                {
                    ApiManager.getApiService().matches(null, "played", current_page, null, new Callback<ListWrapper<Match>>()
                    {
                        @Override
                        public void success(ListWrapper<Match> matches, Response response)
                        {
                            // Appends to dataset, the list object handed to the current adapter,
                            // and notifies only the new range. With 10 rows and a page of 10 more,
                            // notifyItemRangeInserted(10, 10) adds rows 10 to 19.
                            int oldSize = dataset.size();
                            dataset.addAll(matches.getData());
                            mAdapter.notifyItemRangeInserted(oldSize, matches.getData().size());
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            ErrorManager.manageError(getActivity(),"matches",error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as PastMatchesFrag, but with the "upcoming" value for every request and adapter,
     * and its own layout and view ids.
     */
    public static class FutureMatchesFrag extends Fragment
    {
        private RecyclerView recView;
        private MatchesAdapter mAdapter;
        private List<Match> dataset;
        private SwipeRefreshLayout swipeLayout;

        /*** factory ***/
        public static FutureMatchesFrag newInstance()
        {
            FutureMatchesFrag frag = new FutureMatchesFrag();
            Bundle args = new Bundle();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            getArguments();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.fragment_matches_future, container,false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);
            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_matches_future_container);
            recView = (RecyclerView) view.findViewById(R.id.fragment_matches_future_rec_view);
            recView.setHasFixedSize(true);

            LinearLayoutManager rLayoutManager = new LinearLayoutManager(getActivity());
            recView.setLayoutManager(rLayoutManager);
            dataset = new ArrayList<>();
            swipeLayout.setOnRefreshListener(() ->
                    ApiManager.getApiService().matches(null, "upcoming", 0, null, new Callback<ListWrapper<Match>>()
                    {
                        @Override
                        public void success(ListWrapper<Match> matches, Response response)
                        {
                            if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                            dataset = matches.getData();
                            mAdapter = new MatchesAdapter(getActivity(), dataset, "upcoming");
                            recView.setAdapter(mAdapter);
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                            ErrorManager.manageError(getActivity(),"matches",error);
                        }
                    }));
            //initial data retrieval
            ApiManager.getApiService().matches(null, "upcoming", 0, null, new Callback<ListWrapper<Match>>()
            {
                @Override
                public void success(ListWrapper<Match> matches, Response response)
                {
                    dataset = matches.getData();
                    mAdapter = new MatchesAdapter(getActivity(), dataset, "upcoming");
                    recView.setAdapter(mAdapter);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    ErrorManager.manageError(getActivity(),"matches",error);
                }
            });

            recView.addOnScrollListener(new EndlessRecyclerOnScrollListener(rLayoutManager)
            {
                @Override
                public void onLoadMore(int current_page)
                {
                    ApiManager.getApiService().matches(null, "upcoming", current_page, null, new Callback<ListWrapper<Match>>()
                    {
                        @Override
                        public void success(ListWrapper<Match> matches, Response response)
                        {
                            int oldSize = dataset.size();
                            dataset.addAll(matches.getData());
                            mAdapter.notifyItemRangeInserted(oldSize, matches.getData().size());
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            ErrorManager.manageError(getActivity(),"matches",error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Lists trainings under two tabs, past and upcoming. onlyFuture picks the tab and is sent to
     * the API as 1 for upcoming and 0 for past.
     */
    public static class TrainingFrag extends Fragment
    {
        private TextView tabPast,tabFuture;
        private RecyclerView recView;
        private TrainingsAdapter mAdapter;
        private List<Training> mDataset;
        private SwipeRefreshLayout swipeLayout;
        /**
         * Starts true, so the upcoming tab is selected and loaded first.
         */
        private boolean onlyFuture = true;

        /*** factory ***/
        public static TrainingFrag newInstance()
        {
            TrainingFrag frag = new TrainingFrag();
            Bundle args = new Bundle();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            getArguments();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.fragment_matches_trainings, container,false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);

            //ini UI
            tabPast = (TextView) view.findViewById(R.id.fragment_matches_trainings_tab_past);
            tabFuture = (TextView) view.findViewById(R.id.fragment_matches_trainings_tab_future);

            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_matches_trainings_container);
            recView = (RecyclerView) view.findViewById(R.id.fragment_matches_trainings_rec_view);
            recView.setHasFixedSize(true);

            LinearLayoutManager rLayoutManager = new LinearLayoutManager(getActivity());
            recView.setLayoutManager(rLayoutManager);

            // Every request reads onlyFuture when it is sent, so pull-to-refresh and paging follow
            // whichever tab is selected at that moment.
            mDataset = new ArrayList<>();
            //ini refresh
            swipeLayout.setOnRefreshListener(() ->
                    ApiManager.getApiService().trainings(null, 0,null,onlyFuture? 1 : 0, new Callback<ListWrapper<Training>>()
                    {
                        @Override
                        public void success(ListWrapper<Training> trainings, Response response)
                        {
                            if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                            mDataset = trainings.getData();
                            mAdapter = new TrainingsAdapter(getActivity(), mDataset, onlyFuture);
                            recView.setAdapter(mAdapter);
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                            ErrorManager.manageError(getActivity(),"trainings",error);
                        }
                    }));

            //ini listeners
            tabPast.setOnClickListener(v ->
            {
                // Switching tab shows the refresh spinner, which loadData's page 0 callback turns
                // off on success or failure.
                onlyFuture = false;
                swipeLayout.setRefreshing(true);
                loadData();
            });

            tabFuture.setOnClickListener(v ->
            {
                onlyFuture = true;
                swipeLayout.setRefreshing(true);
                loadData();
            });

            //initial data retrieval
            loadData();
        }

        // Clears all listeners and adapters and re-fetches the data
        private void loadData()
        {
            // Highlights the tab matching onlyFuture, then sets an empty adapter right away so the
            // other tab's rows disappear while the new page loads.
            tabFuture.setSelected(onlyFuture);
            tabPast.setSelected(!onlyFuture);

            mDataset = new ArrayList<>();
            mAdapter = new TrainingsAdapter(getActivity(), mDataset, onlyFuture);
            recView.setAdapter(mAdapter);

            // All scroll listeners are removed and a new endless listener is added, so each tab
            // switch starts with a fresh listener instead of the one that tracked the previous
            // tab's pages.
            recView.clearOnScrollListeners();
            recView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) recView.getLayoutManager())
            {
                @Override
                public void onLoadMore(int current_page)
                {
                    ApiManager.getApiService().trainings(null, current_page,null,onlyFuture? 1 : 0, new Callback<ListWrapper<Training>>()
                    {
                        @Override
                        public void success(ListWrapper<Training> trainings, Response response)
                        {
                            // Appends to mDataset, the list of the adapter set by the latest page
                            // 0 response, and notifies only the inserted range.
                            int oldSize = mDataset.size();
                            mDataset.addAll(trainings.getData());
                            mAdapter.notifyItemRangeInserted(oldSize, trainings.getData().size());
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            ErrorManager.manageError(getActivity(),"trainings",error);
                        }
                    });
                }
            });

            // Page 0 replaces the empty list and adapter set above. setRefreshing(false) runs
            // unconditionally, which does nothing on the first load, when no spinner was started.
            ApiManager.getApiService().trainings(null, 0, null, onlyFuture ? 1 : 0, new Callback<ListWrapper<Training>>()
            {
                @Override
                public void success(ListWrapper<Training> trainings, Response response)
                {
                    swipeLayout.setRefreshing(false);
                    mDataset = trainings.getData();
                    mAdapter = new TrainingsAdapter(getActivity(), mDataset, onlyFuture);
                    recView.setAdapter(mAdapter);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    swipeLayout.setRefreshing(false);
                    ErrorManager.manageError(getActivity(), "trainings", error);
                }
            });
        }
    }
}
