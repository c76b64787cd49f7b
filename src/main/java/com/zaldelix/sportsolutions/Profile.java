/*
 * Shows the signed-in user's profile in a four-tab pager: general details, medical data, match
 * statistics and daily sleep ratings. onCreate builds the toolbar and pager first, then asks the
 * API for the current person. On success the result is stored in the static mPersonData, and the
 * first three tabs read it in their updateData methods, which run after the pager has been posted
 * to. On failure a dialog shows a message chosen from the Retrofit error kind and the server's
 * reply, and a 401 status makes the OK button log out. The sleep-rating tab loads and saves its
 * own data per date, and the date picker hands the chosen date back to it through static fields.
 */
package com.zaldelix.sportsolutions;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.Injury;
import com.zaldelix.sportsolutions.data.Person;
import com.zaldelix.sportsolutions.data.Team;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.Help;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Host activity; every tab reads the person loaded here, except the sleep tab, which calls the API
 * on its own.
 */
public class Profile extends WRActivity {

    /**
     * Gives the anonymous Retrofit callbacks and lambdas a reference to the activity, because
     * inside them plain this is the callback object.
     */
    private Profile mActivity = this;
    private Toolbar mToolbar;
    private PagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ImageView uAvatar;

    /**
     * Static and null until the me() request succeeds; each updateData dereferences it, so none of
     * them may run before the success callback has stored a value.
     */
    private static Person mPersonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up the toolbar, avatar and pager.
        setContentView(R.layout.activity_profile);

        // Runs before the request is sent so that uAvatar, mViewPager and mAdapter are set when
        // the callback uses them.
        initViews();

        // Asynchronous request for the signed-in person; both branches below update views, relying
        // on Retrofit's default of running callbacks on the main thread.
        ApiManager.getApiService().me(new Callback<Person>() {
            @Override
            public void success(Person data, Response response) {

                // Must be stored before the posted runnable below runs, because each updateData
                // reads this static field rather than a parameter.
                mPersonData = data;

                // The access token is added as a query parameter so the image request is
                // authorised; Core's shared display options control caching and placeholders.
                ImageLoader.getInstance().displayImage(data.getImage() + "?access_token=" + Constants.AUTHTOKEN, uAvatar, Core.getCore().mDOptions);

                // The casts assume positions 0, 1 and 2 hold GeneralInfoFrag, MedicInfoFrag and
                // ProfileStatsFragment, the same order getItem uses, and each updateData writes to
                // views bound in that fragment's onViewCreated.
                mViewPager.post(() -> {
                    // the pages shown: after a restart the pager keeps the restored ones
                    ((GeneralInfoFrag)mAdapter.instantiateItem(mViewPager, 0)).updateData();
                    ((MedicInfoFrag)mAdapter.instantiateItem(mViewPager, 1)).updateData();
                    ((ProfileStatsFragment)mAdapter.instantiateItem(mViewPager, 2)).updateData();
                });

            }

            @Override
            public void failure(RetrofitError error) {
                // Starts with a plain OK button that only dismisses; the 401 branch below replaces
                // this listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setNeutralButton(Profile.this.getString(R.string.ui_ok), (dialog, which) -> {
                    dialog.dismiss();
                });
                //Retrieve the error kind
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    builder.setMessage(Profile.this.getString(R.string.msg_error_no_connection));
                }
                else {
                    builder.setMessage(Profile.this.getString(R.string.msg_error_generic)); // unless the server says what went wrong
                    try {
                        // Expects a JSON body with "message" and "status_code"; org.json throws
                        // JSONException if either key is missing, and the generic message set
                        // above then stays.
                        JSONObject err = Help.responseToJSONObject(error.getResponse());
                        String errMessage = err.getString("message");
                        int errStatusCode = err.getInt("status_code");
                        // Runs only after both keys were read, so a body that has a message but no
                        // status_code still shows the generic text.
                        builder.setMessage(errMessage);
                        if (errStatusCode == 401) {
                            // Setting the neutral button again replaces the plain dismiss, so for
                            // a 401 tapping OK calls Help.logout.
                            builder.setNeutralButton(Profile.this.getString(R.string.ui_ok), (dialog, which) -> Help.logout(mActivity));
                        }
                    } catch (JSONException ex) {
                        Help.e("Error while getting error @_@: ");
                        ex.printStackTrace();
                    }
                }
                // Built once, after the message and button are final, so the dialog shows
                // whichever text and listener were set last.
                AlertDialog alert = builder.create();
                alert.show();

            }
        });


    }

    /**
     * Binds the toolbar, avatar and pager, then connects the adapter and tab indicator; onCreate
     * calls it before any data exists.
     */
    private void initViews() {

        mToolbar = (Toolbar) findViewById(R.id.topbar);
        uAvatar = (ImageView) findViewById(R.id.profile_avatar);

        TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.profile_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.profile_pager);

        // The toolbar becomes the action bar with its title hidden; the null check covers the case
        // where no action bar is returned.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow behaves the same as the system back button.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // With four pages and a limit of 3, every page stays within the limit of whichever page is
        // current, so no tab fragment is destroyed and the views filled once by updateData are
        // kept.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The indicator builds its tabs from the adapter's getPageTitle, so it must be attached
        // after setAdapter.
        mIndicator.setViewPager(mViewPager);

    }

    /**
     * Shows the sleep-date picker under the tag "selectSleepDate" in the given fragment manager.
     */
    public static void showDateDialog(FragmentManager manager) {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.show(manager, "selectSleepDate");
    }

    /**
     * Date picker whose only effect is to pass the chosen date to
     * SleepRatingsFragment.setSleepRatingDate; that static method uses the sleep tab's views, so
     * the tab's view must already exist.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
            // conversion is needed.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month stays zero-based here and is passed unchanged to Calendar.set in
            // setSleepRatingDate.
            SleepRatingsFragment.setSleepRatingDate(year, month, day);
        }
    }

    /**
     * Sleep-rating tab. Its views, dialog, dates and edit flag are static so the static
     * setSleepRatingDate, called from the date picker, can reach them; each new view creation
     * overwrites them.
     */
    public static class SleepRatingsFragment extends Fragment {

        /**
         * Static view references set in onViewCreated; setSleepRatingDate writes to them, so it
         * needs that method to have run.
         */
        private static TextView ratingDate, ratingValue;
        private Spinner ratingSpinner;
        private Button ratingSubmit;
        private static ProgressDialog progress;
        /**
         * Chooses the request on submit: true means a rating exists for the selected date and is
         * updated with PUT; false means a new one is created with POST.
         */
        private static boolean editingRating;

        /**
         * Date sent to the API, year-month-day with a dash separator; the shared static instance
         * is used only from main-thread code here.
         */
        private static SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        /**
         * Date shown to the user, day/month/year.
         */
        private static SimpleDateFormat localFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        /**
         * The same selected date in both patterns, kept together; empty until onViewCreated sets
         * today.
         */
        private static String selectedDateLocal = "", selectedDateServer = "";

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        public static SleepRatingsFragment newInstance() {

            SleepRatingsFragment f = new SleepRatingsFragment();

            Bundle args = new Bundle();

            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_profile_sleep_rating, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Built once per view and stored statically so setSleepRatingDate can show it too;
            // cancelable is false, so only a callback's dismiss closes it.
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.ui_loading));
            progress.setCancelable(false);
            progress.setIndeterminate(true);

            ratingDate = (TextView) view.findViewById(R.id.profile_sleeprating_date_label);
            ratingValue = (TextView) view.findViewById(R.id.profile_sleeprating_rating_current);

            ratingSpinner = (Spinner) view.findViewById(R.id.profile_sleeprating_rating_spinner);
            ratingSubmit = (Button) view.findViewById(R.id.profile_sleeprating_rating_btn);

            // Both strings start at today, so the first load and a submit without picking a date
            // both use the current date.
            selectedDateLocal = localFormat.format(Calendar.getInstance().getTime());
            selectedDateServer = serverFormat.format(Calendar.getInstance().getTime());
            ratingDate.setText(selectedDateLocal);

            progress.show();

            // Fetches the rating for the selected date; an empty map means none is stored.
            ApiManager.getApiService().sleepRating(selectedDateServer, new Callback<HashMap<String, Object>>() {
                @Override
                public void success(HashMap<String, Object> data, Response response) {
                    progress.dismiss();
                    // An empty reply sets the flag false, so the next submit POSTs; a reply with
                    // data sets it true, so the next submit PUTs.
                    editingRating = !data.isEmpty();
                    if (editingRating) {
                        // The cast expects "value" to arrive as a Double; "%.0f" prints it without
                        // decimals, so 7.0 shows as "7".
                        ratingValue.setText(String.format(Locale.getDefault(), "%.0f", (Double) data.get("value")));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure only closes the dialog, leaving the edit flag and the shown rating
                    // as they were.
                    progress.dismiss();
                }
            });

            // Tapping the date label opens the picker through the activity's fragment manager.
            ratingDate.setOnClickListener(v -> showDateDialog(getActivity().getSupportFragmentManager()));

            ratingSubmit.setOnClickListener(v -> {

                progress.show();

                // Spinner entries are strings parsed as numbers, so "8" becomes 8.0f; an entry
                // that is not numeric would throw NumberFormatException.
                float value = Float.parseFloat((String) ratingSpinner.getSelectedItem());

                // The flag set by the last successful load decides between updating and creating
                // the rating for selectedDateServer.
                if (editingRating) {

                    ApiManager.getApiService().putSleepRating(selectedDateServer, value, new Callback<HashMap<String, Object>>() {
                        @Override
                        public void success(HashMap<String, Object> data, Response response) {
                            progress.dismiss();
                            // Shows the value the server returned, not the value just chosen in
                            // the spinner.
                            ratingValue.setText(String.format(Locale.getDefault(), "%.0f", (Double) data.get("value")));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progress.dismiss();
                        }
                    });

                } else {

                    ApiManager.getApiService().postSleepRating(selectedDateServer, value, new Callback<HashMap<String, Object>>() {
                        @Override
                        public void success(HashMap<String, Object> data, Response response) {
                            progress.dismiss();
                            // Shows the value the server returned for the new rating.
                            ratingValue.setText(String.format(Locale.getDefault(), "%.0f", (Double) data.get("value")));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progress.dismiss();
                        }
                    });

                }

            });

        }

        /**
         * Called by the date picker. It rebuilds the selected date in both formats, updates the
         * label and reloads that date's rating from the server.
         */
        public static void setSleepRatingDate(int year, int month, int day) {

            // Starts from the current time, so only year, month and day change; the time of day is
            // kept, but neither format prints it.
            Calendar c = Calendar.getInstance();

            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);

            selectedDateLocal = localFormat.format(c.getTime());
            selectedDateServer = serverFormat.format(c.getTime());

            // Provisional flag: true only when the chosen date is today. A successful load below
            // replaces it, but after a failed load this value decides between PUT and POST.
            editingRating = localFormat.format(Calendar.getInstance().getTime()).equals(selectedDateLocal);

            ratingDate.setText(selectedDateLocal);

            // Uses the static dialog created in onViewCreated, so it needs the sleep tab's view to
            // exist.
            progress.show();

            ApiManager.getApiService().sleepRating(selectedDateServer, new Callback<HashMap<String, Object>>() {
                @Override
                public void success(HashMap<String, Object> data, Response response) {
                    progress.dismiss();
                    // Same rule as the first load: whether the reply map has any entries decides
                    // the edit flag.
                    editingRating = !data.isEmpty();
                    if (editingRating) {
                        ratingValue.setText(String.format(Locale.getDefault(), "%.0f", (Double) data.get("value")));
                    } else {
                        // Unlike the first load, a date with no rating replaces the old value with
                        // this placeholder text, so the previous date's rating is not left on
                        // screen.
                        ratingValue.setText("S.V.");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progress.dismiss();
                }
            });

        }

    }

    /**
     * Statistics tab; onViewCreated binds the views and updateData fills them from mPersonData.
     */
    public static class ProfileStatsFragment extends Fragment {

        private TextView minutesPlayed;
        private TextView minutesPlayedEntering;
        private TextView avgSelfRating;
        private TextView matchesAsSubstitute;
        private TextView matchesNotCalled;
        private TextView scores;
        private TextView scoresLabel;
        private TextView yellowCards;
        private TextView redCards;
        private TextView matchesPlayed;
        private TextView matchesFromFirstMinute;

        public static ProfileStatsFragment newInstance() {

            ProfileStatsFragment f = new ProfileStatsFragment();

            Bundle args = new Bundle();

            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_profile_stats, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            avgSelfRating = (TextView) view.findViewById(R.id.fragment_profile_avg_self_rating);
            matchesPlayed = (TextView) view.findViewById(R.id.fragment_profile_matches_played);
            matchesFromFirstMinute = (TextView) view.findViewById(R.id.fragment_profile_matches_from_first);
            matchesAsSubstitute = (TextView) view.findViewById(R.id.fragment_profile_matches_as_substitute);
            matchesNotCalled = (TextView) view.findViewById(R.id.fragment_profile_matches_not_called);
            minutesPlayed = (TextView) view.findViewById(R.id.fragment_profile_minutes_played);
            minutesPlayedEntering = (TextView) view.findViewById(R.id.fragment_profile_minutes_played_entering);
            scores = (TextView) view.findViewById(R.id.fragment_profile_scores);
            scoresLabel = (TextView) view.findViewById(R.id.fragment_profile_scores_label);
            yellowCards = (TextView) view.findViewById(R.id.fragment_profile_yellow_cards);
            redCards = (TextView) view.findViewById(R.id.fragment_profile_red_cards);

        }

        /**
         * Shows the person's stats, or " - " in each value field when the stats object is null.
         */
        public void updateData() {

            Person.Stats stats = mPersonData.getStats();

            if (stats != null) {

                // Role is taken from the first team only; with no teams the role is "", which
                // takes the non-goalkeeper branch.
                Team team = mPersonData.getTeams().getData().isEmpty() ? null : mPersonData.getTeams().getData().get(0);
                String teamRole = team != null ? team.getRole() : "";
                // For the role "goalkeeper" the label is changed and goals taken are shown; every
                // other role shows goals scored under the layout's own label.
                if (teamRole.equals("goalkeeper")) {
                    scoresLabel.setText("Goal subiti");
                    scores.setText(String.format(Locale.getDefault(), "%d", stats.getGoal_taken()));
                } else {
                    scores.setText(String.format(Locale.getDefault(), "%d", stats.getGoals_count()));
                }

                // Two decimals, so an average of 6.456 is shown as "6.46".
                avgSelfRating.setText(String.format(Locale.getDefault(), "%.2f", stats.getSelf_rating_avg()));
                matchesPlayed.setText(String.format(Locale.getDefault(), "%d", stats.getMatches_count()));
                matchesFromFirstMinute.setText(String.format(Locale.getDefault(), "%d", stats.getMatches_from_first_minute_count()));
                matchesAsSubstitute.setText(String.format(Locale.getDefault(), "%d", stats.getMatches_played_as_substitute_count()));
                matchesNotCalled.setText(String.format(Locale.getDefault(), "%d", stats.getMatches_as_not_called_count()));
                minutesPlayed.setText(String.format(Locale.getDefault(), "%d", stats.getMinutes_played()));
                minutesPlayedEntering.setText(String.format(Locale.getDefault(), "%d", stats.getMinutes_played_as_substitute()));
                yellowCards.setText(String.format(Locale.getDefault(), "%d", stats.getYellow_cards_count()));
                redCards.setText(String.format(Locale.getDefault(), "%d", stats.getRed_cards_count()));

            } else {
                avgSelfRating.setText(" - ");
                matchesPlayed.setText(" - ");
                minutesPlayed.setText(" - ");
                minutesPlayedEntering.setText(" - ");
                matchesAsSubstitute.setText(" - ");
                matchesNotCalled.setText(" - ");
                scores.setText(" - ");
                yellowCards.setText(" - ");
                redCards.setText(" - ");
            }

        }

    }

    /**
     * Medical tab. updateData shows body, document and injury data and decides whether the
     * menstruation controls are shown; the button stores a new menstruation date on the server.
     */
    public static class MedicInfoFrag extends Fragment {

        private TextView weightView;
        private TextView heightView;
        private TextView bloodGroupView;
        private TextView hcExpDateView;
        private TextView hvExpDateView;
        private TextView bmiView;
        private TextView menstruationDate;
        private TextView menstruationDateLabel;
        private LinearLayout injuryContainer;
        private Button menstrualButton;

        private ProgressDialog progress;

        /**
         * Holds the instance most recently created by newInstance.
         */
        private static MedicInfoFrag medicInfoFrag;

        public static MedicInfoFrag newInstance() {

            MedicInfoFrag f = new MedicInfoFrag();

            Bundle args = new Bundle();

            // Each call replaces the static reference with the newest instance.
            medicInfoFrag = f;

            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_profile_medic, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            weightView = (TextView) view.findViewById(R.id.fragment_profile_weight);
            heightView = (TextView) view.findViewById(R.id.fragment_profile_height);
            bloodGroupView = (TextView) view.findViewById(R.id.fragment_profile_blood_group);
            hcExpDateView = (TextView) view.findViewById(R.id.fragment_profile_hc_exp_date);
            hvExpDateView = (TextView) view.findViewById(R.id.fragment_profile_hv_exp_date);
            bmiView = (TextView) view.findViewById(R.id.fragment_profile_bmi);
            injuryContainer = (LinearLayout) view.findViewById(R.id.fragment_profile_injury_container);
            menstrualButton = (Button) view.findViewById(R.id.btn_communicate_menstruation);
            menstruationDate = (TextView) view.findViewById(R.id.fragment_medic_menstruation_date);
            menstruationDateLabel = (TextView) view.findViewById(R.id.label_medic_menstruation_date);


            // Hidden until updateData has checked gender, age and the stored date.
            menstrualButton.setVisibility(View.GONE);
            menstruationDate.setVisibility(View.GONE);
            menstruationDateLabel.setVisibility(View.GONE);


            menstrualButton.setOnClickListener(view1 -> storeMenstrualData());


        }

        /**
         * Age in whole years: the difference in years, minus one if this year's birthday has not
         * yet come. For example, a difference of 20 with the birthday on day 20 of the current
         * month and today being day 10 gives 19.
         */
        private int calculateAge(final Date birthDate) {
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthDate);
            int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            boolean beforeBirthday = now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH));
            return beforeBirthday ? years - 1 : years;
        }

        /**
         * Shows a fresh non-cancelable progress dialog, sends the request, then on success shows
         * today's date in the tab; both outcomes end with an alert.
         */
        private void storeMenstrualData() {
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.ui_loading));
            progress.setCancelable(false);
            progress.setIndeterminate(true);

            progress.show();
            // Sends only the user id; the request carries no date, and on success the tab shows
            // the device's current date.
            ApiManager.getApiService().storeMenstrualData(mPersonData.getUser_id(), new Callback<HashMap<String, Object>>() {
                @Override
                public void success(HashMap<String, Object> data, Response response) {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    progress.dismiss();
                    menstruationDate.setText(format.format(new Date()));
                    showAlert(getString(R.string.menstrual_data_success));
                }

                @Override
                public void failure(RetrofitError error) {
                    progress.dismiss();
                    showAlert(getString(R.string.menstrual_data_error));
                }
            });
        }

        /**
         * One-button alert on the fragment's activity; OK only dismisses it.
         */
        private void showAlert(String message) {
            new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                }
            ).show();
        }

        /**
         * Fills the tab from mPersonData. Birth date and gender are used without null checks, so
         * both must be present; the two expiry dates are optional.
         */
        public void updateData() {

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            // One decimal followed by the unit string, so a weight of 72 shows as "72.0" plus the
            // unit.
            weightView.setText(String.format(Locale.getDefault(), "%.1f %s", mPersonData.getWeight(), getString(R.string.measuring_unit_weight)));
            heightView.setText(String.format(Locale.getDefault(), "%.1f %s", mPersonData.getHeight(), getString(R.string.measuring_unit_height)));
            bloodGroupView.setText(mPersonData.getBlood_group());

            // A null expiry date leaves the view with its layout text instead of throwing in
            // format.
            if (mPersonData.getHealth_card_expiration_date() != null) {
                hcExpDateView.setText(format.format(mPersonData.getHealth_card_expiration_date()));
            }

            if (mPersonData.getHealth_visit_expiration_date() != null) {
                hvExpDateView.setText(format.format(mPersonData.getHealth_visit_expiration_date()));
            }

            int age = calculateAge(mPersonData.getBirth_date());

            // The controls appear only for gender "F" aged 15 or over; at 14 they stay hidden.
            if (mPersonData.getGender().equals("F") && age >= 15) {
                menstrualButton.setVisibility(View.VISIBLE);
                menstruationDate.setVisibility(View.VISIBLE);
                menstruationDateLabel.setVisibility(View.VISIBLE);
            }

            // This check runs whether or not the gender and age test passed, so whenever a date is
            // stored it alone decides the button's visibility.
            if (mPersonData.getMenstruationDate() != null) {
                menstruationDate.setText(format.format(mPersonData.getMenstruationDate()));
                long diff = (System.currentTimeMillis() - mPersonData.getMenstruationDate().getTime()) / (60 * 60 * 24 * 1000); // days since the stored date
                // The division drops the fraction, so 4 days and 23 hours counts as 4 and hides
                // the button, while 5 full days shows it.
                if (diff <= 4) {
                    Log.v("DAYS2", diff+"");
                    menstrualButton.setVisibility(View.GONE);
                } else {
                    menstrualButton.setVisibility(View.VISIBLE);
                }
            }

            // Two decimals, so a BMI of 22.456 is shown as "22.46".
            bmiView.setText(String.format(Locale.getDefault(), "%.2f", mPersonData.getBmi()));

            // Adds one row per injury to whatever the container already holds.
            for (Injury injury : mPersonData.getInjuries().getData()) {

                // The parent is passed for layout parameters but not attached here; addView below
                // attaches the row.
                View curInjuryView = LayoutInflater.from(getActivity()).inflate(R.layout.row_profile_injury, injuryContainer, false);

                TextView date = (TextView) curInjuryView.findViewById(R.id.row_profile_injury_date);
                TextView gravity = (TextView) curInjuryView.findViewById(R.id.row_profile_injury_gravity);
                TextView type = (TextView) curInjuryView.findViewById(R.id.row_profile_injury_type);

                date.setText(format.format(injury.getDate()));
                gravity.setText(injury.getGravity_name());
                // The neutral indicator is tinted with a colour filter built from the injury's
                // colour, then placed to the left of the severity text.
                Drawable ic = ContextCompat.getDrawable(getActivity(), R.drawable.injury_indicator_neutral);
                ic.setColorFilter(Help.getColorFilter(injury.getColor()));
                gravity.setCompoundDrawablesWithIntrinsicBounds(ic, null, null, null);
                type.setText(injury.getType());

                injuryContainer.addView(curInjuryView);

            }

        }
    }

    /**
     * General-details tab; onViewCreated binds the views and updateData copies the person's fields
     * into them.
     */
    public static class GeneralInfoFrag extends Fragment {

        private TextView lastNameView;
        private TextView firstNameView;
        private TextView birthDateView;
        private TextView birthLocationView;
        private TextView residenceAddressView;
        private TextView genderView;
        private TextView roleView;
        private TextView dominantLimbView;
        private TextView numberView;
        private TextView cardTypeView;
        private TextView cardNumberView;
        private TextView emailView;
        private TextView phoneView;
        private TextView socialView;

        public static GeneralInfoFrag newInstance() {

            GeneralInfoFrag f = new GeneralInfoFrag();

            Bundle args = new Bundle();

            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_profile_general, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            lastNameView = (TextView) view.findViewById(R.id.fragment_profile_lastname);
            firstNameView = (TextView) view.findViewById(R.id.fragment_profile_firstname);
            birthDateView = (TextView) view.findViewById(R.id.fragment_profile_birthdate);
            birthLocationView = (TextView) view.findViewById(R.id.fragment_profile_birthlocation);
            residenceAddressView = (TextView) view.findViewById(R.id.fragment_profile_residenceaddress);
            genderView = (TextView) view.findViewById(R.id.fragment_profile_gender);
            roleView = (TextView) view.findViewById(R.id.fragment_profile_role);
            dominantLimbView = (TextView) view.findViewById(R.id.fragment_profile_dominant_limb);
            numberView = (TextView) view.findViewById(R.id.fragment_profile_number);
            cardTypeView = (TextView) view.findViewById(R.id.fragment_profile_card_type);
            cardNumberView = (TextView) view.findViewById(R.id.fragment_profile_card_number);
            emailView = (TextView) view.findViewById(R.id.fragment_profile_email);
            phoneView = (TextView) view.findViewById(R.id.fragment_profile_phone);
            socialView = (TextView) view.findViewById(R.id.fragment_profile_social);

        }

        /**
         * Formats the birth date without a null check, so it must be present; the role is set only
         * when the person has at least one team.
         */
        public void updateData() {

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            firstNameView.setText(mPersonData.getFirst_name());
            lastNameView.setText(mPersonData.getLast_name());
            birthDateView.setText(format.format(mPersonData.getBirth_date()));
            birthLocationView.setText(mPersonData.getBirth_place());
            residenceAddressView.setText(mPersonData.getResidence_address());
            genderView.setText(mPersonData.getGender());
            // With no teams the role view keeps its layout text; otherwise the first team's role
            // is shown, the same team the stats tab uses.
            if (mPersonData.getTeams().getData().size() > 0) {
                roleView.setText(mPersonData.getTeams().getData().get(0).getRole());
            }
            dominantLimbView.setText(mPersonData.getDominant_limb());
            numberView.setText(mPersonData.getNumber());
            cardTypeView.setText(mPersonData.getCard_type());
            cardNumberView.setText(mPersonData.getCard());
            emailView.setText(mPersonData.getEmail());
            phoneView.setText(mPersonData.getPhone());
            socialView.setText(mPersonData.getSocial());

        }

    }

    /**
     * Builds the four tabs up front and returns them by position. After a restart the state
     * adapter hands back restored fragments instead of these fields, which is why onCreate gets
     * the pages through instantiateItem.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        private GeneralInfoFrag generalInfo;
        private MedicInfoFrag medicInfo;
        private SleepRatingsFragment sleepRatings;
        private ProfileStatsFragment profileStats;

        /**
         * Order matters only through getItem; the fields are filled once, here.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            generalInfo = GeneralInfoFrag.newInstance();
            medicInfo = MedicInfoFrag.newInstance();
            profileStats = ProfileStatsFragment.newInstance();
            sleepRatings = SleepRatingsFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position from 3 upward falls to the sleep-rating title.
            if (position == 0) {
                return Profile.this.getString(R.string.fragment_profile_general);
            } else if (position == 1) {
                return Profile.this.getString(R.string.fragment_profile_medic);
            } else if (position == 2) {
                return Profile.this.getString(R.string.fragment_profile_stats);
            } else {
                return Profile.this.getString(R.string.fragment_profile_sleep_rating);
            }
        }

        @Override
        public Fragment getItem(final int position) {
            // Positions must match the casts in onCreate: 0 general, 1 medical, 2 stats, and
            // anything else the sleep tab.
            if (position == 0) {
                return generalInfo;
            } else if (position == 1) {
                return medicInfo;
            } else if (position == 2) {
              return profileStats;
            } else {
              return sleepRatings;
            }
        }

        @Override
        public int getCount() {
            // Must agree with the branches of getItem and getPageTitle, and with the offscreen
            // limit in initViews that keeps all pages alive.
            return 4;
        }

    }

}
