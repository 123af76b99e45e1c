/*
 * Spinner adapter that styles closed and drop-down rows alike, as gray, size 20, single-line text
 * in a font loaded through TypefaceCache. Each row's label comes from RatingState.getLabel for
 * that row's position.
 */
package app.settings;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public final class FontSpinnerAdapter extends ArrayAdapter {

    public final TextSettingFragment fragment;
    public FontSpinnerAdapter(final TextSettingFragment fragment, final FragmentActivity activity, final String[] array) {
        super(activity, android.R.layout.simple_spinner_item, array);
        this.fragment = fragment;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // Built with super.getView, so drop-down rows use the same simple_spinner_item layout as
        // the closed spinner.
        final TextView item = (TextView) super.getView(position, convertView, parent);
        item.setTypeface(TypefaceCache.loadTypeface(this.fragment.getActivity(), "antonio_regular.ttf"));
        item.setTextColor(Color.GRAY);
        item.setTextSize(20.0f);
        // The label from RatingState replaces the text of the array item at this position.
        item.setText(RatingState.getLabel(position));
        item.setMaxLines(1);
        return item;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(TypefaceCache.loadTypeface(this.fragment.getActivity(), "antonio_regular.ttf"));
        view.setTextColor(Color.GRAY);
        view.setMaxLines(1);
        view.setTextSize(20.0f);
        view.setText(RatingState.getLabel(position));
        return view;
    }
}
