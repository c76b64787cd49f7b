/*
 * Shows and edits one player's load figures for a single match inside the MatchDetails screen. A
 * played match has a Borg rating; an upcoming match has GQR, TIA, five questionnaire scores from 1
 * to 7 and a pain location. onViewCreated binds the views, adds watchers that recolour each field
 * as it changes, wires the info icons to LegendDialogFragment and hides the sections that do not
 * fit the host's STATUS. updateData loads stored values through ApiManager on a background task
 * and fills the fields. The submit button validates them and hands them to saveData, which posts
 * them back. Both read the host's PARTICIPATED, STATUS, mMatch and progress through mActivity,
 * which is set only between onAttach and onDetach.
 */
package com.zaldelix.sportsolutions.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zaldelix.sportsolutions.MatchDetails;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.dialogs.LegendDialogFragment;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.Help;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment keeps no copy of the values, so between updateData, user edits and submit the text
 * fields are the only record of them.
 */
public class MatchDetails_TrainingLoadFragment extends Fragment
{

    /**
     * These target keys go to the legend dialog and come back in its result. applyLegendValue
     * switches on them to pick the field to fill, so each must stay distinct.
     */
    private static final String LEGEND_TARGET_BORG = "match_legend_borg";
    private static final String LEGEND_TARGET_GQR = "match_legend_gqr";
    private static final String LEGEND_TARGET_TIA = "match_legend_tia";
    private static final String LEGEND_TARGET_SLEEP = "match_legend_sleep";
    private static final String LEGEND_TARGET_PHYSIC = "match_legend_physic";
    private static final String LEGEND_TARGET_MENTAL = "match_legend_mental";
    private static final String LEGEND_TARGET_PAIN = "match_legend_pain";
    private static final String LEGEND_TARGET_TIREDNESS = "match_legend_tiredness";

    /**
     * The argument bundle is empty because the fragment takes its match, status and participation
     * from the host activity.
     */
    public static MatchDetails_TrainingLoadFragment newInstance()
    {
        MatchDetails_TrainingLoadFragment fragment = new MatchDetails_TrainingLoadFragment();
        Bundle                            args     = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a MatchDetails, or the cast throws ClassCastException. onDetach clears
        // the reference, so code that runs after detach sees null.
        mActivity = (MatchDetails) getActivity();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Receives picks from LegendDialogFragment on the parent fragment manager. With this
        // fragment as lifecycle owner, results arrive only while it is at least started, and the
        // listener is removed when it is destroyed.
        getParentFragmentManager().setFragmentResultListener(LegendDialogFragment.REQUEST_KEY, this, (requestKey, result) -> {
            if (result == null)
            {
                return;
            }

            String target = result.getString(LegendDialogFragment.RESULT_TARGET_KEY);
            String value  = result.getString(LegendDialogFragment.RESULT_VALUE_KEY);

            // Both parts must be present. An empty value string still passes and clears the
            // matching field.
            if (!TextUtils.isEmpty(target) && value != null)
            {
                applyLegendValue(target, value);
            }
        });

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_match_details_borg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // This overlay is made visible further down when the player did not take part in the
        // match.
        participationLock = view.findViewById(R.id.match_details_trainingloads_not_participated);

        borgWrapper = view.findViewById(R.id.match_details_borg_wrapper);
        gqrWrapper = view.findViewById(R.id.match_details_gqr_wrapper);
        tiaWrapper = view.findViewById(R.id.match_details_tia_wrapper);
        sleepWrapper = view.findViewById(R.id.match_details_sleep_wrapper);
        physicWrapper = view.findViewById(R.id.match_details_physic_wrapper);
        mentalWrapper = view.findViewById(R.id.match_details_mental_wrapper);
        painWrapper = view.findViewById(R.id.match_details_pain_wrapper);
        tirednessWrapper = view.findViewById(R.id.match_details_tiredness_wrapper);
        questionnaireTitle = view.findViewById(R.id.match_details_questionnaire_title);
        questionnaireWrapper = view.findViewById(R.id.match_details_questionnaire_wrapper);

        borgValue = view.findViewById(R.id.match_details_borg_value);
        gqrValue = view.findViewById(R.id.match_details_gqr_value);
        tiaValue = view.findViewById(R.id.match_details_tia_value);
        // Despite its name, this button submits every visible section, not only Borg.
        submitBorg = view.findViewById(R.id.match_details_borg_btn);

        sleepValue = view.findViewById(R.id.match_details_sleep_value);
        physicValue = view.findViewById(R.id.match_details_physic_value);
        mentalValue = view.findViewById(R.id.match_details_mental_value);
        painValue = view.findViewById(R.id.match_details_pain_value);
        painWhereValue = view.findViewById(R.id.match_details_pain_where_value);
        tirednessValue = view.findViewById(R.id.match_details_tiredness_value);

        borgInfo = view.findViewById(R.id.match_details_borg_info);
        gqrInfo = view.findViewById(R.id.match_details_gqr_info);
        tiaInfo = view.findViewById(R.id.match_details_tia_info);
        sleepInfo = view.findViewById(R.id.match_details_sleep_info);
        physicInfo = view.findViewById(R.id.match_details_physic_info);
        mentalInfo = view.findViewById(R.id.match_details_mental_info);
        painInfo = view.findViewById(R.id.match_details_pain_info);
        tirednessInfo = view.findViewById(R.id.match_details_tiredness_info);

        // This is read before any watcher is added or any text is set, so it still holds the
        // layout's own colours. All five questionnaire watchers restore it when their field is
        // blank or zero.
        questionnaireDefaultTextColors = sleepValue.getTextColors();

        borgValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Rereads the field rather than using s. Empty or unparsable text counts as 0 and
                // shows the success colour. From 9 up the colour is danger, from 7 to below 9 the
                // stronger warning, from 5 to below 7 warning, and below 5 success. For example,
                // 6.5 shows warning and 8.9 shows the stronger warning.
                float borg = 0;
                Float parsedBorg = parseLocaleFloat(borgValue.getText().toString());
                if (parsedBorg != null)
                {
                    borg = parsedBorg;
                }
                if (borg >= 9)
                {
                    borgValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (borg >= 7)
                {
                    borgValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_dangerous_warning));
                }
                else if (borg >= 5)
                {
                    borgValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }else{
                    borgValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        gqrValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Rounds to the nearest whole number first, so the bands apply to integers: 3 or
                // less is danger, exactly 4 is warning, 5 and up is success. For example, 3.4
                // rounds to 3 (danger), 3.5 to 4 (warning) and 4.5 to 5 (success). Empty or
                // unparsable text counts as 0 and shows danger.
                Float floatValue = parseLocaleFloat(gqrValue.getText().toString());
                int    value     = Math.round(floatValue != null ? floatValue : 0f);

                if (value <= 3)
                {
                    gqrValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value > 3 && value < 5)
                {
                    gqrValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    gqrValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        tiaValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Uses the same rounded bands as the GQR field, so 3.6 shows warning and 4.6 shows
                // success. Blank text counts as 0 and shows danger.
                Float floatValue = parseLocaleFloat(tiaValue.getText().toString());
                int    value     = Math.round(floatValue != null ? floatValue : 0f);

                if (value <= 3)
                {
                    tiaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value > 3 && value < 5)
                {
                    tiaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    tiaValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        sleepValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Questionnaire fields are not rounded. Blank, unparsable or exactly zero text
                // restores the default colours; 6 and up is danger, 4 to below 6 is warning, and
                // anything else is success. That includes values below 1, such as 0.5, which
                // submit then rejects as out of range.
                Float floatValue = parseLocaleFloat(sleepValue.getText().toString());
                float value      = floatValue != null ? floatValue : 0f;
                if (floatValue == null || floatValue == 0)
                {
                    sleepValue.setTextColor(questionnaireDefaultTextColors);
                }
                else if (value >= 6)
                {
                    sleepValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value >= 4)
                {
                    sleepValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    sleepValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        physicValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same colour rules as the sleep field: 5.9 shows warning and 6 shows danger.
                Float floatValue = parseLocaleFloat(physicValue.getText().toString());
                float value      = floatValue != null ? floatValue : 0f;
                if (floatValue == null || floatValue == 0)
                {
                    physicValue.setTextColor(questionnaireDefaultTextColors);
                }
                else if (value >= 6)
                {
                    physicValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value >= 4)
                {
                    physicValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    physicValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        mentalValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same colour rules as the sleep field, with the captured default colours restored
                // when the field is blank or zero.
                Float floatValue = parseLocaleFloat(mentalValue.getText().toString());
                float value      = floatValue != null ? floatValue : 0f;
                if (floatValue == null || floatValue == 0)
                {
                    mentalValue.setTextColor(questionnaireDefaultTextColors);
                }
                else if (value >= 6)
                {
                    mentalValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value >= 4)
                {
                    mentalValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    mentalValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        painValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same colour rules as the sleep field. Only the score is coloured; the separate
                // pain-location field has no watcher.
                Float floatValue = parseLocaleFloat(painValue.getText().toString());
                float value      = floatValue != null ? floatValue : 0f;
                if (floatValue == null || floatValue == 0)
                {
                    painValue.setTextColor(questionnaireDefaultTextColors);
                }
                else if (value >= 6)
                {
                    painValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value >= 4)
                {
                    painValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    painValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        tirednessValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same colour rules as the sleep field: 3.9 shows success and 4 shows warning.
                Float floatValue = parseLocaleFloat(tirednessValue.getText().toString());
                float value      = floatValue != null ? floatValue : 0f;
                if (floatValue == null || floatValue == 0)
                {
                    tirednessValue.setTextColor(questionnaireDefaultTextColors);
                }
                else if (value >= 6)
                {
                    tirednessValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_danger));
                }
                else if (value >= 4)
                {
                    tirednessValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_warning));
                }
                else
                {
                    tirednessValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bootstrap_success));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Validates only the fields that belong to the current STATUS. It then shows the
        // activity's progress dialog and calls saveData, which dismisses it once the requests
        // finish. Nothing happens when the player did not take part.
        submitBorg.setOnClickListener(v -> {

            if (!mActivity.PARTICIPATED)
            {
                return;
            }

            // error marks a bad Borg, GQR or TIA entry, and questionnaireError a bad questionnaire
            // entry; each leads to its own warning dialog. A blank field keeps its default here,
            // null for Borg and 0 for the rest, and saveData sends that default.
            boolean  error              = false;
            boolean  questionnaireError = false;
            Integer  borg       = null;
            float gqr       = 0f;
            float tia       = 0f;
            float sleep     = 0f;
            float physic    = 0f;
            float mental    = 0f;
            float pain      = 0f;
            float tiredness = 0f;

            // Borg is read only for a played match and is rounded to a whole number, so 6.4
            // becomes 6 and 6.5 becomes 7. Text that cannot be parsed sets error.
            if (mActivity.STATUS.equals("played"))
            {
                String borgStr = borgValue.getText().toString().trim();

                if (!borgStr.isEmpty())
                {
                    Float parsedBorg = parseLocaleFloat(borgStr);
                    if (parsedBorg == null)
                    {
                        error = true;
                    }
                    else
                    {
                        borg = Math.round(parsedBorg);
                    }
                }
            }

            // For an upcoming match, GQR and TIA are kept as floats, and each questionnaire score
            // must parse and lie between 1 and 7 inclusive. A status other than played or upcoming
            // reads no field, so saveData gets every default.
            if (mActivity.STATUS.equals("upcoming"))
            {
                String gqrStr = gqrValue.getText().toString().trim();
                if (!gqrStr.isEmpty())
                {
                    Float parsedGqr = parseLocaleFloat(gqrStr);
                    if (parsedGqr == null)
                    {
                        error = true;
                    }
                    else
                    {
                        gqr = parsedGqr;
                    }
                }

                String tiaStr = tiaValue.getText().toString().trim();
                if (!tiaStr.isEmpty())
                {
                    Float parsedTia = parseLocaleFloat(tiaStr);
                    if (parsedTia == null)
                    {
                        error = true;
                    }
                    else
                    {
                        tia = parsedTia;
                    }
                }

                String sleepStr = sleepValue.getText().toString().trim();
                if (!sleepStr.isEmpty())
                {
                    Float parsedSleep = parseLocaleFloat(sleepStr);
                    if (parsedSleep == null)
                    {
                        questionnaireError = true;
                    }
                    else
                    {
                        sleep = parsedSleep;
                        // The range check applies only to text that parsed. A blank score skips it
                        // and is sent as 0, even though 0 typed in would be rejected.
                        if ((sleep < 1f) || (sleep > 7f))
                        {
                            questionnaireError = true;
                        }
                    }
                }

                String physicStr = physicValue.getText().toString().trim();
                if (!physicStr.isEmpty())
                {
                    Float parsedPhysic = parseLocaleFloat(physicStr);
                    if (parsedPhysic == null)
                    {
                        questionnaireError = true;
                    }
                    else
                    {
                        physic = parsedPhysic;
                        if ((physic < 1f) || (physic > 7f))
                        {
                            questionnaireError = true;
                        }
                    }
                }

                String mentalStr = mentalValue.getText().toString().trim();
                if (!mentalStr.isEmpty())
                {
                    Float parsedMental = parseLocaleFloat(mentalStr);
                    if (parsedMental == null)
                    {
                        questionnaireError = true;
                    }
                    else
                    {
                        mental = parsedMental;
                        if ((mental < 1f) || (mental > 7f))
                        {
                            questionnaireError = true;
                        }
                    }
                }

                String painStr = painValue.getText().toString().trim();
                if (!painStr.isEmpty())
                {
                    Float parsedPain = parseLocaleFloat(painStr);
                    if (parsedPain == null)
                    {
                        questionnaireError = true;
                    }
                    else
                    {
                        pain = parsedPain;
                        if ((pain < 1f) || (pain > 7f))
                        {
                            questionnaireError = true;
                        }
                    }
                }

                String tirednessStr = tirednessValue.getText().toString().trim();
                if (!tirednessStr.isEmpty())
                {
                    Float parsedTiredness = parseLocaleFloat(tirednessStr);
                    if (parsedTiredness == null)
                    {
                        questionnaireError = true;
                    }
                    else
                    {
                        tiredness = parsedTiredness;
                        if ((tiredness < 1f) || (tiredness > 7f))
                        {
                            questionnaireError = true;
                        }
                    }
                }
            }

            // The Borg check uses the rounded value, so 10.4 passes as 10 while 10.5 becomes 11
            // and fails. GQR and TIA are compared unrounded, so 10.01 fails. This check runs
            // first, so when both kinds of error occur only this warning appears.
            if ((borg != null && borg > 10) || gqr > 10 || tia > 10 || error)
            {
                invalidValue();
                return;
            }

            if (questionnaireError)
            {
                invalidQuestionnaireValue();
                return;
            }

            // The pain location is sent only for an upcoming match and only when it has text after
            // trimming. A null here tells saveData to leave the key out of the request body.
            String painWhereVal = null;
            if (mActivity.STATUS.equals("upcoming") && painWhereValue != null)
            {
                painWhereVal = painWhereValue.getText().toString().trim();
                if (painWhereVal.isEmpty())
                {
                    painWhereVal = null;
                }
            }

            mActivity.progress.show();
            // GQR and TIA are formatted here on the UI thread, while the questionnaire floats are
            // formatted inside saveData's background task. Both paths use formatDecimal, so 2.5
            // goes out as "2.5" and a blank 0 as "0".
            saveData(borg, formatDecimal(gqr), formatDecimal(tia), sleep, physic, mental, pain, tiredness, painWhereVal);
        });

        // Each info icon opens the legend dialog with its own type, target key and title. The
        // value the dialog returns comes back through the listener registered in onCreate and
        // lands in the field named by that key.
        borgInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_BORG, LEGEND_TARGET_BORG, R.string.training_load_info_title_borg));
        gqrInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_GQR, LEGEND_TARGET_GQR, R.string.training_load_info_title_gqr));
        tiaInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_TIA, LEGEND_TARGET_TIA, R.string.training_load_info_title_tia));

        sleepInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_SLEEP, LEGEND_TARGET_SLEEP, R.string.label_training_details_sleep));
        // The four questionnaire scores other than sleep share the generic legend type and differ
        // only by target key and title.
        physicInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_PHYSIC, R.string.label_training_details_physic));
        mentalInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_MENTAL, R.string.label_training_details_mental));
        painInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_PAIN, R.string.label_training_details_pain));
        tirednessInfo.setOnClickListener(v -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_TIREDNESS, R.string.label_training_details_tiredness));

        System.out.println("ATC_PAR: " + mActivity.PARTICIPATED);
        // The lock shows when the player did not take part. Giving it a click listener, even an
        // empty one, makes it clickable, so the lock consumes taps that land on it.
        if (!mActivity.PARTICIPATED)
        {
            System.out.println("ATC HERE");
            participationLock.setVisibility(View.VISIBLE);
            participationLock.setOnClickListener(v -> {

            });
        }
        else
        {
            participationLock.setVisibility(View.GONE);
        }
        // Section visibility follows STATUS: upcoming hides Borg, and played hides GQR, TIA and
        // the questionnaire with its title. Any other status leaves every section visible.
        if (mActivity.STATUS.equals("upcoming"))
        {
            borgWrapper.setVisibility(View.GONE);
        }

        if (mActivity.STATUS.equals("played"))
        {
            gqrWrapper.setVisibility(View.GONE);
            tiaWrapper.setVisibility(View.GONE);
            questionnaireWrapper.setVisibility(View.GONE);
            questionnaireTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the stored values for the host's match, by team id and match id, on an AsyncTask and
     * writes them into the fields. Nothing is loaded when the player did not take part. It must be
     * called while the fragment is attached, since the first check reads mActivity.
     */
    public void updateData()
    {
        if (!mActivity.PARTICIPATED)
        {
            return;
        }
        participationLock.setVisibility(View.GONE); // a tab restored after a restart was made before the match came
        final MatchDetails activity = mActivity; // kept for the request: the tab may be detached by then
        new AsyncTask<Void, Void, Void>()
        {
            // doInBackground fills these task fields and onPostExecute reads them on the UI
            // thread. A null means no value came back, and the matching field keeps its current
            // text.
            private Float  borg       = null;
            private Float  gqr        = null;
            private Float  tia        = null;
            private Float  sleep      = null;
            private Float  physic     = null;
            private Float  mental     = null;
            private Float  pain       = null;
            private Float  tiredness  = null;
            private String  painWhere = null;

            @Override
            protected Void doInBackground(Void... params)
            {
                // The endpoints called depend on STATUS and match the visible sections: Borg for a
                // played match; GQR, TIA and the pain-location note for an upcoming one.
                if (activity.STATUS.equals("played"))
                {
                    borg = ApiManager.getApiService().getMatchBorg(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id()).get("borg");
                }

                if (activity.STATUS.equals("upcoming"))
                {
                    gqr = ApiManager.getApiService().getMatchGqr(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id()).get("gqr");

                    tia = ApiManager.getApiService().getMatchTia(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id()).get("tia");

                    HashMap<String, String> matchVasNote = ApiManager.getApiService().getMatchVasNote(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id());
                    // A missing note map or a missing pain_where key both leave painWhere null, so
                    // the field is not overwritten.
                    if (matchVasNote != null)
                    {
                        painWhere = matchVasNote.get("pain_where");
                    }
                }

                // The questionnaire is fetched for every status. For a played match its values
                // fill fields whose section is hidden.
                HashMap<String, Float> match_questionnaire_HM = ApiManager.getApiService().getMatchQuestionnaire(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id());
                sleep = match_questionnaire_HM.get("sleep");
                physic = match_questionnaire_HM.get("physic");
                mental = match_questionnaire_HM.get("mental");
                pain = match_questionnaire_HM.get("pain");
                tiredness = match_questionnaire_HM.get("tiredness");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

                // setText fires the TextWatchers set up in onViewCreated, so each loaded value
                // also recolours its field.
                if (borg != null)
                {
                    borgValue.setText(Help.prettyPrintFloat(borg));
                }

                if (gqr != null)
                {
                    gqrValue.setText(Help.prettyPrintFloat(gqr));
                }

                if (tia != null)
                {
                    tiaValue.setText(Help.prettyPrintFloat(tia));
                }

                if (sleep != null)
                {
                    sleepValue.setText(Help.prettyPrintFloat(sleep));
                }

                if (physic != null)
                {
                    physicValue.setText(Help.prettyPrintFloat(physic));
                }

                if (mental != null)
                {
                    mentalValue.setText(Help.prettyPrintFloat(mental));
                }

                if (pain != null)
                {
                    painValue.setText(Help.prettyPrintFloat(pain));
                }

                if (tiredness != null)
                {
                    tirednessValue.setText(Help.prettyPrintFloat(tiredness));
                }

                // painWhereValue is null-checked here as in the submit handler, since findViewById
                // returns null when the layout has no view with that id.
                if (painWhere != null && painWhereValue != null)
                {
                    painWhereValue.setText(painWhere);
                }

                if (mActivity != null) mActivity.progress.dismiss(); // detached: the screen and its dialog are gone
            }
        }.execute();
    }

    /**
     * Posts the values for the host's match through ApiManager on an AsyncTask and dismisses the
     * progress dialog when done. Borg arrives as a rounded Integer or null. GQR and TIA arrive as
     * strings already passed through formatDecimal, and the questionnaire as raw floats, where 0
     * stands for blank. Nothing is sent when the player did not take part.
     */
    public void saveData(Integer finalBorg, String finalGqr, String finalTia, float finalSleep, float finalPhysic, float finalMental, float finalPain, float finalTiredness, String finalPainWhere)
    {
        if (!mActivity.PARTICIPATED)
        {
            return;
        }
        final MatchDetails activity = mActivity; // kept for the request: the tab may be detached by then
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                // A played match posts only Borg, sending null as 0. An upcoming match makes three
                // calls in order: GQR, TIA, then the questionnaire. Any other status makes no
                // request.
                if (activity.STATUS.equals("played"))
                {
                    ApiManager.getApiService().updateMatchBorg(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id(), finalBorg != null ? finalBorg.floatValue() : 0f);
                }

                if (activity.STATUS.equals("upcoming"))
                {
                    ApiManager.getApiService().updateMatchGqr(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id(), finalGqr);
                    ApiManager.getApiService().updateMatchTia(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id(), finalTia);

                    // The body always holds the five score keys, each formatted with a dot
                    // separator: 3.456 becomes "3.46" and 4 becomes "4". pain_where is added only
                    // when it is non-empty.
                    Map<String, String> body = new HashMap<>();
                    body.put("sleep", formatDecimal(finalSleep));
                    body.put("physic", formatDecimal(finalPhysic));
                    body.put("mental", formatDecimal(finalMental));
                    body.put("pain", formatDecimal(finalPain));
                    body.put("tiredness", formatDecimal(finalTiredness));
                    if (finalPainWhere != null && !finalPainWhere.isEmpty())
                    {
                        body.put("pain_where", finalPainWhere);
                    }
                    ApiManager.getApiService().updateMatchQuestionnaire(activity.mMatch.getTeam_id(), activity.mMatch.getMatch_id(), body);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

                if (mActivity != null) mActivity.progress.dismiss(); // detached: the screen and its dialog are gone
            }
        }.execute();
    }

    /**
     * Neutral colours for all five questionnaire fields, read from the sleep field before any
     * watcher could change them.
     */
    private ColorStateList questionnaireDefaultTextColors;
    /**
     * Null outside onAttach to onDetach. The onPostExecute callbacks test it before touching the
     * progress dialog.
     */
    private MatchDetails   mActivity;
    /**
     * Overlay over the form, shown only when the player did not take part.
     */
    private TextView      participationLock;

    /**
     * Section containers; onViewCreated hides the Borg, GQR and TIA ones and the questionnaire
     * wrapper according to STATUS.
     */
    private LinearLayout borgWrapper;
    private LinearLayout gqrWrapper;
    private LinearLayout tiaWrapper;
    private LinearLayout sleepWrapper;
    private LinearLayout physicWrapper;
    private LinearLayout mentalWrapper;
    private LinearLayout painWrapper;
    private LinearLayout tirednessWrapper;
    private TextView     questionnaireTitle;
    private LinearLayout questionnaireWrapper;

    /**
     * Free-text pain location, the only field that is not parsed as a number; it is null-checked
     * everywhere it is used.
     */
    private EditText painWhereValue;
    private EditText gqrValue;
    private EditText tiaValue;
    private Button   submitBorg;
    private EditText borgValue;
    private EditText sleepValue;
    private EditText physicValue;
    private EditText mentalValue;
    private EditText painValue;
    private EditText tirednessValue;

    private ImageView borgInfo;
    private ImageView gqrInfo;
    private ImageView tiaInfo;
    private ImageView sleepInfo;
    private ImageView physicInfo;
    private ImageView mentalInfo;
    private ImageView painInfo;
    private ImageView tirednessInfo;

    /**
     * Parses text that may use a comma as the decimal separator: "3,5" becomes "3.5" and parses to
     * 3.5. Returns null instead of throwing for null, empty text, a lone separator or anything
     * Float.parseFloat rejects, such as "1,5,5", which becomes "1.5.5". Watchers treat null as 0,
     * while submit treats it as invalid unless the trimmed text was empty.
     */
    private Float parseLocaleFloat(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return null;
        }

        String normalized = value.replace(',', '.');

        if (normalized.equals("."))
        {
            return null;
        }

        try
        {
            return Float.parseFloat(normalized);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * Shows a new legend dialog under LegendDialogFragment.TAG on the parent fragment manager, the
     * same manager the result listener in onCreate is registered on. The targetKey it carries
     * routes the returned value back to one field.
     */
    private void openLegend(int type, String targetKey, int titleRes)
    {
        LegendDialogFragment
            .newInstance(type, targetKey, getString(titleRes))
            .show(getParentFragmentManager(), LegendDialogFragment.TAG);
    }

    /**
     * Warns about a bad Borg, GQR or TIA entry. A played match gets one message and every other
     * status the other.
     */
    private void invalidValue()
    {
        new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.ui_warning))
            .setMessage(getString(mActivity.STATUS.equals("played") ? R.string.ui_invalid_borg : R.string.ui_invalid_borg_no_borg))
            .setNeutralButton(getString(R.string.ui_close), (dialog, which) -> dialog.dismiss())
            .create()
            .show();
    }

    /**
     * Warns that a questionnaire score is unparsable or outside 1 to 7; it is shown only when the
     * Borg, GQR and TIA checks passed.
     */
    private void invalidQuestionnaireValue()
    {
        new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.ui_warning))
            .setMessage(getString(R.string.ui_invalid_questionnaire))
            .setNeutralButton(getString(R.string.ui_close), (dialog, which) -> dialog.dismiss())
            .create()
            .show();
    }

    /**
     * Writes a value picked in the legend dialog into the field named by target and moves the
     * cursor to its end. setText fires that field's watcher, so its colour updates too. Unknown
     * targets are ignored, and the null/empty guard repeats the listener's check for any direct
     * caller.
     */
    private void applyLegendValue(String target, String value)
    {
        if (TextUtils.isEmpty(target) || value == null)
        {
            return;
        }

        switch (target)
        {
            case LEGEND_TARGET_BORG:
                borgValue.setText(value);
                borgValue.setSelection(borgValue.getText().length());
                break;
            case LEGEND_TARGET_GQR:
                gqrValue.setText(value);
                gqrValue.setSelection(gqrValue.getText().length());
                break;
            case LEGEND_TARGET_TIA:
                tiaValue.setText(value);
                tiaValue.setSelection(tiaValue.getText().length());
                break;
            case LEGEND_TARGET_SLEEP:
                sleepValue.setText(value);
                sleepValue.setSelection(sleepValue.getText().length());
                break;
            case LEGEND_TARGET_PHYSIC:
                physicValue.setText(value);
                physicValue.setSelection(physicValue.getText().length());
                break;
            case LEGEND_TARGET_MENTAL:
                mentalValue.setText(value);
                mentalValue.setSelection(mentalValue.getText().length());
                break;
            case LEGEND_TARGET_PAIN:
                painValue.setText(value);
                painValue.setSelection(painValue.getText().length());
                break;
            case LEGEND_TARGET_TIREDNESS:
                tirednessValue.setText(value);
                tirednessValue.setSelection(tirednessValue.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * Formats with at most two decimals and a dot separator whatever the device locale, so the API
     * always receives one format: 7 gives "7", 2.5 gives "2.5" and 3.456 gives "3.46". A new
     * DecimalFormat is built on each call; DecimalFormat is not thread-safe, and this method runs
     * on both the UI thread and saveData's background thread.
     */
    private String formatDecimal(float value)
    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat        formatter = new DecimalFormat("0.##", symbols);
        return formatter.format(value);
    }

}
