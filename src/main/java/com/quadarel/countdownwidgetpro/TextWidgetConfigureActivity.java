/*
 * Lets the user create or edit the settings of one countdown widget and confirms its placement to
 * the widget host. onCreate reads the widget id from the intent, then loads its stored settings or
 * inserts a default row. It hands the row id to the tab pages, which, like onColorSelected, write
 * changes through WidgetSettings.update. refreshPreview reloads that row and redraws the preview,
 * and while the screen is resumed a Timer runs ConfigRefreshTask every 20 seconds. The add button
 * saves the text, redraws the real widget and returns RESULT_OK, and the saved flag decides
 * whether onDestroy deletes the row of an unconfirmed new widget.
 */
package com.quadarel.countdownwidgetpro;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quadarel.countdownwidgetpro.data.WidgetContentProvider;

import core.BaseActivity;

import datetime.DateTimeDialog;
import datetime.InvalidFormatException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import model.WidgetSettings;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.settings.ConfigRefreshTask;
import app.settings.PreviewTask;
import app.settings.SettingsCallback;
import app.settings.SettingsPagerAdapter;
import app.settings.ShadowSettingsFragment;
import app.settings.TextSettingFragment;

import util.AppUtils;
import util.DateTimeListener;

/**
 * The configuration screen for the {@link TextWidget TextWidget} AppWidget.
 */
public class TextWidgetConfigureActivity extends BaseActivity implements SettingsCallback, View.OnClickListener, ColorPickerDialogListener {


    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent carries no id, and onCreate then
     * finishes at once.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public EditText textInput;
    public TextView dateTimeLabel;
    /**
     * Latest countdown text from AppUtils.countdownText, computed again in onCreate and in each
     * refreshPreview.
     */
    public String dateTimeText = "";
    /**
     * In-memory copy of the stored row. Its id field is the database row id, which is separate
     * from widgetId, and refreshPreview replaces the whole object with a fresh reload.
     */
    public WidgetSettings widgetData;
    public ImageView previewImage;

    /**
     * Shared scratch values for single-column updates. Every use clears it first, so keys from an
     * earlier update are not written again.
     */
    public ContentValues contentValues;
    /**
     * Created in onResume and cancelled in onPause. A cancelled Timer cannot be scheduled again,
     * so each resume needs a new one.
     */
    public Timer timer;
    /**
     * When still false at the final destroy, the row inserted for a new widget is deleted. It is
     * set true for existing settings and on confirm.
     */
    public boolean saved = false;
    public TabLayout tabLayout;
    public ViewPager viewPager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        window.setNavigationBarColor(Color.GRAY);
        // Set the content view
        setContentView(R.layout.text_widget_configure);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        contentValues = new ContentValues();
        textInput = findViewById(R.id.txtWidgetText);
        textInput.setVisibility(View.VISIBLE);
        dateTimeLabel = findViewById(R.id.txtSelectedDateTime);
        ImageView dateTimePicker = findViewById(R.id.imgDateTimePicker);
        dateTimePicker.setOnClickListener(this);
        previewImage = findViewById(R.id.imgTextWidgetPreview);


        // The pager and the tabs are linked both ways here, and setupWithViewPager below also
        // takes the tab titles from the adapter.
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        // keep the tabs in step with the pages
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));


        findViewById(R.id.add_button).setOnClickListener(this);// Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Returns null when no row exists for this id, which marks a freshly placed widget.
        widgetData = WidgetSettings.load(this, widgetId);
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

        // Existing settings count as saved, so leaving without confirming keeps them.
        if (widgetData != null) {

            dateTimeText = AppUtils.countdownText(widgetData.createdOn, System.currentTimeMillis(), widgetData.frame1Enabled == 0);

            SettingsPagerAdapter settingsPagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager(), widgetData.id, widgetData.widgetId);
            viewPager.setAdapter(settingsPagerAdapter);


            viewPager.setCurrentItem(0, false);
            tabLayout.setupWithViewPager(viewPager);
            saved = true;
        } else {
            // Defaults for a new widget. createdOn starts 1000 * 60 * 60 * 25 = 90,000,000 ms
            // ahead, so the first countdown is about 25 hours.
            widgetData = new WidgetSettings();
            widgetData.imagePath = "";
            widgetData.widgetId = widgetId;
            widgetData.imageName = "";
            widgetData.frame1Enabled = 1;
            widgetData.frame1Color = Color.BLACK;
            widgetData.frame1Radius = 0;
            widgetData.createdOn = System.currentTimeMillis() + (1000 * 60 * 60 * 25);
            widgetData.frame1Width = 0;
            widgetData.description = "";
            widgetData.albumName = "";
            widgetData.flag = "new";
            widgetData.frame2Enabled = 0;
            widgetData.frame2Color = Color.WHITE;
            widgetData.frame2Radius = 0;
            widgetData.frame2Width = 10;
            widgetData.frame3Enabled = 0;
            widgetData.frame3Color = Color.DKGRAY;
            widgetData.frame3Radius = 0;
            widgetData.frame3Width = 5;
            widgetData.textSize = 18;
            widgetData.shadowColor = Color.GRAY;
            widgetData.textItself = "Event Name";
            widgetData.isNoAction = 0;
            widgetData.isBold = 0;
            widgetData.isBackTransparent = 1;
            widgetData.gravity = 0;
            widgetData.fontIndex = 0;
            widgetData.textColor = Color.BLACK;
            widgetData.backColor = Color.WHITE;
            widgetData.alignment = 0;
            widgetData.shadowRadius = 1;
            widgetData.shadowX = 5;
            widgetData.shadowY = 5;
            widgetData.isShadowEnable = 0;
            widgetData.actionOnClick = "widgetSetting";
            // The keys are the stored column names exactly as written, including createdon,
            // textsize and the Radious columns. isStrokeEnable and strokeColor are not set above,
            // so they go in with whatever the new WidgetSettings object holds.
            ContentValues cv = new ContentValues();
            cv.put("createdon", widgetData.createdOn);
            cv.put("description", widgetData.description);
            cv.put("flag", widgetData.flag);
            cv.put("albumName", widgetData.albumName);
            cv.put("widgetId", widgetData.widgetId);
            cv.put("frame1Radious", widgetData.frame1Radius);
            cv.put("frame1Color", widgetData.frame1Color);
            cv.put("frame1Enabled", widgetData.frame1Enabled);
            cv.put("frame2Radious", widgetData.frame2Radius);
            cv.put("frame2Color", widgetData.frame2Color);
            cv.put("frame2Enabled", widgetData.frame2Enabled);
            cv.put("frame3Radious", widgetData.frame3Radius);
            cv.put("frame3Color", widgetData.frame3Color);
            cv.put("frame3Enabled", widgetData.frame3Enabled);
            cv.put("frame1Width", widgetData.frame1Width);
            cv.put("frame2Width", widgetData.frame2Width);
            cv.put("frame3Width", widgetData.frame3Width);
            cv.put("imageName", widgetData.imageName);
            cv.put("imagePath", widgetData.imagePath);
            cv.put("actionOnClick", widgetData.actionOnClick);
            cv.put("alignment", widgetData.alignment);
            cv.put("backColor", widgetData.backColor);
            cv.put("textColor", widgetData.textColor);
            cv.put("fontIndex", widgetData.fontIndex);
            cv.put("gravity", widgetData.gravity);
            cv.put("isBackTransparent", widgetData.isBackTransparent);
            cv.put("isBold", widgetData.isBold);
            cv.put("isNoAction", widgetData.isNoAction);
            cv.put("textItself", widgetData.textItself);
            cv.put("shadowColor", widgetData.shadowColor);
            cv.put("shadowRadious", widgetData.shadowRadius);
            cv.put("shadowX", widgetData.shadowX);
            cv.put("shadowY", widgetData.shadowY);
            cv.put("textsize", widgetData.textSize);
            cv.put("isShadowEnable", widgetData.isShadowEnable);
            cv.put("isStrokeEnable", widgetData.isStrokeEnable);
            cv.put("strokeColor", widgetData.strokeColor);
            // The row is inserted before confirmation so the settings pages have a row id to write
            // to. ContentUris.parseId reads that id from the last segment of the returned uri.
            Uri uri = getContentResolver().insert(WidgetContentProvider.CONTENT_URI, cv);
            widgetData.id = (int) ContentUris.parseId(uri);

            // The adapter receives both the row id and the widget id, the same as in the
            // existing-settings branch.
            SettingsPagerAdapter settingsPagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager(), widgetData.id, widgetData.widgetId);
            viewPager.setAdapter(settingsPagerAdapter);


            viewPager.setCurrentItem(0, false);
            tabLayout.setupWithViewPager(viewPager);
            dateTimeText = AppUtils.countdownText(widgetData.createdOn, System.currentTimeMillis(), widgetData.frame1Enabled == 0);
        }


        // SimpleDateFormat.format takes the numeric createdOn as epoch milliseconds and shows it
        // as dd-MMM-yyyy HH:mm in the default locale and time zone.
        String text = dateTimeFormatter.format(widgetData.createdOn);
        dateTimeLabel.setText(text);
        textInput.setText(widgetData.textItself);


        // This runs only after widgetData.id is known, because refreshPreview reloads by that id.
        refreshPreview();
        AppUtils.showRatePrompt(this);

    }

    @Override
    public final void onDestroy() {
        // Removes the row inserted in onCreate when the user leaves without confirming, so no
        // orphan settings remain. A rotation keeps it for the recreated screen and its pages.
        if (!saved && widgetData != null && !isChangingConfigurations()) {
            int d = widgetData.id;
            getContentResolver().delete(WidgetContentProvider.CONTENT_URI, "_id=" + d, null);
        }


        super.onDestroy();
    }

    /**
     * Reloads the row by its row id, so writes the pages made through WidgetSettings.update show
     * up, then recomputes the countdown. It posts a PreviewTask to the preview image's message
     * queue, so the drawing runs on the UI thread.
     */
    public final void refreshPreview() {
        widgetData = WidgetSettings.reload(this, widgetData.id);
        dateTimeText = AppUtils.countdownText(widgetData.createdOn, System.currentTimeMillis(), widgetData.frame1Enabled == 0);
        previewImage.post(new PreviewTask(15, this));

    }

    @Override
    public final void onSettingsChanged() {

    }

    /**
     * action picks the column: 1 is textColor, 2 is backColor and 3 is shadowColor. Each case
     * writes that one column, then sets the preview swatch and color field of every attached
     * fragment of the matching class so they agree with storage. Any other action only refreshes
     * the preview.
     */
    @Override
    public final void onColorSelected(int action, int color) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = null;
        switch (action) {
            case 1:
                contentValues.clear();
                contentValues.put("textColor", color);
                WidgetSettings.update(contentValues, widgetData.id, this);
                Fragment fragmentMain = null;
                fragments = fragmentManager.getFragments();
                for (Fragment f : fragments) {
                    if (f instanceof TextSettingFragment) {
                        fragmentMain = f;
                        AppUtils.showColor(((TextSettingFragment) fragmentMain).textColorPreview, color);
                        ((TextSettingFragment) fragmentMain).textColor = color;
                    }
                }
                break;
            case 2:
                contentValues.clear();
                contentValues.put("backColor", color);
                WidgetSettings.update(contentValues, widgetData.id, this);
                fragmentMain = null;
                fragments = fragmentManager.getFragments();
                for (Fragment f : fragments) {
                    if (f instanceof TextSettingFragment) {
                        fragmentMain = f;
                        AppUtils.showColor(((TextSettingFragment) fragmentMain).backColorPreview, color);
                        ((TextSettingFragment) fragmentMain).backColor = color;
                    }
                }
                break;
            case 3:

                contentValues.clear();
                contentValues.put("shadowColor", color);
                WidgetSettings.update(contentValues, widgetData.id, this);
                fragmentMain = null;
                fragments = fragmentManager.getFragments();
                for (Fragment f : fragments) {
                    if (f instanceof ShadowSettingsFragment) {
                        fragmentMain = f;
                        AppUtils.showColor(((ShadowSettingsFragment) fragmentMain).shadowColorPreview, color);
                        ((ShadowSettingsFragment) fragmentMain).shadowColor = color;
                    }
                }
                break;

        }
        // Runs after the write, so the reload picks up the new color.
        refreshPreview();


    }

    @Override
    public final void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Confirming writes the typed text, then draws the widget directly through
        // TextWidget.updateWidget so it shows the new settings without waiting for an update from
        // the host.
        if (id == R.id.add_button) {
            contentValues.clear();
            contentValues.put("textItself", textInput.getText().toString());
            WidgetSettings.update(contentValues, widgetData.id, this);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            TextWidget.updateWidget(this, appWidgetManager, widgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Set before finish so onDestroy keeps the row. RESULT_OK with the widget id tells the
            // host to keep the widget.
            saved = true;
            setResult(RESULT_OK, resultValue);

            finish();
        } else if (id == R.id.imgDateTimePicker) {
            // The dialog allows 1 January 1985 to 31 December 2035, because GregorianCalendar
            // months count from 0 (0 is January, 11 is December). It opens at now plus 172800000
            // ms, which is 48 hours.
            DateTimeDialog dateTimeDialog = new DateTimeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("LABEL", "Choose event date time");
            bundle.putString("POSITIVE_BUTTON", "OK");
            bundle.putString("NEGATIVE_BUTTON", "Cancel");
            dateTimeDialog.setArguments(bundle);
            dateTimeDialog.startView = 1;
            dateTimeDialog.use24HourMode = true;
            Date date1 = new GregorianCalendar(1985, 0, 1).getTime();
            dateTimeDialog.minimumDateTime.setTime(date1);
            Date date = new GregorianCalendar(2035, 11, 31).getTime();
            dateTimeDialog.maximumDateTime.setTime(date);
            date = new Date(System.currentTimeMillis() + 172800000L);
            dateTimeDialog.defaultDateTime.setTime(date);

            try {
                dateTimeDialog.setMonthDayFormat(new SimpleDateFormat("dd MMMM", Locale.getDefault()));
            } catch (InvalidFormatException ex) {
                // an unsupported format is ignored
            }
            dateTimeDialog.listener = new DateTimeListener(this);
            dateTimeDialog.show(getSupportFragmentManager(), "dialog_time");

        }


    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu homemenu) {
        final MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.home_menu, homemenu);
        return super.onCreateOptionsMenu(homemenu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu homemenu) {
        super.onPrepareOptionsMenu(homemenu);
        return true;
    }

    /**
     * called when a menu item is selected.
     *
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.action_about:
                AppUtils.showAbout(this);
                return true;
            case R.id.action_moreapps:
                AppUtils.openMoreApps(this);
                return true;
            case R.id.action_rateus:
                AppUtils.openStorePage(getPackageName(), this);
                return true;
            case R.id.action_license:
                AppUtils.showLicense(this);
                return true;
        }
        // Items not handled above return false, so default menu handling goes on.
        return false;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Stops the refresh task while the screen is not in front.
        timer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        timer = new Timer();
        // The first run is immediate, then every 20000 ms (20 s). The task runs on the Timer's own
        // thread, not the UI thread.
        timer.scheduleAtFixedRate(new ConfigRefreshTask(this), 0, 20000);

    }

    @Override
    public final void onStop() {
        super.onStop();
    }


}
