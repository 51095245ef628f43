/*
 * Configures one app widget: the activity tells its base class which layout and settings fragment
 * to use before the base onCreate runs, passing the widget ID to the fragment. It then titles the
 * window with the provider's label, applies the widget theme, and routes the OK and Cancel buttons
 * to one listener. OK saves the fragment's settings, refreshes the widget and finishes with a
 * success result, while Cancel finishes cancelled. The nested IntentBuilder makes the configure
 * intent that opens this activity for a given widget ID.
 */
package com.pririrex.libs.app_widgets.material_battery_widget.activities;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.pririrex.libs.app_widgets.material_battery_widget.R;
import com.pririrex.libs.app_widgets.material_battery_widget.fragments.AppWidgetSettingsFragment;
import com.pririrex.libs.app_widgets.material_battery_widget.receivers.BaseBatteryAppWidgetProvider;
import com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetTheme;
import com.pririrex.libs.commons.activities.BaseActivityAppWidgetSettings;
import com.pririrex.libs.commons.appwidgets.AppWidgetUtils;
import com.pririrex.libs.commons.fragments.BaseAppWidgetSettingsFragment;

public class ActivityAppWidgetSettings extends BaseActivityAppWidgetSettings {

    private static final String CLASSNAME = ActivityAppWidgetSettings.class.getName();
    /**
     * Base for the per-widget data URIs built in newAppWidgetUpdater, with this class's name as
     * its authority.
     */
    private static final Uri DUMMY_URI = new Uri.Builder()
            .authority(CLASSNAME)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        {
            // The widget ID goes into the fragment's arguments under the fragment's own key, so
            // the fragment can tell which widget it edits.
            final Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt(BaseAppWidgetSettingsFragment.EXTRA_APP_WIDGET_ID, getAppWidgetId());

            assignIntentBuilder()
                    .setLayoutId(R.layout.mbw_31f102d8__activity__app_widget_settings)
                    .setFragment(AppWidgetSettingsFragment.class, fragmentArgs);
        } // Done with "IntentBuilder"

        super.onCreate(savedInstanceState);

        // When the activity is already finishing after the base onCreate, the title, theme and
        // button setup are skipped.
        if (isFinishing())
            return;

        final AppWidgetProviderInfo appWidgetProviderInfo = AppWidgetManager.getInstance(this)
                .getAppWidgetInfo(getAppWidgetId());

        // The info can be null for an unknown widget ID; the title is then left as it is, but the
        // theme is still applied with the null info.
        if (appWidgetProviderInfo != null) {
            // loadLabel is only available from API 21; older devices read the plain label field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                setTitle(appWidgetProviderInfo.loadLabel(getPackageManager()));
            else setTitle(appWidgetProviderInfo.label);
        }

        getTheme().applyStyle(AppWidgetTheme.getInstance(this, appWidgetProviderInfo).themeStyle, true);

        for (int id : new int[]{R.id.mbw_31f102d8__button__cancel, R.id.mbw_31f102d8__button__ok})
            findViewById(id).setOnClickListener(mButtonsOnClickListener);
    }//onCreate()

    private final View.OnClickListener mButtonsOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            final int appWidgetId = getAppWidgetId();

            if (id == R.id.mbw_31f102d8__button__ok) {
                // Settings are saved before the update is asked for, so anything read during the
                // update sees the new values.
                AppWidgetSettingsFragment.commitSettings(ActivityAppWidgetSettings.this, appWidgetId);
                AppWidgetUtils.updateAppWidget(ActivityAppWidgetSettings.this,
                        BaseBatteryAppWidgetProvider.ALL_APP_WIDGET_PROVIDER_CLASSES,
                        appWidgetId);
                finishWithResultOk();
            } else if (id == R.id.mbw_31f102d8__button__cancel) {
                finishWithResultCancelled();
            }
        }
    };

    public static class IntentBuilder extends BaseActivityAppWidgetSettings.IntentBuilder {

        /**
         * Creates an instance of {@link IntentBuilder}.
         *
         * @param context
         *         context.
         */
        private IntentBuilder(final Context context) {
            super(context, ActivityAppWidgetSettings.class);
        }

        /**
         * Creates new App Widget updater.
         *
         * @param context
         *         context.
         * @param appWidgetId
         *         App Widget ID to update.
         * @return new App Widget updater.
         */
        public static ActivityAppWidgetSettings.IntentBuilder newAppWidgetUpdater(final Context context,
                                                                                 final int appWidgetId) {
            // The anonymous subclass captures appWidgetId. For ID 7 the data URI gets the path
            // segments ACTION_APPWIDGET_CONFIGURE and "7", so intents for different widgets differ
            // under Intent.filterEquals, which ignores extras.
            return new ActivityAppWidgetSettings.IntentBuilder(context) {

                @Override
                public Intent build() {
                    return super.build()
                            .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            .setData(DUMMY_URI.buildUpon().appendPath(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                                    .appendPath(Integer.toString(appWidgetId)).build());
                }
            };
        }
    }//IntentBuilder
}//ActivityAppWidgetSettings
