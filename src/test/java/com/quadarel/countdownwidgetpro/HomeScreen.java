/*
 * Drives the whole widget flow once and writes pictures instead of asserting. Each widget id comes
 * from the shadow widget manager in place(). The configure screen for that id is opened and
 * submitted through its add button, and the widget view is then drawn by save(). The launcher list
 * is then opened through WidgetListActivityTest.open() and its row texts are printed. Both save()
 * overloads end in the same measure, layout, draw and PNG path; the activity form only supplies
 * the decor view and its current size.
 */
package com.quadarel.countdownwidgetpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): does the home screen's part under Robolectric. It places one TextWidget and
 * one SmallTextWidget as a launcher does, opens the launcher screen, prints the rows it lists and
 * saves pictures of the screens and widgets under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreen {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every widget id used here comes from this shadow's createWidget, and getViewFor reads the
     * views it holds, so ids from place() only make sense against it.
     */
    private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void start() throws Exception {
        // Only the first widget has its configure screen pictured; the null for the second skips
        // the picture but still presses add.
        int[] placed = {place(TextWidget.class, "configure-screen"), place(SmallTextWidget.class, null)};
        for (int id : placed) {
            // Widget views are drawn at a fixed 800 by 300 pixels, because the view handed back by
            // getViewFor is not sized by any host.
            save(launcher.getViewFor(id), 800, 300, "widget-" + id);
        }

        // open() idles the main looper after setup, so the rows are bound before the children are
        // read below.
        WidgetListActivity list = WidgetListActivityTest.open().get();
        RecyclerView rows = list.recyclerView;
        // getChildCount counts the row views the RecyclerView has attached, not the adapter's item
        // count.
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(((TextView) rows.getChildAt(i).findViewById(R.id.txtRowText)).getText());
        }
        save(list, "widget-list");
    }

    /**
     * Allocates a widget of a kind, opens its configure screen and presses the add button.
     */
    private int place(Class<? extends TextWidget> kind, String picture) throws Exception {
        int id = launcher.createWidget(kind, R.layout.text_widget);
        TextWidgetConfigureActivity configure = ConfigureActivityTest.open(id).get();
        if (picture != null) {
            save(configure, picture);
        }
        // The click comes after the optional picture, so the saved image shows the form before it
        // is submitted.
        configure.findViewById(R.id.add_button).performClick();
        return id;
    }

    private void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already have a size; a zero width or height makes
        // Bitmap.createBitmap throw.
        save(screen, screen.getWidth(), screen.getHeight(), name);
    }

    private void save(View view, int width, int height, String name) throws Exception {
        // EXACTLY specs force the view to the given size whatever its layout params ask for, and
        // layout at the origin lets draw fill the whole bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the test run's working directory, and a second
        // picture with the same name overwrites the first.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored; try-with-resources closes the
            // stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
