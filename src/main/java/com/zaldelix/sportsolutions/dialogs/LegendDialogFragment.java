/*
 * Shows a titled dialog listing value and label pairs, and reports the picked value back to the
 * parent fragment manager. newInstance packs the type, target key and title into the fragment
 * arguments, and onCreate reads them back. onCreateView picks the string arrays for the type,
 * fills the list, and sets a click handler that posts a result bundle under REQUEST_KEY and then
 * closes the dialog. To receive the choice, a caller registers a result listener for REQUEST_KEY
 * on the same fragment manager. The bundle holds the value, the echoed target key and the type.
 */
package com.zaldelix.sportsolutions.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.adapters.LegendAdapter;

import java.util.ArrayList;
import java.util.List;

public class LegendDialogFragment extends DialogFragment {

    public static final String TAG = "LegendDialogFragment";
    /**
     * Request key under which the choice is posted; the three keys below name the entries of the
     * result bundle.
     */
    public static final String REQUEST_KEY = "legend_result";
    public static final String RESULT_VALUE_KEY = "legend_result_value";
    public static final String RESULT_TARGET_KEY = "legend_result_target";
    public static final String RESULT_TYPE_KEY = "legend_result_type";

    /**
     * Type codes that select the string arrays in buildItems and the title in getDefaultTitle; any
     * other int falls into the default branch of both and behaves as TYPE_BORG.
     */
    public static final int TYPE_BORG = 0;
    public static final int TYPE_GQR = 1;
    public static final int TYPE_TIA = 2;
    public static final int TYPE_SLEEP = 3;
    public static final int TYPE_GENERIC_QUESTIONNAIRE = 4;

    private static final String ARG_TYPE = "legend_type";
    private static final String ARG_TITLE = "legend_title";
    private static final String ARG_TARGET_KEY = "legend_target_key";

    /**
     * Stays TYPE_BORG when the fragment has no arguments.
     */
    private int legendType = TYPE_BORG;
    private String title;
    private String targetKey;

    /**
     * Values go into the arguments Bundle rather than fields so they survive the fragment being
     * recreated and are restored in onCreate; targetKey is not interpreted here, only returned
     * unchanged in the result so the caller can tell which input the choice belongs to.
     */
    public static LegendDialogFragment newInstance(int legendType, String targetKey, String title) {
        LegendDialogFragment fragment = new LegendDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, legendType);
        args.putString(ARG_TARGET_KEY, targetKey);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate because the style must be set before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog);
        Bundle args = getArguments();
        if (args != null) {
            // A missing type entry also falls back to TYPE_BORG.
            legendType = args.getInt(ARG_TYPE, TYPE_BORG);
            title = args.getString(ARG_TITLE);
            targetKey = args.getString(ARG_TARGET_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_legend_list, container, false);
        TextView titleView = view.findViewById(R.id.legend_dialog_title);
        RecyclerView list = view.findViewById(R.id.legend_dialog_list);

        // A null or empty title is replaced by the per-type default, so callers may pass null.
        if (TextUtils.isEmpty(title)) {
            title = getDefaultTitle();
        }
        titleView.setText(title);

        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        List<LegendAdapter.LegendItem> items = buildItems();
        // On a tap the handler bundles the item's value with targetKey and legendType, posts it,
        // then dismisses, so each tap yields at most one result.
        LegendAdapter adapter = new LegendAdapter(items, item -> {
            Bundle result = new Bundle();
            result.putString(RESULT_VALUE_KEY, item.getValue());
            result.putString(RESULT_TARGET_KEY, targetKey);
            result.putInt(RESULT_TYPE_KEY, legendType);
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
            dismiss();
        });
        list.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Done in onStart because the dialog window exists and has been shown by then; the
            // dialog takes the full width and only the height its content needs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reads the values and labels arrays for the current type and pairs them by index. The item
     * count always follows the values array: with 10 values and 8 labels there are 10 items, and
     * the last two get empty labels; extra labels are ignored.
     */
    private List<LegendAdapter.LegendItem> buildItems() {
        String[] values;
        String[] labels;
        switch (legendType) {
            case TYPE_GQR:
                // GQR and TIA share the same numeric values and differ only in their labels.
                values = requireContext().getResources().getStringArray(R.array.training_load_info_numeric_vals);
                labels = requireContext().getResources().getStringArray(R.array.training_load_info_gqr_strings);
                break;
            case TYPE_TIA:
                values = requireContext().getResources().getStringArray(R.array.training_load_info_numeric_vals);
                labels = requireContext().getResources().getStringArray(R.array.training_load_info_tia_strings);
                break;
            case TYPE_SLEEP:
                // Sleep and generic questionnaires share the questionnaire numeric values and
                // differ only in labels.
                values = requireContext().getResources().getStringArray(R.array.training_load_info_questionnaire_numeric_vals);
                labels = requireContext().getResources().getStringArray(R.array.training_load_info_questionnaire_sleep_strings);
                break;
            case TYPE_GENERIC_QUESTIONNAIRE:
                values = requireContext().getResources().getStringArray(R.array.training_load_info_questionnaire_numeric_vals);
                labels = requireContext().getResources().getStringArray(R.array.training_load_info_questionnaire_generic_strings);
                break;
            case TYPE_BORG:
            default:
                values = requireContext().getResources().getStringArray(R.array.training_load_info_borg_numeric_vals);
                labels = requireContext().getResources().getStringArray(R.array.training_load_info_borg_strings);
                break;
        }

        List<LegendAdapter.LegendItem> items = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; i++) {
            String label = (labels != null && i < labels.length) ? labels[i] : "";
            items.add(new LegendAdapter.LegendItem(values[i], label));
        }
        return items;
    }

    /**
     * Mirrors the switch in buildItems, so a type and its default title always come from the same
     * branch.
     */
    private String getDefaultTitle() {
        switch (legendType) {
            case TYPE_GQR:
                return getString(R.string.training_load_info_title_gqr);
            case TYPE_TIA:
                return getString(R.string.training_load_info_title_tia);
            case TYPE_SLEEP:
                return getString(R.string.training_load_info_title_questionnaire_sleep);
            case TYPE_GENERIC_QUESTIONNAIRE:
                return getString(R.string.training_load_info_title_questionnaire_generic);
            case TYPE_BORG:
            default:
                return getString(R.string.training_load_info_title_borg);
        }
    }
}
