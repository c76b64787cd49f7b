/*
 * Shows the trainer, the team rating averages and the user's self-rating for the match held by the
 * hosting MatchDetails activity, and lets the user submit a self-rating. onViewCreated only binds
 * the views. updateData, called by the host once mMatch is filled, fills the views and sets the
 * submit handler. That handler shows the activity's progress dialog, sends the chosen value, and
 * dismisses the dialog in either callback. Submitting is enabled only when the match has an
 * athlete record, the athlete was called up, and the status is not "upcoming".
 */
package com.zaldelix.sportsolutions.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldelix.sportsolutions.MatchDetails;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.adapters.SelfRatingSpinnerAdapter;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.Person;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MatchDetails_RatingFragment extends Fragment {

    //views
    private TextView trainerName, teamAvgRatingMatch, teamAvgRatingSeason, selfRatingAvg;
    private ImageView trainerFace;
    private Spinner selfRating;
    private Button selfRatingSubmit;

    private MatchDetails mActivity;

    public MatchDetails_RatingFragment() {
        // required empty constructor
    }

    /**
     * MatchDetails_RatingFragment.newInstance
     * @return An instance of the fragment
     */
    public static MatchDetails_RatingFragment newInstance() {
        MatchDetails_RatingFragment fragment = new MatchDetails_RatingFragment();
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
        // Cleared on detach; the network callbacks below test it before touching the activity.
        this.mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_match_details_rating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //bind views
        trainerName = view.findViewById(R.id.match_details_rating_trainer);
        trainerFace = view.findViewById(R.id.match_details_rating_avatar);
        teamAvgRatingMatch = view.findViewById(R.id.match_details_rating_trainer_match);
        teamAvgRatingSeason = view.findViewById(R.id.match_details_rating_trainer_season);
        selfRating = view.findViewById(R.id.match_details_rating_self_spinner);
        selfRatingSubmit = view.findViewById(R.id.match_details_rating_self_btn);
        selfRatingAvg = view.findViewById(R.id.match_details_rating_self_avg);

    }

    /**
     * updateData() Update the data after the onCreate
     */
    public void updateData() {

        // Setup trainer
        Person trainer = mActivity.mMatch.getTrainer();

        //in case of no trainer available do not show nothing
        if (trainer != null) {
            trainerName.setText(String.format(
                    "%s %s",
                    trainer.getLast_name(),
                    trainer.getFirst_name()));
            // The auth token is appended as a query parameter so the image loader's plain URL
            // request carries the credentials.
            String trainerFaceImage = trainer.getImage()+"?access_token="+ Constants.AUTHTOKEN;
            ImageLoader.getInstance().displayImage(trainerFaceImage, trainerFace, Core.getCore().mDOptions);
        }

        // Setup info
        if (mActivity.mMatch.getTeam_rating_avg() != 0) {
            teamAvgRatingMatch.setText(String.format(
                    Locale.ENGLISH,
                    "%.2f / 5",
                    mActivity.mMatch.getTeam_rating_avg()));
        }
        if (mActivity.mMatch.getTeam_global_average() != 0) {
            teamAvgRatingSeason.setText(String.format(
                    Locale.ENGLISH,
                    "%.2f / 5",
                    mActivity.mMatch.getTeam_global_average()));
        }

        // Fill spinner
        List<String> ratings = Arrays.asList(getResources().getStringArray(R.array.match_details_rating_self_values));
        SelfRatingSpinnerAdapter adapter = new SelfRatingSpinnerAdapter(getActivity(), ratings);
        selfRating.setAdapter(adapter);

        // Check either the user needs to rate himself or not
        if (mActivity.mMatch.getAthlete() != null && mActivity.mMatch.getAthlete().getNot_called() == 0 && !mActivity.STATUS.equals("upcoming")) {
            // The previous rating is formatted with one decimal, so 3.5 becomes "3.5", and it is
            // selected only if an entry has exactly that text; otherwise indexOf returns -1.
            if (mActivity.mMatch.getAthlete().getSelf_rating() != 0) {
                // Select the previously selected value
                selfRating.setSelection(
                        ratings.indexOf(
                                String.format(
                                        Locale.ENGLISH,
                                        "%.1f",
                                        mActivity.mMatch.getAthlete().getSelf_rating())));
            }

            // Send the selected rating on click
            selfRatingSubmit.setOnClickListener(v -> {
                mActivity.progress.show();
                // The selected entry's text is parsed as the rating, so every entry in the array
                // must be a plain number or parseFloat throws NumberFormatException.
                float selected = Float.parseFloat(selfRating.getSelectedItem().toString());
                ApiManager.getApiService().selfRating(mActivity.mMatch.getMatch_id(), selected, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        if (mActivity == null) return; // left before the answer: the screen and its dialog are gone
                        mActivity.progress.dismiss();
                        Toast.makeText(getActivity(), getString(R.string.msg_match_details_rating_submit_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mActivity == null) return;
                        mActivity.progress.dismiss();
                        ErrorManager.manageError(mActivity, "self_rating", error);
                    }
                });
            });
        } else {
            // When rating is not allowed, no click handler is set and the button is disabled and
            // greyed out.
            selfRatingSubmit.setEnabled(false);
            selfRatingSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.general_gray_light));
        }

        // Update the average in any case
        if (mActivity.mMatch.getSelf_rating_avg() != 0) {
            selfRatingAvg.setText(String.format(
                    Locale.ENGLISH,
                    "%.2f / 5",
                    mActivity.mMatch.getSelf_rating_avg()));
        }
    }
}
