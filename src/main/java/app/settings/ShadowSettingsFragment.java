/*
 * Fragment that edits a widget's text shadow: an on/off flag, X and Y offsets from 0 to 100, and a
 * color. onAttach keeps the host when it implements SettingsCallback, and onCreate reads the
 * record id from the "_id" argument and loads its WidgetSettings. onCreateView then wires the
 * controls and fills them from those settings, so the three must run in that order. Each change
 * writes one column through WidgetSettings.update and then asks the host, cast to
 * TextWidgetConfigureActivity, to redraw its preview. The shadowX and shadowY fields mirror the
 * seek bars and hold the values that get written.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadarel.countdownwidgetpro.R;
import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import model.WidgetSettings;

import util.AppUtils;

public class ShadowSettingsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public SeekBar shadowXSeekBar, shadowYSeekBar;
    public CardView shadowEnableCard, shadowColorCard;
    public TextView shadowYText, shadowXText, shadowEnabledText;
    public ImageView shadowColorPreview;
    /**
     * These defaults are replaced by the stored values in onCreateView. recordId stays -1 until onCreate reads
     * the "_id" argument.
     */
    public int recordId = -1, shadowY = 10, shadowX = 10, shadowColor = Color.WHITE;
    public WidgetSettings settings;
    /**
     * Set only in onAttach; the click and seek bar handlers cast it to
     * TextWidgetConfigureActivity, so a host that is null or of another type makes them throw.
     */
    public SettingsCallback host;

    @Override
    public final void onClick(final View view) {
        // One ContentValues per click; each branch clears it and puts a single column, so only
        // that column is updated.
        final ContentValues values = new ContentValues();
        switch (view.getId()) {
            case R.id.viewIsShadowEnable:
                values.clear();
                // The label itself holds the current state: "YES" in any letter case means
                // enabled, so the press switches it to NO and stores 0; otherwise it switches to
                // YES and stores 1.
                if (shadowEnabledText.getText().toString()
                        .equalsIgnoreCase("YES")) {
                    shadowEnabledText.setText("NO");
                    values.put("isShadowEnable", 0);
                } else {
                    shadowEnabledText.setText("YES");
                    values.put("isShadowEnable", 1);
                }
                // Keyed by the id of the settings loaded in onCreate, while the offset writes
                // below use recordId.
                WidgetSettings.update(values, settings.id, getActivity());
                ((TextWidgetConfigureActivity) host).refreshPreview();
                break;
            case R.id.viewShadowColor:
            case R.id.imgShadowColorPreview:
                final ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // Dialog id 3 tags the picker; this class only opens it, and no color write
                // happens in this fragment.
                builder.setDialogId(3);
                builder.setAllowPresets(true);
                builder.setShowAlphaSlider(true);
                // The picker opens on the current shadowColor, which onCreateView sets from the
                // stored settings.
                builder.setColor(shadowColor);
                final FragmentActivity activity = getActivity();
                final DialogFragment dialog = builder.create();
                final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                dialog.show(fragmentManager, "color-picker-dialog");
                break;
            case R.id.viewShowAd:
                // Opens the store page of a separate package, unrelated to the shadow values.
                AppUtils.openStorePage("com.light.simplephotowidget", getActivity());
                break;
            case R.id.imgShadowXIncrease:
                // Steps are capped at 100 to match the seek bar max set in onCreateView. At 100 an increase
                // press does nothing; at 0 a decrease press does nothing.
                if (shadowX < 100) {
                    shadowX++;
                    // Moving the bar in code reports fromTouch as false, so onProgressChanged
                    // leaves shadowX alone and no second write happens. Example: shadowX 10
                    // becomes 11, the bar shows 11, the shadowX column is set to 11 and the label
                    // reads "11".
                    shadowXSeekBar.setProgress(shadowX);
                    values.clear();
                    values.put("shadowX", shadowX);
                    WidgetSettings.update(values, recordId, getActivity());
                    shadowXText.setText("" + shadowX);
                    ((TextWidgetConfigureActivity) host).refreshPreview();
                }
                break;
            case R.id.imgShadowXDecrease:
                // Mirror of the increase branch with 0 as the floor: shadowX 1 becomes 0, and a
                // further press changes nothing.
                if (shadowX > 0) {
                    shadowX--;
                    shadowXSeekBar.setProgress(shadowX);
                    values.clear();
                    values.put("shadowX", shadowX);
                    WidgetSettings.update(values, recordId, getActivity());
                    shadowXText.setText("" + shadowX);
                    ((TextWidgetConfigureActivity) host).refreshPreview();
                }
                break;
            case R.id.imgShadowYIncrease:
                // Same steps as for X, applied to shadowY, its seek bar, its label and the shadowY
                // column.
                if (shadowY < 100) {
                    shadowY++;
                    shadowYSeekBar.setProgress(shadowY);
                    values.clear();
                    values.put("shadowY", shadowY);
                    WidgetSettings.update(values, recordId, getActivity());
                    shadowYText.setText("" + shadowY);
                    ((TextWidgetConfigureActivity) host).refreshPreview();
                }
                break;
            case R.id.imgShadowYDecrease:
                if (shadowY > 0) {
                    shadowY--;
                    shadowYSeekBar.setProgress(shadowY);
                    values.clear();
                    values.put("shadowY", shadowY);
                    WidgetSettings.update(values, recordId, getActivity());
                    shadowYText.setText("" + shadowY);
                    ((TextWidgetConfigureActivity) host).refreshPreview();
                }
                break;
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int v, final boolean fromTouch) {
        // Only user drags update the field and nothing is stored here, so a drag from 10 to 40
        // writes once in onStopTrackingTouch rather than once for each step.
        if (fromTouch)
            switch (seekBar.getId()) {
                case R.id.seekbarShadowX:
                    shadowX = v;
                    break;
                case R.id.seekbarShadowY:
                    shadowY = v;
                    break;
            }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // The preview refresh after the switch runs for every seek bar that reports here, whether
        // or not it matched a case.
        final ContentValues values = new ContentValues();
        // Writes the value last recorded by onProgressChanged, so the stored column, the label and
        // the bar agree once the finger lifts.
        switch (seekBar.getId()) {
            case R.id.seekbarShadowX:
                values.clear();
                values.put("shadowX", shadowX);
                WidgetSettings.update(values, recordId, getActivity());
                shadowXText.setText("" + shadowX);
                break;
            case R.id.seekbarShadowY:
                values.clear();
                values.put("shadowY", shadowY);
                WidgetSettings.update(values, recordId, getActivity());
                shadowYText.setText("" + shadowY);
                break;
        }
        ((TextWidgetConfigureActivity) host).refreshPreview();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // A context that does not implement SettingsCallback leaves host null.
        if (context instanceof SettingsCallback) {
            this.host = (SettingsCallback) context;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; with no "_id" key, recordId stays
        // -1 and settings are loaded for -1.
        Bundle bundle = getArguments();
        this.recordId = bundle.getInt("_id", -1);
        // Settings are loaded once here; onCreateView reads them and needs them to be non-null.
        this.settings = WidgetSettings.reload(getActivity(), recordId);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.shadow_setting_fragment, container, false);
        view.findViewById(R.id.imgShadowYDecrease)
                .setOnClickListener(this);
        view.findViewById(R.id.imgShadowYIncrease)
                .setOnClickListener(this);
        view.findViewById(R.id.imgShadowXDecrease)
                .setOnClickListener(this);
        view.findViewById(R.id.imgShadowXIncrease)
                .setOnClickListener(this);
        view.findViewById(R.id.viewShowAd)
                .setOnClickListener(this);
        shadowEnabledText = view.findViewById(R.id.txtEnableShadow);
        shadowEnableCard = view.findViewById(R.id.viewIsShadowEnable);
        shadowXSeekBar = view.findViewById(R.id.seekbarShadowX);
        shadowYSeekBar = view.findViewById(R.id.seekbarShadowY);
        // Placeholder values, NO and progress 5, are replaced below by the stored settings before
        // the view is returned.
        shadowEnabledText.setText("NO");
        shadowColorCard = view.findViewById(R.id.viewShadowColor);
        shadowColorPreview = view.findViewById(R.id.imgShadowColorPreview);
        shadowColorPreview.setOnClickListener(this);
        shadowEnableCard.setOnClickListener(this);
        // A max of 100 bounds drags to the same 0 to 100 range that the step buttons keep.
        this.shadowXSeekBar.setMax(100);
        this.shadowXSeekBar.setProgress(5);
        this.shadowXSeekBar.setOnSeekBarChangeListener(this);
        this.shadowYSeekBar.setMax(100);
        this.shadowYSeekBar.setProgress(5);
        this.shadowYSeekBar.setOnSeekBarChangeListener(this);
        shadowColorCard.setOnClickListener(this);
        shadowXText = view.findViewById(R.id.txtShadowX);
        shadowYText = view.findViewById(R.id.txtShadowY);
        // Only an isShadowEnable of exactly 1 shows YES; any other stored value shows NO.
        if (settings.isShadowEnable == 1) {
            shadowEnabledText.setText("YES");
        } else {
            shadowEnabledText.setText("NO");
        }
        shadowXSeekBar.setProgress(settings.shadowX);
        // shadowX now matches the stored value, so the next step press moves from it; for example,
        // a stored 12 becomes 13 on increase.
        shadowX = settings.shadowX;
        shadowXText.setText(settings.shadowX + "");
        shadowYSeekBar.setProgress(settings.shadowY);
        shadowY = settings.shadowY;
        shadowYText.setText(settings.shadowY + "");
        // AppUtils.showColor draws the stored color into the preview image.
        AppUtils.showColor(shadowColorPreview, settings.shadowColor);
        shadowColor = settings.shadowColor;
        return view;
    }
}
