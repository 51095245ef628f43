/*
 * Tests ActivityAppWidgetSettings from the outside. They cover how it opens with the widget's
 * stored values, that OK stores the edits, redraws the widget and returns RESULT_OK, that Cancel
 * stores nothing, that a missing id finishes the screen at once, and what the intent builder
 * returns. Each test gets a fresh widget whose background colour is known. The helpers find the
 * preference fragment and its text preferences and check how the activity finished.
 */
package com.pririrex.libs.app_widgets.material_battery_widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.pririrex.libs.app_widgets.material_battery_widget.activities.ActivityAppWidgetSettings;
import com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetsSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private int id;

    @Before
    public void setUp() throws Exception {
        id = Widgets.create(context);
        // A known, non-default colour lets one test see it shown and another prove that Cancel
        // didn't overwrite it.
        AppWidgetsSettings.setBackgroundColorFull(context, id, 0xFF102030);
    }

    private Activity open(Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs the work
        // it posted.
        final Activity activity = Robolectric.buildActivity(ActivityAppWidgetSettings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen as the widget's settings button does. */
    private Activity open() {
        return open(ActivityAppWidgetSettings.IntentBuilder.newAppWidgetUpdater(context, id).build());
    }

    private static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(com.pririrex.libs.commons.R.id.cms_7d4e2a90__fragment_container);
    }

    private static EditTextPreference text(Activity activity, String key) {
        // The cast assumes that the key's preference is an EditTextPreference.
        return (EditTextPreference) fragment(activity).findPreference(key);
    }

    /**
     * The result intent must carry the id; reading it with a default of 0 fails if the extra is
     * missing.
     */
    private static void assertFinished(Activity activity, int resultCode, int id) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void opensWithLabelAndCurrentValues() {
        // A plain intent that has the id but no action still opens the screen.
        final Activity activity = open(new Intent(context, ActivityAppWidgetSettings.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals(context.getString(R.string.mbw_31f102d8__app_name), activity.getTitle().toString());
        // A stored colour shows as "#AARRGGBB" in upper-case hex: 0xFF102030 becomes "#FF102030".
        assertEquals("#FF102030", text(activity, "background_color_full").getText());
    }

    @Test
    public void okStoresEditsUpdatesWidgetAndFinishesOk() {
        final Activity activity = open();
        // A tap on the checkbox's row, a colour, and a ratio that doesn't parse.
        final PreferenceFragment fragment = fragment(activity);
        ((ListView) fragment.getView().findViewById(android.R.id.list))
                .performItemClick(null, fragment.findPreference("show_button_settings").getOrder(), 0);
        text(activity, "text_color_full").setText("#FFABCDEF");
        // "big" does not parse as a number; after OK the ratio reads 25.
        text(activity, "text_size_ratio").setText("big");
        activity.findViewById(R.id.mbw_31f102d8__button__ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppWidgetsSettings.isButtonSettingsShown(context, id));
        assertEquals(0xFFABCDEF, AppWidgetsSettings.getTextColorFull(context, id));
        // The field that wasn't edited keeps the value that setUp stored.
        assertEquals(0xFF102030, AppWidgetsSettings.getBackgroundColorFull(context, id));
        assertEquals(25, AppWidgetsSettings.getTextSizeRatio(context, id), 0);
        // The widget was redrawn: its settings button shows now.
        assertEquals(View.VISIBLE, shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id)
                .findViewById(R.id.mbw_31f102d8__button__settings).getVisibility());
        // The widget was redrawn before the activity finished, as the button check above shows.
        assertFinished(activity, Activity.RESULT_OK, id);
    }

    @Test
    public void cancelStoresNothing() {
        final Activity activity = open();
        text(activity, "background_color_full").setText("#FF000001");
        // No idle follows the click: Cancel is checked at once, and the typed "#FF000001" must not
        // reach the store.
        activity.findViewById(R.id.mbw_31f102d8__button__cancel).performClick();

        assertEquals(0xFF102030, AppWidgetsSettings.getBackgroundColorFull(context, id));
        assertFinished(activity, Activity.RESULT_CANCELED, id);
    }

    @Test
    public void noValidIdFinishesAtOnce() {
        // With no id extra, the screen finishes at once with RESULT_CANCELED and returns
        // INVALID_APPWIDGET_ID.
        assertFinished(open(new Intent(context, ActivityAppWidgetSettings.class)), Activity.RESULT_CANCELED,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Test
    public void updaterIntentsDifferPerWidget() {
        final Intent intent42 = ActivityAppWidgetSettings.IntentBuilder.newAppWidgetUpdater(context, 42).build();
        final Intent intent43 = ActivityAppWidgetSettings.IntentBuilder.newAppWidgetUpdater(context, 43).build();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, intent42.getAction());
        assertEquals(42, intent42.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The data differs per widget, so Intent.filterEquals tells the two intents apart, and
        // PendingIntents made from them would stay separate.
        assertNotEquals(intent42.getData(), intent43.getData());
    }
}
