/*
 * Binds stored widget settings to rows of a RecyclerView, each row showing "<widget id>: <event
 * name>". Every row gets the one shared click listener. The row's tag carries the widget id, so
 * that listener can tell which widget was tapped; ListItemClickListener reads the tag back as an
 * Integer.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.countdownwidgetpro.R;

import java.util.List;

import model.WidgetSettings;

/**
 * The rows of the widget list: "<widget id>: <event name>"; each row's tag is its widget id.
 */
public final class WidgetListAdapter extends RecyclerView.Adapter<WidgetListAdapter.Holder> {

    /**
     * The number of rows shown. Positions 0 to count-1 are read from widgets, so widgets must hold
     * at least count entries.
     */
    public final int count;
    public final Activity activity;
    public final View.OnClickListener listener;
    public final List<WidgetSettings> widgets;

    public WidgetListAdapter(int count, Activity activity, View.OnClickListener listener, List<WidgetSettings> widgets) {
        this.count = count;
        this.activity = activity;
        this.listener = listener;
        this.widgets = widgets;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
        row.setOnClickListener(listener);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WidgetSettings widget = widgets.get(position);
        // The tag is set on every bind because a recycled row still carries the id of the widget
        // it showed before.
        holder.itemView.setTag(widget.widgetId);
        holder.text.setText(widget.widgetId + ": " + widget.textItself);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        public final TextView text;

        public Holder(View row) {
            super(row);
            // The text view is looked up once per row, so binding does not search the layout
            // again.
            text = row.findViewById(R.id.txtRowText);
        }
    }
}
