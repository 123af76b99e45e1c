/*
 * Edits one widget row's text settings and, after each change, asks the hosting
 * TextWidgetConfigureActivity to redraw its preview. onCreate loads the stored WidgetSettings for
 * the "_id" argument. onCreateView then binds the views, registers this fragment as the click and
 * seek-bar listener, and fills every control from those settings. Text size, background
 * transparency and single-line mode are written here through WidgetSettings.update, one column per
 * write. The color buttons only open picker dialogs, and the tap-action row opens an app chooser
 * whose result goes to AppSelectionListener. Click handlers rely on values and the views, so they
 * only work after onCreateView has run.
 */
package app.settings;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.countdownwidgetpro.R;
import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import ui.AppSelectionListener;
import ui.FontArrayAdapter;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import common.AppListAdapter;
import model.WidgetSettings;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with text widget settings.
 */
public class TextSettingFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set only when the attached context implements SettingsCallback; refreshPreview then casts it
     * to TextWidgetConfigureActivity.
     */
    public SettingsCallback host;

    /**
     * Loaded once in onCreate. onCreateView reads it to fill the controls, and the toggles write
     * by its id.
     */
    public WidgetSettings settings;
    /**
     * Shared buffer that is cleared before each write, so only the changed column is sent.
     */
    public ContentValues values;
    /**
     * Row key from the "_id" argument. updateSetting writes by this value, while the toggles write
     * by settings.id.
     */
    public int rowId = -1;

    public ImageView actionIcon;
    public ImageView textColorPreview;
    public CardView backColorView;
    public ImageView backColorPreview;
    public SeekBar sizeSeekBar;
    public Spinner fontSpinner;
    public Spinner styleSpinner;
    public TextView transparentText;
    public TextView singleLineText;
    public CardView transparentView;
    public CardView singleLineView;

    public TextView sizeText;
    /**
     * Working copies of the values being edited: textColor and backColor seed the pickers, and
     * textSize drives the buttons and the seek bar. onCreateView overwrites all three from
     * settings.
     */
    public int textColor = Color.BLACK;
    public int backColor = Color.WHITE;
    public int textSize = 18;


    /**
     * Requires the host to be a TextWidgetConfigureActivity; if no host was set, the call fails.
     */
    private void refreshPreview() {
        ((TextWidgetConfigureActivity) host).refreshPreview();
    }

    /**
     * Writes only the textsize column and mirrors the number in the size label. Callers clamp
     * textSize before calling.
     */
    private void updateSetting() {
        values.clear();
        values.put("textsize", textSize);
        WidgetSettings.update(values, rowId, getActivity());

        sizeText.setText("" + textSize);
    }


    /**
     * Create new instance of this fragment.
     *
     * @param page     Fragment's position in view pager.
     * @param rowId    Widget's row id.
     * @param widgetId Widget's id.
     * @return New instance of this fragment.
     */
    public static TextSettingFragment newInstance(int page, int rowId, int widgetId) {

        // The argument keys "pageindex", "_id" and "widgetId" match those the pager sets for the
        // shadow page.
        TextSettingFragment fragment = new TextSettingFragment();

        Bundle args = new Bundle();
        args.putInt("pageindex", page);
        args.putInt("_id", rowId);
        args.putInt("widgetId", widgetId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // A context that does not implement the callback leaves host null.
        if (activity instanceof SettingsCallback) {
            host = (SettingsCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // -1 is used when the argument is missing, and that value is then passed straight to
        // WidgetSettings.reload.
        rowId = args.getInt("_id", -1);


        settings = WidgetSettings.reload(getActivity(), rowId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingLayout = inflater.inflate(R.layout.text_setting_fragment, container, false);

        // Created here, not in onCreate; the click handlers call values.clear(), so they depend on
        // this view having been built.
        values = new ContentValues();

        actionIcon = settingLayout.findViewById(R.id.imgActionOnTap);
        actionIcon.setOnClickListener(this);
        settingLayout.findViewById(R.id.viewActionOnTap).setOnClickListener(this);

        ImageView imgLess = settingLayout.findViewById(R.id.imgTextSizeDecrease);
        imgLess.setOnClickListener(this);

        ImageView imgMore = settingLayout.findViewById(R.id.imgTextSizeIncrease);
        imgMore.setOnClickListener(this);

        settingLayout.findViewById(R.id.viewShowAd).setOnClickListener(this);


        sizeText = settingLayout.findViewById(R.id.txtTextSize);

        backColorView = settingLayout.findViewById(R.id.viewBackColor);
        backColorPreview = settingLayout.findViewById(R.id.imgBackColorPreview);

        backColorView.setOnClickListener(this);
        backColorPreview.setOnClickListener(this);

        settingLayout.findViewById(R.id.viewFont).setOnClickListener(this);
        fontSpinner = settingLayout.findViewById(R.id.spinnerFont);
        styleSpinner = settingLayout.findViewById(R.id.spinnerStyle);

        transparentText = settingLayout.findViewById(R.id.txtTransparentBackground);
        transparentView = settingLayout.findViewById(R.id.viewIsTransparent);
        // Placeholder label that is replaced below from settings.isBackTransparent; the same
        // applies to singleLineText.
        transparentText.setText("YES");

        singleLineText = settingLayout.findViewById(R.id.txtSingleLine);
        singleLineView = settingLayout.findViewById(R.id.viewIsSingleLine);
        singleLineText.setText("YES");

        sizeSeekBar = settingLayout.findViewById(R.id.seekbarTextSize);
        CardView textColorView = settingLayout.findViewById(R.id.viewTextColor);
        textColorPreview = settingLayout.findViewById(R.id.imgTextColorPreview);

        textColorPreview.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        singleLineView.setOnClickListener(this);
        // Range 0 to 100. Dragging can reach 0, which onStopTrackingTouch raises to 1.
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(textSize);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        sizeText.setText("" + textSize);
        settingLayout.findViewById(R.id.viewTextColor).setOnClickListener(this);

        // The same string array is passed as both the display names and the internal font names.
        String[] fontInternalName = this.getResources().getStringArray(R.array.arrayFonts);
        FontArrayAdapter fontArrayAdapter = new FontArrayAdapter(this, getActivity(),
                this.getResources().getStringArray(R.array.arrayFonts), fontInternalName);
        fontArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(fontArrayAdapter);
        // The second SpinnerSelectionListener argument tells the spinners apart: 0 for font, 1 for
        // style.
        fontSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        FontSpinnerAdapter styleSpinnerAdapter = new FontSpinnerAdapter(this, getActivity(),
                this.getResources().getStringArray(R.array.arrayClockStyle));
        styleSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleSpinnerAdapter);
        styleSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        WidgetSettings s = settings;


        if (s.isBackTransparent == 1) {
            transparentText.setText("YES");
        } else {

            transparentText.setText("NO");

        }

        if (s.frame1Enabled == 1) {
            // Inverted mapping: frame1Enabled 1 shows "NO" for single line, and any other value
            // shows "YES". The toggle in onClick writes the matching inverse.
            singleLineText.setText("NO");
        } else {

            singleLineText.setText("YES");

        }

        // The listener is already set here, but onProgressChanged ignores this change because
        // fromUser is false.
        sizeSeekBar.setProgress(s.textSize);
        textSize = s.textSize;
        AppUtils.showColor(textColorPreview, s.textColor);
        textColor = s.textColor;
        sizeText.setText("" + s.textSize);
        AppUtils.showColor(backColorPreview, s.backColor);
        backColor = s.backColor;
        fontSpinner.setSelection(s.fontIndex);
        // The style spinner's position is stored in frame1Width.
        styleSpinner.setSelection(s.frame1Width);


        String action = s.actionOnClick;
        // A string of three characters or fewer keeps the layout's default icon. "noAction" and
        // "widgetSetting" get built-in drawables, and any other string is used as a package name
        // to fetch that app's icon.
        if (action != null && action.length() > 3) {
            if (action.equalsIgnoreCase("noAction")) {
                actionIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_no_action));
            } else if (action.equalsIgnoreCase("widgetSetting")) {
                actionIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_widget_setting));
            } else {
                actionIcon.setImageDrawable(AppUtils.appIcon(getActivity(), action));
            }
        }

        return settingLayout;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.viewTextColor:
            case R.id.imgTextColorPreview:

                ColorPickerDialog.Builder colorPickerBuilder = ColorPickerDialog.newBuilder();
                // Both pickers are shown under the same tag, so dialog id 1 marks the text color
                // and id 2 marks the background color.
                colorPickerBuilder.setDialogId(1);
                colorPickerBuilder.setAllowCustom(true);
                colorPickerBuilder.setShowAlphaSlider(true);
                colorPickerBuilder.setColor(textColor);

                FragmentActivity parentActivity = getActivity();


                DialogFragment colorPickerDialog = colorPickerBuilder
                        .create();

                // Show the picker as a dialog
                FragmentManager manager = parentActivity.getSupportFragmentManager();
                // Both pickers share the tag "color-picker-dialog".
                colorPickerDialog.show(manager, "color-picker-dialog");
                break;

            case R.id.viewBackColor:
            case R.id.imgBackColorPreview:

                colorPickerBuilder = ColorPickerDialog.newBuilder();
                colorPickerBuilder.setDialogId(2);
                colorPickerBuilder.setAllowCustom(true);
                colorPickerBuilder.setShowAlphaSlider(true);
                colorPickerBuilder.setColor(backColor);

                parentActivity = getActivity();

                colorPickerDialog = colorPickerBuilder
                        .create();

                manager = parentActivity.getSupportFragmentManager();
                colorPickerDialog.show(manager, "color-picker-dialog");
                break;

            case R.id.imgTextSizeDecrease:
                // Going down from 1 reaches 0 and is raised back to 1, so the minimum stays 1.
                // Example: 1 → 0 → 1, then saved and the preview redrawn.
                if (textSize > 0) {
                    textSize--;
                    sizeSeekBar.setProgress(textSize);
                    if (textSize == 0) {

                        textSize = 1;
                        sizeSeekBar.setProgress(textSize);
                    }
                    updateSetting();
                    refreshPreview();
                }
                break;
            case R.id.imgTextSizeIncrease:
                // Stops at 100, matching the seek bar maximum. Example: 99 becomes 100 and is
                // saved; at 100 the click does nothing.
                if (textSize < 100) {
                    textSize++;
                    sizeSeekBar.setProgress(textSize);
                    if (textSize == 0) {

                        textSize = 1;
                        sizeSeekBar.setProgress(textSize);
                    }
                    updateSetting();
                    refreshPreview();
                }
                break;
            case R.id.viewShowAd:
                AppUtils.openStorePage("com.light.paidappssales", getActivity());
                break;

            case R.id.viewActionOnTap:
                FragmentActivity activity = getActivity();
                // Chooser dialog that lists launcher apps plus two built-in actions.
                // AppSelectionListener receives the same list and the dialog to handle the choice.
                final Dialog dialog = new Dialog(activity);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.app_selection_layout);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();

                RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(true);

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));


                // Collects the package of each launcher activity, so a package with several
                // launcher activities appears more than once.
                final List<String> pkgAppsList = new ArrayList<String>();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                List<ResolveInfo> pkgAppsList2 = activity.getPackageManager().queryIntentActivities(
                        mainIntent, 0);
                for (ResolveInfo info2 : pkgAppsList2
                ) {

                    pkgAppsList.add(info2.activityInfo.applicationInfo.packageName);


                }
                // Built-in entries go first, at index 0 "noAction" and index 1 "widgetSetting",
                // which moves package names to index 2 onward.
                pkgAppsList.add(0, "noAction");
                pkgAppsList.add(1, "widgetSetting");


                AppListAdapter adapter = new AppListAdapter(pkgAppsList.size(), activity, new AppSelectionListener(this, pkgAppsList, activity, dialog), pkgAppsList);

                recyclerView.setAdapter(adapter);


                dialog.show();

                break;
            case R.id.viewIsTransparent:
                values.clear();
                // The label is the only record of the current state: "YES" flips to "NO" and
                // stores 0, and anything else flips to "YES" and stores 1.
                if (transparentText.getText().toString().equalsIgnoreCase("YES")) {
                    transparentText.setText("NO");
                    values.put("isBackTransparent", 0);

                    WidgetSettings.update(values, settings.id, getActivity());
                } else {
                    transparentText.setText("YES");
                    values.put("isBackTransparent", 1);
                    WidgetSettings.update(values, settings.id, getActivity());

                }
                refreshPreview();
                break;
            case R.id.viewIsSingleLine:
                values.clear();
                // "YES" flips to "NO" and stores frame1Enabled 1, keeping the inverted mapping
                // used when the view is filled.
                if (singleLineText.getText().toString().equalsIgnoreCase("YES")) {
                    singleLineText.setText("NO");
                    values.put("frame1Enabled", 1);
                    WidgetSettings.update(values, settings.id, getActivity());
                } else {
                    singleLineText.setText("YES");
                    values.put("frame1Enabled", 0);
                    WidgetSettings.update(values, settings.id, getActivity());

                }
                refreshPreview();
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags change textSize, because setProgress calls from code report fromUser false.
        // Saving waits until the drag ends in onStopTrackingTouch.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekbarTextSize:
                    textSize = progress;

                    break;

            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbarTextSize:


                // A drag that ends at 0 is raised to 1 before saving, so the stored size is never
                // 0 from this path.
                if (textSize == 0) {

                    textSize = 1;
                    sizeSeekBar.setProgress(textSize);
                }
                updateSetting();
                break;

        }

        // The preview is redrawn for any seek bar, including ones the switch does not match.
        refreshPreview();
    }


}
