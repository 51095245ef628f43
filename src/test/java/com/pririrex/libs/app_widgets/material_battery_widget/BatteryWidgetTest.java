/*
 * Robolectric tests of the battery widget's output, using native graphics so that drawn pixels can
 * be read. They check that the colours change with the battery level and that the drawn level is
 * recorded. They also check that the settings button shows only when it is set and opens the
 * settings screen, and that deleting one widget clears only its own settings. Widgets and the
 * update helper act as the system: they make widgets, set the battery, and collect the views that
 * were applied.
 */
package com.pririrex.libs.app_widgets.material_battery_widget;

import static com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetsSettings.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pririrex.libs.app_widgets.material_battery_widget.activities.ActivityAppWidgetSettings;
import com.pririrex.libs.app_widgets.material_battery_widget.receivers.BaseBatteryAppWidgetProvider;
import com.pririrex.libs.commons.appwidgets.AppWidgetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asks every battery provider class to update the given id, runs the posted work, then returns
     * the view that was last applied for that widget.
     */
    private View update(int id) {
        AppWidgetUtils.updateAppWidget(context, BaseBatteryAppWidgetProvider.ALL_APP_WIDGET_PROVIDER_CLASSES, id);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    @Test
    public void drawsFullAndLowColorsAndRecordsLevel() throws Exception {
        // Four distinct colours are used, so each pixel checked below shows which setting the
        // drawing used.
        final int id = Widgets.create(context);
        setBackgroundColorFull(context, id, 0xFF0000FF);
        setBackgroundColorLow(context, id, 0xFFFF0000);
        setProgressColorFull(context, id, 0xFF00FF00);
        setProgressColorLow(context, id, 0xFFFFFF00);

        // Each row is {percent, expected background, expected progress}: 80 must draw with the
        // "full" colours and 15 with the "low" ones.
        for (int[] c : new int[][]{{80, 0xFF0000FF, 0xFF00FF00}, {15, 0xFFFF0000, 0xFFFFFF00}}) {
            Widgets.setBatteryPercent(context, c[0]);
            final ImageView image = update(id).findViewById(R.id.mbw_31f102d8__image__battery);
            final Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Drawing also stores the percent it drew as the widget's last battery percent.
            assertEquals(c[0], getLastBatteryPercent(context, id));
            // Inside the ring, below the text: background; just right of the top: progress.
            assertEquals(c[1], bitmap.getPixel(120, 180));
            assertEquals(c[2], bitmap.getPixel(131, 20));
        }
    }

    @Test
    public void settingsButtonShowsOnlyWhenSetAndOpensSettings() throws Exception {
        final int id = Widgets.create(context);
        // A new widget with no setting hides its settings button.
        assertEquals(View.GONE, update(id).findViewById(R.id.mbw_31f102d8__button__settings).getVisibility());

        setButtonSettingsShown(context, id, true);
        final View button = update(id).findViewById(R.id.mbw_31f102d8__button__settings);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The click fires the button's intent, and Robolectric records the activity it starts;
        // that intent is read next.
        button.performClick();
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityAppWidgetSettings.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, unless the id itself is 0.
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void deletingWidgetRemovesOnlyItsSettings() {
        // Neither id needs an existing widget. 420 begins with the digits of 42, so the check
        // below shows that deletion matches the exact id and not a prefix.
        setTextColorFull(context, 42, 0xFF010203);
        setTextColorFull(context, 420, 0xFF040506);
        // The deletion is delivered straight to onReceive, with no system broadcast.
        new BaseBatteryAppWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));

        // After deletion, widget 42 reads its default text colour, opaque white, while widget 420
        // keeps its value.
        assertEquals(0xFFFFFFFF, getTextColorFull(context, 42));
        assertEquals(0xFF040506, getTextColorFull(context, 420));
    }
}
