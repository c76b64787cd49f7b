/*
 * Shows the header (team names and score) and the event timeline of the match held by the hosting
 * MatchDetails activity. onAttach caches the activity, and onViewCreated binds the views and shows
 * a participation lock when the activity's PARTICIPATED is false. updateData is called by the host
 * once mMatch is filled. It writes the header, then rebuilds the event list with start and end
 * markers, an optional summary footer and sticky headers per match period. updateData needs the
 * views bound and the fragment attached, since it dereferences mActivity and the views directly.
 */
package com.zaldelix.sportsolutions.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omashano.listwrapper.ListWrapper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zaldelix.sportsolutions.MatchDetails;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.adapters.MatchInfoAdapter;
import com.zaldelix.sportsolutions.data.MatchEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatchDetails_InfoFragment extends Fragment {

    //views
    private TextView localTeamName, score, awayTeamName, participationLock;
    private RecyclerView mRecView;

    //adapter & dataset
    private MatchInfoAdapter mAdapter;
    /**
     * The list handed to the adapter; it starts empty in onViewCreated and is replaced or appended
     * to by updateData.
     */
    private List<MatchEvent> mDataset;

    private MatchDetails mActivity;

    public MatchDetails_InfoFragment() {
       // required empty constructor
    }

    /**
     * MatchDetails_InfoFragment.newInstance
     * @return An instance of the fragment
     */
    public static MatchDetails_InfoFragment newInstance() {
        MatchDetails_InfoFragment fragment = new MatchDetails_InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // To keep activity reference updated
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity is not MatchDetails.
        mActivity = (MatchDetails) getActivity();
    }

    // To keep activity reference updated
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so updateData must not be called after the fragment has been
        // detached.
        this.mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_details_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //bind views
        localTeamName = view.findViewById(R.id.match_details_info_team_name_local);
        score = view.findViewById(R.id.match_details_info_score);
        awayTeamName = view.findViewById(R.id.match_details_info_team_name_away);
        participationLock = view.findViewById(R.id.match_details_info_participation);
        mRecView = view.findViewById(R.id.match_details_info_recview);
        mRecView.setHasFixedSize(true);

        //initialize the layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecView.setLayoutManager(llm);

        //initialize the dataset
        mDataset = new ArrayList<>();

        // check if this user participated and hid the fields
        if (!mActivity.PARTICIPATED) {
            participationLock.setVisibility(View.VISIBLE);
        } else
            participationLock.setVisibility(View.GONE);

    }

    /**
     * updateData() Update the data after the onCreate
     */
    public void updateData() {

        // fill header with data
        if (mActivity.mMatch.isAway()){
            localTeamName.setText(mActivity.mMatch.getOpponent_team_name());
            awayTeamName.setText(mActivity.mMatch.getClub_name());
            score .setText(
                    String.format(Locale.getDefault(),
                            "%d - %d",
                            mActivity.mMatch.getOpponent_score(),
                            mActivity.mMatch.getScore())
            );
        }else{
            localTeamName.setText(mActivity.mMatch.getClub_name());
            awayTeamName.setText(mActivity.mMatch.getOpponent_team_name());
            score .setText(String.format(
                    Locale.getDefault(), "%d - %d",
                    mActivity.mMatch.getScore(),
                    mActivity.mMatch.getOpponent_score()));
        }

        // if wrapper events is not empty
        ListWrapper<MatchEvent> events = mActivity.mMatch.getEvents();
        // With no events wrapper or an empty event list, this block is skipped and only the footer
        // block below can set an adapter.
        if (events != null && mActivity.mMatch.getEvents().getData().size() > 0) {
            mDataset = mActivity.mMatch.getEvents().getData();

            // add 'start' indicator
            MatchEvent me = new MatchEvent();
            me.setType("start");
            me.setTeam_match_time_id(mDataset.get(0).getTeam_match_time_id());
            me.setTeam_match_time_name(mDataset.get(0).getTeam_match_time_name());

            // add 'end' indicator
            MatchEvent me1 = new MatchEvent();
            // The end marker gets no period; the header loops skip it by type.
            me1.setType("end");

            mDataset.add(0, me);
            mDataset.add(me1);

            // arrays
            List<Integer> headersInt = new ArrayList<>();
            List<String> headersStr = new ArrayList<>();
            int index = -1;

            // check for all events in dataset if it has to be inserted or not in the header
            for (MatchEvent m :mDataset) {
                if (m.getType().equals("end"))
                    continue;
                if (m.getTeam_match_time_id() != index) {
                    index = m.getTeam_match_time_id();
                    headersInt.add(mDataset.indexOf(m));
                    headersStr.add(m.getTeam_match_time_name());
                } else
                    headersStr.add(null);
            }

            // init adapter with data and layout manager
            mAdapter = new MatchInfoAdapter(
                    getActivity(),
                    mDataset,
                    headersInt,
                    headersStr,
                    mActivity.mMatch.isAway());
            mRecView.setAdapter(mAdapter);
            StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(mAdapter);
            // Removes the decoration at index 0, which is the sticky-header decoration from an
            // earlier call because this fragment adds no other; without it the old headers would
            // be drawn on top of the new ones.
            if (mRecView.getItemDecorationCount() > 0) mRecView.removeItemDecorationAt(0); // the headers of the previous adapter
            mRecView.addItemDecoration(decoration);
        }
        // append the match summary as footer
        if(mActivity.mMatch.getSummary()!=null && mActivity.mMatch.getSummary().length()>0){
            MatchEvent me2 = new MatchEvent();
            me2.setType("footer");
            me2.setName(mActivity.mMatch.getSummary());
            if(mDataset==null)
                mDataset = new ArrayList<>();
            mDataset.add(me2);

            // arrays
            List<Integer> headersInt = new ArrayList<>();
            List<String> headersStr = new ArrayList<>();
            int index = -1;

            // check for all events in dataset if it has to be inserted or not in the header
            for (MatchEvent m : mDataset) {
                if (m.getType().equals("end"))
                    continue;
                if (m.getTeam_match_time_id() != index) {
                    index = m.getTeam_match_time_id();
                    headersInt.add(mDataset.indexOf(m));
                    headersStr.add(m.getTeam_match_time_name());
                } else
                    headersStr.add(null);
            }

            // init adapter with data and layout manager
            mAdapter = new MatchInfoAdapter(
                    getActivity(),
                    mDataset,
                    headersInt,
                    headersStr,
                    mActivity.mMatch.isAway());
            mRecView.setAdapter(mAdapter);
            StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(mAdapter);
            if (mRecView.getItemDecorationCount() > 0) mRecView.removeItemDecorationAt(0); // the headers of the previous adapter
            mRecView.addItemDecoration(decoration);
        }
    }
}
