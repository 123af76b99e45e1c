/*
 * Binds the tap-action chooser's entries, two keywords and package names, to RecyclerView rows.
 * Each row shows an icon and a label worked out from the entry. Its tag holds its position, which
 * AppSelectionListener uses to index the same list. showIcon is static, so the settings page can
 * show the stored action's icon by the same rules.
 */
package common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.countdownwidgetpro.R;

import java.util.List;

import util.AppUtils;

/**
 * The rows of the tap-action chooser: "noAction", "widgetSetting" and launcher apps, each with its
 * icon and a readable name; each row's tag is its position.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    /**
     * The number of rows shown. Positions up to count-1 index packages, so it must not exceed the
     * list's size.
     */
    public final int count;
    public final Activity activity;
    public final View.OnClickListener listener;
    public final List<String> packages;

    public AppListAdapter(int count, Activity activity, View.OnClickListener listener, List<String> packages) {
        this.count = count;
        this.activity = activity;
        this.listener = listener;
        this.packages = packages;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
        row.setOnClickListener(listener);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String entry = packages.get(position);
        // The tag is the position, not the entry, so a click handler needs the same list to turn
        // it back into an entry.
        holder.itemView.setTag(position);
        showIcon(holder.icon, entry);
        // Keywords match case-insensitively, so "NoAction" gets the same label and icon as
        // "noAction".
        if (entry.equalsIgnoreCase("noAction")) {
            holder.text.setText(R.string.no_action);
        } else if (entry.equalsIgnoreCase("widgetSetting")) {
            holder.text.setText(R.string.widget_setting);
        } else {
            PackageManager packageManager = activity.getPackageManager();
            try {
                holder.text.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(entry, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // An app removed since the list was built falls back to its package name as the
                // label.
                holder.text.setText(entry);
            }
        }
    }

    /**
     * Shows the icon of a chooser entry: its own for "noAction" and "widgetSetting", else the app's.
     */
    public static void showIcon(ImageView view, String entry) {
        if (entry.equalsIgnoreCase("noAction")) {
            view.setImageResource(R.drawable.icn_no_action);
        } else if (entry.equalsIgnoreCase("widgetSetting")) {
            view.setImageResource(R.drawable.icn_widget_setting);
        } else {
            // Any entry other than the two keywords is taken as a package name. appIcon supplies
            // the default icon when no such package is installed.
            view.setImageDrawable(AppUtils.appIcon(view.getContext(), entry));
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView text;

        public Holder(View row) {
            super(row);
            icon = row.findViewById(R.id.imgRowIcon);
            // list_row is shared with the widget list, whose holder leaves the icon as the layout
            // sets it; here it is always made visible.
            icon.setVisibility(View.VISIBLE);
            text = row.findViewById(R.id.txtRowText);
        }
    }
}
