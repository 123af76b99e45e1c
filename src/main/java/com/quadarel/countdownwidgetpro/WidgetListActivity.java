/*
 * Lists every placed countdown widget of both widget kinds that has stored settings. getWidgetIds
 * gathers the ids from AppWidgetManager, and onResume loads the settings for each one. It then
 * either fills the RecyclerView through WidgetListAdapter or shows the help view when nothing is
 * left. The list is rebuilt on every resume, so edits made in the configure screen appear on
 * return.
 */
package com.quadarel.countdownwidgetpro;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WidgetListAdapter;

import core.BaseActivity;
import core.ListItemClickListener;

import java.util.ArrayList;

import model.WidgetSettings;

public class WidgetListActivity extends BaseActivity {

    /**
     * The recycler view.
     */
    public RecyclerView recyclerView;

    /**
     * The layout manager for recycler view.
     */
    public LinearLayoutManager layoutManager;

    /**
     * The view shown when there are no widgets to list.
     */
    public View helpView;
    /**
     * The list of widgets.
     */
    public ArrayList widgets;


    /**
     * Concatenates the TextWidget ids, then the SmallTextWidget ids: [3, 7] and [5] give [3, 7,
     * 5], and with no widget placed the result is an empty array. The first loop sums the lengths
     * so the result is allocated once, then each array is copied in at the running offset.
     */
    public static int[] getWidgetIds(final Context context) {
        ComponentName textWidget = new ComponentName(context, TextWidget.class);
        ComponentName smallTextWidget = new ComponentName(context, SmallTextWidget.class);
        int[] textWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(textWidget);
        int[] smallTextWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(smallTextWidget);
        final int[][] all = new int[][]{textWidgetIds, smallTextWidgetIds};
        int totalLength = 0;
        for (int i = 0; i < all.length; i++) {
            totalLength += all[i].length;
        }

        //Now create the output array
        final int[] result = new int[totalLength];

        //Copy the arrays
        int offset = 0;
        for (int[] arr : all) {
            System.arraycopy(arr, 0, result, offset, arr.length);
            offset += arr.length;
        }
        return result;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // Set the content view


        setContentView(R.layout.activity_widget_list);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        helpView = findViewById(R.id.viewHelp);
        recyclerView = findViewById(R.id.recyclerViewList);
        // Tells RecyclerView that adapter changes do not change its own size, which saves
        // relayouts.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


    }

    @Override
    public final void onResume() {
        super.onResume();


        if (recyclerView != null) {
            widgets = new ArrayList();
            ArrayList<String> listItems = new ArrayList();
            int[] widgetIds = getWidgetIds(WidgetListActivity.this);
            // With no widget placed, the help view replaces the list.
            if (widgetIds.length != 0) {

                // Ids with no stored row are skipped, so widgets can be shorter than widgetIds.
                for (int i = 0; i < widgetIds.length; i++) {
                    WidgetSettings widgetSettings;
                    widgetSettings = WidgetSettings.load(this, widgetIds[i]);
                    if (widgetSettings != null) {
                        String label = widgetSettings.textItself;
                        widgets.add(widgetSettings);
                        listItems.add(widgetIds[i] + ": " + label);
                    }

                }


                // Ids can exist with no settings at all, and this branch then also falls back to
                // the help view.
                if (widgets != null && widgets.size() > 0) {


                    // The adapter takes the item count, this activity, a click listener bound to
                    // it and the settings list.
                    recyclerView.setAdapter(new WidgetListAdapter(widgets.size(), this, new ListItemClickListener(this), widgets));

                    recyclerView.setVisibility(View.VISIBLE);
                    helpView.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    helpView.setVisibility(View.VISIBLE);
                }

            } else {
                recyclerView.setVisibility(View.GONE);
                helpView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up in the toolbar acts like the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }


}
