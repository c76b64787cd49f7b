/*
 * Lets the user view and edit the self-reported load values for one training session, identified
 * by the "trainingId" intent extra and switched between two modes by the "is_future" extra.
 * onCreate reads both extras, binds the views and hides the fields that do not apply, then
 * loadData fetches the stored values on a background task and fills the inputs while a blocking
 * progress dialog is shown. On save, the click handler parses and range-checks every visible
 * input, then either shows a warning dialog or passes the values to sendData, which uploads them
 * and closes the screen. A legend dialog opened from each info icon can send a chosen value back
 * through a fragment result, and applyLegendValue writes it into the matching field. Text watchers
 * recolor each field as its content changes.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.dialogs.LegendDialogFragment;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.Help;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity holding both modes: when IS_FUTURE is false only the Borg value is shown and uploaded;
 * when true the Borg field is hidden and the GQR, TIA, questionnaire and pain-location fields are
 * loaded and uploaded.
 */
public class TrainingDetails extends WRActivity {

    /**
     * Target keys passed to the legend dialog and returned in its result; applyLegendValue
     * switches on them to pick the field that receives the chosen value, so each key must stay
     * distinct.
     */
    private static final String LEGEND_TARGET_BORG = "training_legend_borg";
    private static final String LEGEND_TARGET_GQR = "training_legend_gqr";
    private static final String LEGEND_TARGET_TIA = "training_legend_tia";
    private static final String LEGEND_TARGET_SLEEP = "training_legend_sleep";
    private static final String LEGEND_TARGET_PHYSIC = "training_legend_physic";
    private static final String LEGEND_TARGET_MENTAL = "training_legend_mental";
    private static final String LEGEND_TARGET_PAIN = "training_legend_pain";
    private static final String LEGEND_TARGET_TIREDNESS = "training_legend_tiredness";

    /**
     * Kept as an explicit reference so anonymous AsyncTask and TextWatcher classes can use the
     * activity as a Context.
     */
    private TrainingDetails mActivity = this;

    private Toolbar mToolbar;

    /**
     * One dialog serves both loading and saving; it is shown in onCreate and on save, and
     * dismissed by whichever background task finishes.
     */
    private ProgressDialog progress;

    /**
     * Mode flag read once from the intent in onCreate; every load, save, validation and visibility
     * branch below depends on it.
     */
    private boolean IS_FUTURE = false;

    /**
     * Defaults to 0 when the intent carries no "trainingId" extra; the value is sent as is to
     * every API call.
     */
    private int trainingId;

    private LinearLayout borgWrapper;
    private LinearLayout gqrWrapper;
    private LinearLayout tiaWrapper;
    private LinearLayout sleepWrapper;
    private LinearLayout physicWrapper;
    private LinearLayout mentalWrapper;
    private LinearLayout painWrapper;
    private LinearLayout tirednessWrapper;
    private ScrollView questionnaireWrapper;
    private TextView questionnaireTitle;
    private TextView saveBtn;

    private EditText borgValue;
    private EditText gqrValue;
    private EditText tiaValue;
    private EditText sleepValue;
    private EditText physicValue;
    private EditText mentalValue;
    private EditText painValue;
    private EditText painWhereValue;
    private EditText tirednessValue;

    /**
     * Text colors the questionnaire fields had in the layout, captured so a watcher can restore
     * them when a field is empty or zero.
     */
    private ColorStateList questionnaireDefaultTextColors;

    private ImageView borgInfo;
    private ImageView gqrInfo;
    private ImageView tiaInfo;
    private ImageView sleepInfo;
    private ImageView physicInfo;
    private ImageView mentalInfo;
    private ImageView painInfo;
    private ImageView tirednessInfo;

    /**
     * Set-up order matters: the mode must be known before initViews hides fields, and the progress
     * dialog must exist before loadData finishes and dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_details);

        // Registered with this activity as lifecycle owner, so a value picked in the legend dialog
        // is delivered while the activity is started; the result carries a target key and a string
        // value.
        getSupportFragmentManager().setFragmentResultListener(LegendDialogFragment.REQUEST_KEY, this,
                (requestKey, result) -> {
                    if (result == null) {
                        return;
                    }

                    String target = result.getString(LegendDialogFragment.RESULT_TARGET_KEY);
                    String value = result.getString(LegendDialogFragment.RESULT_VALUE_KEY);

                    // Results without a target or value are dropped here rather than being passed
                    // on to the switch.
                    if (TextUtils.isEmpty(target) || value == null) {
                        return;
                    }

                    applyLegendValue(target, value);
                });

        // Read before initViews, because initViews hides the Borg or GQR/TIA rows based on this
        // flag.
        IS_FUTURE = getIntent().getBooleanExtra("is_future", false);
        trainingId = getIntent().getIntExtra("trainingId", 0);

        initViews();

        // Not cancelable, so the user cannot act on the form until loadData's onPostExecute
        // dismisses it.
        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.show();

        loadData();

        // INVISIBLE rather than GONE keeps the questionnaire's space in the layout while hiding it
        // in the Borg-only mode.
        if (!IS_FUTURE) {
            questionnaireWrapper.setVisibility(View.INVISIBLE);
            questionnaireTitle.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fetches the stored values on a background thread and copies them into the inputs on the UI
     * thread; any value the server does not return stays null and its field is left untouched.
     */
    private void loadData() {

        new AsyncTask<Void, Void, Void>() {

            // Results are held on the task object so doInBackground can fill them and
            // onPostExecute, which runs afterwards on the UI thread, can read them.
            private Float borg;
            private Float gqr;
            private Float tia;
            private Float sleep;
            private Float physic;
            private Float mental;
            private Float pain;
            private Float tiredness;
            private String painWhereNote;

            @Override
            protected Void doInBackground(Void... voids) {
                // Borg is fetched only in the non-future mode, and GQR/TIA only in the future
                // mode, matching the rows left visible by initViews.
                if (!IS_FUTURE)
                    borg = ApiManager.getApiService().getTrainingBorg(trainingId).get("borg");

                if (IS_FUTURE) {
                    gqr = ApiManager.getApiService().getTrainingGqr(trainingId).get("gqr");
                    tia = ApiManager.getApiService().getTrainingTia(trainingId).get("tia");
                }

                // The questionnaire is fetched in both modes, even though its fields are hidden in
                // the non-future mode.
                HashMap<String, Float> questionnaire = ApiManager.getApiService().getTrainingQuestionnaire(trainingId);
                sleep = questionnaire.get("sleep");
                physic = questionnaire.get("physic");
                mental = questionnaire.get("mental");
                pain = questionnaire.get("pain");
                tiredness = questionnaire.get("tiredness");

                // The pain-location note is a separate string map; a null response leaves
                // painWhereNote null and the field empty.
                if (IS_FUTURE) {
                    HashMap<String, String> vasNote = ApiManager.getApiService().getTrainingVasNote(trainingId);
                    if (vasNote != null) {
                        painWhereNote = vasNote.get("pain_where");
                    }
                }

                return null;
            }

            // Each setText here fires that field's TextWatcher, so loaded values get their
            // severity color without extra code.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (borg != null && !IS_FUTURE) {
                    borgValue.setText(Help.prettyPrintFloat(borg));
                }

                if (gqr != null && IS_FUTURE) {
                    gqrValue.setText(Help.prettyPrintFloat(gqr));
                }

                if (tia != null && IS_FUTURE) {
                    tiaValue.setText(Help.prettyPrintFloat(tia));
                }

                if (sleep != null) {
                    sleepValue.setText(Help.prettyPrintFloat(sleep));
                }

                if (physic != null) {
                    physicValue.setText(Help.prettyPrintFloat(physic));
                }

                if (mental != null) {
                    mentalValue.setText(Help.prettyPrintFloat(mental));
                }

                if (pain != null) {
                    painValue.setText(Help.prettyPrintFloat(pain));
                }

                if (tiredness != null) {
                    tirednessValue.setText(Help.prettyPrintFloat(tiredness));
                }

                if (IS_FUTURE && painWhereNote != null) {
                    painWhereValue.setText(painWhereNote);
                }

                // Dismissed only after all fields are filled, releasing the non-cancelable dialog
                // shown in onCreate.
                progress.dismiss();
            }
        }.execute();
    }

    /**
     * Uploads the validated values and closes the screen; GQR and TIA arrive already formatted as
     * strings, while the questionnaire floats are formatted into a map here.
     */
    private void sendData(final Integer finalBorg, final String finalGqr,
                          final String finalTia, final float finalSleep, final float finalPhysic,
                          final float finalMental, final float finalPain, final float finalTiredness,
                          final String finalPainWhere) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // A Borg field left empty arrives as null and is sent as 0.0; a value of 7.6 typed
                // by the user arrives as 8 after rounding on save.
                if (!IS_FUTURE)
                    ApiManager.getApiService().updateTrainingBorg(trainingId, finalBorg != null ? finalBorg.floatValue() : 0.0F);

                // Only the future mode uploads GQR, TIA and the questionnaire; in the non-future
                // mode the questionnaire values are collected but not sent.
                if (IS_FUTURE) {
                    ApiManager.getApiService().updateTrainingGqr(trainingId, finalGqr);
                    ApiManager.getApiService().updateTrainingTia(trainingId, finalTia);

                    Map<String, String> questionnairePayload = buildQuestionnairePayload(
                            finalSleep,
                            finalPhysic,
                            finalMental,
                            finalPain,
                            finalTiredness,
                            finalPainWhere
                    );
                    ApiManager.getApiService().updateTrainingQuestionnaire(trainingId, questionnairePayload);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The dialog is dismissed before finish() so it is not left attached to a closing
                // activity.
                progress.dismiss();
                finish();
            }
        }.execute();

    }

    /**
     * Binds every view, applies the mode-dependent visibility and wires the save button, text
     * watchers and info icons; it reads IS_FUTURE, so it must run after the intent is read.
     */
    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        borgWrapper = findViewById(R.id.training_details_borg_wrapper);
        gqrWrapper = findViewById(R.id.training_details_gqr_wrapper);
        tiaWrapper = findViewById(R.id.training_details_tia_wrapper);
        sleepWrapper = findViewById(R.id.training_details_sleep_wrapper);
        physicWrapper = findViewById(R.id.training_details_physic_wrapper);
        mentalWrapper = findViewById(R.id.training_details_mental_wrapper);
        painWrapper = findViewById(R.id.training_details_pain_wrapper);
        tirednessWrapper = findViewById(R.id.training_details_tiredness_wrapper);
        questionnaireWrapper = findViewById(R.id.training_details_questionnaire_wrapper);
        questionnaireTitle = findViewById(R.id.training_details_questionnaire_title);
        saveBtn = findViewById(R.id.right_btn);
        borgValue = findViewById(R.id.training_details_borg_value);
        gqrValue = findViewById(R.id.training_details_gqr_value);
        tiaValue = findViewById(R.id.training_details_tia_value);
        sleepValue = findViewById(R.id.training_details_sleep_value);
        physicValue = findViewById(R.id.training_details_physic_value);
        mentalValue = findViewById(R.id.training_details_mental_value);
        painValue = findViewById(R.id.training_details_pain_value);
        painWhereValue = findViewById(R.id.training_details_pain_where_value);
        tirednessValue = findViewById(R.id.training_details_tiredness_value);

        // Taken from sleepValue only, and reused for all five questionnaire fields, so they are
        // assumed to share one layout color.
        questionnaireDefaultTextColors = sleepValue.getTextColors();

        borgInfo = findViewById(R.id.training_details_borg_info);
        gqrInfo = findViewById(R.id.training_details_gqr_info);
        tiaInfo = findViewById(R.id.training_details_tia_info);
        sleepInfo = findViewById(R.id.training_details_sleep_info);
        physicInfo = findViewById(R.id.training_details_physic_info);
        mentalInfo = findViewById(R.id.training_details_mental_info);
        painInfo = findViewById(R.id.training_details_pain_info);
        tirednessInfo = findViewById(R.id.training_details_tiredness_info);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The Borg row and the GQR/TIA rows are exclusive: exactly one group is GONE, depending on
        // the mode.
        if (IS_FUTURE) {
            borgWrapper.setVisibility(View.GONE);
        }

        if (!IS_FUTURE) {
            gqrWrapper.setVisibility(View.GONE);
            tiaWrapper.setVisibility(View.GONE);
        }

        borgValue.setSelected(false);

        // Validates the inputs of the current mode, shows a warning dialog on the first error
        // category found, or otherwise starts the upload.
        saveBtn.setOnClickListener(view -> {
            // boolError covers Borg, GQR and TIA parse failures; questionnaireError covers the
            // five questionnaire fields, so each kind of error gets its own message.
            boolean boolError = false;
            boolean questionnaireError = false;
            // Empty fields keep these defaults: Borg stays null (sent as 0.0) and the others stay
            // 0 (sent as "0").
            Integer borgNumberValue = null;
            float gqrNumberValue = 0;
            float tiaNumberValue = 0;
            float sleepNumberValue = 0;
            float physicNumberValue = 0;
            float mentalNumberValue = 0;
            float painNumberValue = 0;
            float tirednessNumberValue = 0;

            // Borg is rounded to an integer before the range check, so "10,4" becomes 10.4, then
            // 10, and passes, while "10,5" rounds to 11 and is rejected.
            if (!IS_FUTURE) {
                String borgValueString = borgValue.getText().toString().trim();
                if (!borgValueString.isEmpty()) {
                    Float borgParsed = parseLocaleFloat(borgValueString);
                    if (borgParsed != null) {
                        borgNumberValue = Math.round(borgParsed);
                    } else {
                        boolError = true;
                    }
                }
            }

            // GQR and TIA keep their decimals, so 10.2 is later rejected by the greater-than-10
            // check even though it would round to 10.
            if (IS_FUTURE) {
                String gqrValueString = gqrValue.getText().toString().trim();
                if (!gqrValueString.isEmpty()) {
                    Float gqrParsed = parseLocaleFloat(gqrValueString);
                    if (gqrParsed != null) {
                        gqrNumberValue = gqrParsed;
                    } else {
                        boolError = true;
                    }
                }

                String tiaValueString = tiaValue.getText().toString().trim();
                if (!tiaValueString.isEmpty()) {
                    Float tiaParsed = parseLocaleFloat(tiaValueString);
                    if (tiaParsed != null) {
                        tiaNumberValue = tiaParsed;
                    } else {
                        boolError = true;
                    }
                }

                // Questionnaire answers must lie in 1 to 7 inclusive; for example 0 or 7.5 set
                // questionnaireError, as does text that does not parse.
                String sleepValueString = sleepValue.getText().toString().trim();
                if (!sleepValueString.isEmpty()) {
                    Float sleepParsed = parseLocaleFloat(sleepValueString);
                    if (sleepParsed != null) {
                        sleepNumberValue = sleepParsed;
                        if (sleepNumberValue < 1 || sleepNumberValue > 7) {
                            questionnaireError = true;
                        }
                    } else {
                        questionnaireError = true;
                    }
                }

                String physicValueString = physicValue.getText().toString().trim();
                if (!physicValueString.isEmpty()) {
                    Float physicParsed = parseLocaleFloat(physicValueString);
                    if (physicParsed != null) {
                        physicNumberValue = physicParsed;
                        if (physicNumberValue < 1 || physicNumberValue > 7) {
                            questionnaireError = true;
                        }
                    } else {
                        questionnaireError = true;
                    }
                }

                String mentalValueString = mentalValue.getText().toString().trim();
                if (!mentalValueString.isEmpty()) {
                    Float mentalParsed = parseLocaleFloat(mentalValueString);
                    if (mentalParsed != null) {
                        mentalNumberValue = mentalParsed;
                        if (mentalNumberValue < 1 || mentalNumberValue > 7) {
                            questionnaireError = true;
                        }
                    } else {
                        questionnaireError = true;
                    }
                }

                String painValueString = painValue.getText().toString().trim();
                if (!painValueString.isEmpty()) {
                    Float painParsed = parseLocaleFloat(painValueString);
                    if (painParsed != null) {
                        painNumberValue = painParsed;
                        if (painNumberValue < 1 || painNumberValue > 7) {
                            questionnaireError = true;
                        }
                    } else {
                        questionnaireError = true;
                    }
                }

                String tirednessValueString = tirednessValue.getText().toString().trim();
                if (!tirednessValueString.isEmpty()) {
                    Float tirednessParsed = parseLocaleFloat(tirednessValueString);
                    if (tirednessParsed != null) {
                        tirednessNumberValue = tirednessParsed;
                        if (tirednessNumberValue < 1 || tirednessNumberValue > 7) {
                            questionnaireError = true;
                        }
                    } else {
                        questionnaireError = true;
                    }
                }

            }

            // Borg/GQR/TIA errors are reported first; the questionnaire message appears only when
            // those values are valid, so the user may see two warnings across two taps.
            if ((!IS_FUTURE && borgNumberValue != null && borgNumberValue > 10) ||
                    (IS_FUTURE && (gqrNumberValue > 10 || tiaNumberValue > 10)) || boolError) {
                invalidValue();
            } else if (questionnaireError) {
                invalidQuestionnaireValue();
            } else {
                // An empty pain-location text becomes null, so buildQuestionnairePayload leaves
                // out the "pain_where" key instead of sending an empty string.
                String painWhere = null;
                if (IS_FUTURE && painWhereValue != null) {
                    String painWhereText = painWhereValue.getText().toString().trim();
                    if (!painWhereText.isEmpty()) {
                        painWhere = painWhereText;
                    }
                }

                // Reuses the load dialog; sendData's onPostExecute dismisses it before finishing
                // the activity.
                progress.show();
                // GQR and TIA are turned into dot-decimal strings here, for example 4.5 to "4.5"
                // and 0 to "0" when the field was empty.
                sendData(borgNumberValue, formatDecimal(gqrNumberValue), formatDecimal(tiaNumberValue),
                        sleepNumberValue, physicNumberValue, mentalNumberValue, painNumberValue, tirednessNumberValue,
                        painWhere);
            }
        });



        // Colors the Borg value by severity on every edit, including setText calls from loadData
        // and the legend dialog.
        borgValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unparsable or empty text counts as 0 and shows as success; thresholds give 9 or
                // more danger, 7 to below 9 dangerous warning, 5 to below 7 warning, and below 5
                // success, so 8.5 is dangerous warning.
                Float borgParsed = parseLocaleFloat(borgValue.getText().toString());
                float temp = borgParsed != null ? borgParsed : 0f;
                if (temp >= 9)
                    borgValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (temp >= 7)
                    borgValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_dangerous_warning));
                else if (temp >= 5)
                    borgValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    borgValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same recoloring idea for GQR, but with the scale reversed so that low values are the
        // alarming ones.
        gqrValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value is rounded first, so only 4 maps to warning: 4.4 gives 4 and warning,
                // 4.5 gives 5 and success, and an empty field gives 0 and danger.
                Float gqrParsed = parseLocaleFloat(gqrValue.getText().toString());
                int temp = Math.round(gqrParsed != null ? gqrParsed : 0f);
                if (temp <= 3)
                    gqrValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (temp > 3 && temp < 5)
                    gqrValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    gqrValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Uses the same rounded thresholds as GQR: 3 or less danger, 4 warning, 5 and up success.
        tiaValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float tiaParsed = parseLocaleFloat(tiaValue.getText().toString());
                int temp = Math.round(tiaParsed != null ? tiaParsed : 0f);
                if (temp <= 3)
                    tiaValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (temp > 3 && temp < 5)
                    tiaValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    tiaValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Questionnaire watchers treat empty, unparsable and 0 alike by restoring the layout
        // colors, so a blank field does not look graded.
        sleepValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Values are not rounded: 6 and above is danger, 4 to below 6 warning, and
                // anything else non-zero success, so 5.9 shows warning and 1 shows success.
                Float sleepParsed = parseLocaleFloat(sleepValue.getText().toString());
                if (sleepParsed == null || sleepParsed == 0) {
                    sleepValue.setTextColor(questionnaireDefaultTextColors);
                } else if (sleepParsed >= 6)
                    sleepValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (sleepParsed >= 4)
                    sleepValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    sleepValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule as sleep: layout colors for empty or 0, danger from 6, warning from 4,
        // otherwise success.
        physicValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float physicParsed = parseLocaleFloat(physicValue.getText().toString());
                if (physicParsed == null || physicParsed == 0) {
                    physicValue.setTextColor(questionnaireDefaultTextColors);
                } else if (physicParsed >= 6)
                    physicValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (physicParsed >= 4)
                    physicValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    physicValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule as sleep: layout colors for empty or 0, danger from 6, warning from 4,
        // otherwise success.
        mentalValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float mentalParsed = parseLocaleFloat(mentalValue.getText().toString());
                if (mentalParsed == null || mentalParsed == 0) {
                    mentalValue.setTextColor(questionnaireDefaultTextColors);
                } else if (mentalParsed >= 6)
                    mentalValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (mentalParsed >= 4)
                    mentalValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    mentalValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule as sleep: layout colors for empty or 0, danger from 6, warning from 4,
        // otherwise success.
        painValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float painParsed = parseLocaleFloat(painValue.getText().toString());
                if (painParsed == null || painParsed == 0) {
                    painValue.setTextColor(questionnaireDefaultTextColors);
                } else if (painParsed >= 6)
                    painValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (painParsed >= 4)
                    painValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    painValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule as sleep: layout colors for empty or 0, danger from 6, warning from 4,
        // otherwise success.
        tirednessValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float tirednessParsed = parseLocaleFloat(tirednessValue.getText().toString());
                if (tirednessParsed == null || tirednessParsed == 0) {
                    tirednessValue.setTextColor(questionnaireDefaultTextColors);
                } else if (tirednessParsed >= 6)
                    tirednessValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_danger));
                else if (tirednessParsed >= 4)
                    tirednessValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_warning));
                else
                    tirednessValue.setTextColor(ContextCompat.getColor(mActivity, R.color.bootstrap_success));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each icon opens the legend with a type that chooses its content, a target key that
        // routes the picked value back, and a title.
        borgInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_BORG, LEGEND_TARGET_BORG, R.string.training_load_info_title_borg));
        gqrInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_GQR, LEGEND_TARGET_GQR, R.string.training_load_info_title_gqr));
        tiaInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_TIA, LEGEND_TARGET_TIA, R.string.training_load_info_title_tia));
        sleepInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_SLEEP, LEGEND_TARGET_SLEEP, R.string.label_training_details_sleep));
        // Physic, mental, pain and tiredness share one legend type; only their target keys tell
        // the returned values apart.
        physicInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_PHYSIC, R.string.label_training_details_physic));
        mentalInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_MENTAL, R.string.label_training_details_mental));
        painInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_PAIN, R.string.label_training_details_pain));
        tirednessInfo.setOnClickListener(view -> openLegend(LegendDialogFragment.TYPE_GENERIC_QUESTIONNAIRE, LEGEND_TARGET_TIREDNESS, R.string.label_training_details_tiredness));
    }

    /**
     * Writes a legend value into the field named by the target key; because setText fires the
     * field's watcher, the color updates as well.
     */
    private void applyLegendValue(String target, String value) {
        if (TextUtils.isEmpty(target) || value == null) {
            return;
        }

        switch (target) {
            case LEGEND_TARGET_BORG:
                borgValue.setText(value);
                // Puts the cursor after the inserted text so further typing appends instead of
                // inserting at the start.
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
            // Unknown targets are ignored, leaving every field unchanged.
            default:
                break;
        }
    }

    /**
     * Builds the string map uploaded for the questionnaire; each number is formatted with a dot
     * decimal separator, for example 3 becomes "3" and 2.5 becomes "2.5".
     */
    private Map<String, String> buildQuestionnairePayload(float sleep, float physic, float mental,
                                                          float pain, float tiredness, String painWhere) {
        Map<String, String> payload = new HashMap<>();
        payload.put("sleep", formatDecimal(sleep));
        payload.put("physic", formatDecimal(physic));
        payload.put("mental", formatDecimal(mental));
        payload.put("pain", formatDecimal(pain));
        payload.put("tiredness", formatDecimal(tiredness));
        // "pain_where" is added only for a non-empty note, so the payload has five or six keys.
        if (!TextUtils.isEmpty(painWhere)) {
            payload.put("pain_where", painWhere);
        }
        return payload;
    }

    /**
     * A title resource id of 0 passes a null title instead of calling getString with an invalid
     * id.
     */
    private void openLegend(int type, String target, int titleResId) {
        LegendDialogFragment.newInstance(type, target, titleResId != 0 ? getString(titleResId) : null)
                .show(getSupportFragmentManager(), LegendDialogFragment.TAG);
    }

    /**
     * Shown for a Borg, GQR or TIA value that does not parse or is above 10; the form stays open
     * with its input intact.
     */
    private void invalidValue() {
        new AlertDialog
                .Builder(mActivity)
                .setTitle(getString(R.string.ui_warning))
                .setMessage(getString(R.string.ui_invalid_borg))
                .setNeutralButton(getString(R.string.ui_close), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Shown for a questionnaire answer that does not parse or lies outside 1 to 7.
     */
    private void invalidQuestionnaireValue() {
        new AlertDialog
                .Builder(mActivity)
                .setTitle(getString(R.string.ui_warning))
                .setMessage(getString(R.string.ui_invalid_questionnaire))
                .setNeutralButton(getString(R.string.ui_close), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Parses user input that may use a comma as the decimal separator; returns null for empty
     * text, a lone separator or anything Float.parseFloat rejects, and callers treat null as
     * either a validation error or zero.
     */
    private Float parseLocaleFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Commas become dots so "6,5" parses as 6.5; input like "1,2,3" becomes "1.2.3", fails to
        // parse and yields null.
        String normalized = value.replace(',', '.');
        // A field holding only "," or "." while the user is still typing returns null here instead
        // of reaching the parser.
        if (normalized.equals(".")) {
            return null;
        }

        // The parse exception is turned into null so the watchers and save handler never throw on
        // partial or bad input.
        try {
            return Float.parseFloat(normalized);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Always formats with US symbols so the server gets a dot separator whatever the device
     * locale; the "0.##" pattern keeps at most two decimals and drops trailing zeros, so 7.0 gives
     * "7" and 3.456 gives "3.46".
     */
    private String formatDecimal(float value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat format = new DecimalFormat("0.##", symbols);
        return format.format(value);
    }

}
