/*
 * Runs the whole app under Robolectric, doing the launcher's and the system's parts, and prints
 * what happened. It sets the battery to 64%, makes a widget, and starts the configure activity
 * named in the widget's info, as a launcher would. It then taps the "show_button_settings" row and
 * OK. It prints the result code and every stored setting whose key starts with the widget's id,
 * and saves the redrawn battery image as a PNG.
 */
package com.pririrex.libs.app_widgets.material_battery_widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetsSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import bratania.android.simpleprovider.SimpleContract;
import bratania.android.simpleprovider.simplesettings.SimpleSettingsProvider.SimpleSettings;

/** The start: does the launcher's and the system's part under Robolectric, and prints what the app did. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The sticky battery broadcast is sent before the widget exists, so any later read of the
        // battery state finds a level of 64 on a scale of 100.
        Widgets.setBatteryPercent(context, 64);
        final int id = Widgets.create(context);
        // The configure component comes from the info that Widgets.create read from the provider's
        // XML meta-data. Its class is loaded by name and started with ACTION_APPWIDGET_CONFIGURE
        // and the widget id.
        final ComponentName configure = AppWidgetManager.getInstance(context).getAppWidgetInfo(id).configure;
        final Activity activity = Robolectric.buildActivity(Class.forName(configure.getClassName()).asSubclass(Activity.class),
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // Runs the work posted to the main looper, so the fragment's view and list exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the "Show the settings button" row, then OK.
        final PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(com.pririrex.libs.commons.R.id.cms_7d4e2a90__fragment_container);
        ((ListView) fragment.getView().findViewById(android.R.id.list))
                .performItemClick(null, fragment.findPreference("show_button_settings").getOrder(), 0);
        // The preference's order serves as its row position in the list; performItemClick gets no
        // view and a row id of 0.
        activity.findViewById(R.id.mbw_31f102d8__button__ok).performClick();
        // Runs the work that the OK click posted, so the stored settings and the widget's redraw
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Result code: " + shadowOf(activity).getResultCode() + "\nStored settings of widget " + id + ":");

        // The settings provider holds one row per key, and each widget's keys start with its id
        // and a dot. With id 1 the pattern "1.%" matches "1.x" but not "10.x", because "." is
        // literal in LIKE. Rows come back ordered by key.
        try (Cursor cursor = context.getContentResolver().query(
                SimpleContract.getContentUri(context, AppWidgetsSettings.class, SimpleSettings.class),
                new String[]{"key", "value"}, "key LIKE ?", new String[]{id + ".%"}, "key")) {
            // The column order follows the projection, so index 0 is the key and index 1 is the
            // value.
            while (cursor.moveToNext())
                System.out.println("  " + cursor.getString(0) + " = " + cursor.getString(1));
        }
        // The shadow manager returns the view it last built from the widget's RemoteViews, so this
        // is the image after OK.
        final ImageView image = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id)
                .findViewById(R.id.mbw_31f102d8__image__battery);
        // The path is relative to the working directory, and the id in the name keeps runs for
        // different widgets apart.
        final File png = new File("target/widget-" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            ((BitmapDrawable) image.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Lossless PNG ignores the quality value of 100 passed above.
        System.out.println("Redrawn widget: " + png.getAbsolutePath());
    }
}
