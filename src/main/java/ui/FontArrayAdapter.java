/*
 * Shows font labels in a spinner and draws each item in its own typeface. labels and fontNames are
 * parallel arrays: a position picks a label for the text and an asset name for the font. fontNames
 * therefore needs at least as many entries as labels.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.settings.TextSettingFragment;
import app.settings.TypefaceCache;

/**
 * The font spinner's adapter: each item is shown in its own font, an asset named in fontNames.
 */
public final class FontArrayAdapter extends ArrayAdapter<String> {

    public final TextSettingFragment fragment;
    public final String[] fontNames;

    public FontArrayAdapter(TextSettingFragment fragment, Activity activity, String[] labels, String[] fontNames) {
        super(activity, android.R.layout.simple_spinner_item, labels);
        this.fragment = fragment;
        this.fontNames = fontNames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inFont(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inFont(super.getDropDownView(position, convertView, parent), position);
    }

    private View inFont(View item, int position) {
        ((TextView) item).setTypeface(TypefaceCache.loadTypeface(getContext(), fontNames[position]));
        return item;
    }
}
