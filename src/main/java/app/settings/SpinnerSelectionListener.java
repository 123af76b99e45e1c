/*
 * Spinner listener that stores the selected position in the widget settings row and then refreshes
 * the host's preview. It reuses the fragment's shared ContentValues and rowId, so the fragment
 * must have both set and a host that is a TextWidgetConfigureActivity.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;

import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import model.WidgetSettings;

public final class SpinnerSelectionListener
        implements AdapterView.OnItemSelectedListener {

    public final TextSettingFragment fragment;
    public final int mode;
    public SpinnerSelectionListener(final TextSettingFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
        // Mode 0 stores the position as fontIndex; any other mode stores it as frame1Width, so
        // position 2 there writes frame1Width 2.
        switch (mode) {
            case 0:
                // Clearing first drops keys left by earlier writes through the shared
                // ContentValues.
                this.fragment.values.clear();
                this.fragment.values.put("fontIndex", position);
                WidgetSettings.update(this.fragment.values, this.fragment.rowId, this.fragment.getActivity());
                ((TextWidgetConfigureActivity) this.fragment.host).refreshPreview();
                break;
            default:
                this.fragment.values.clear();
                this.fragment.values.put("frame1Width", position);
                WidgetSettings.update(this.fragment.values, this.fragment.rowId, this.fragment.getActivity());
                ((TextWidgetConfigureActivity) this.fragment.host).refreshPreview();
                break;
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
    }
}
