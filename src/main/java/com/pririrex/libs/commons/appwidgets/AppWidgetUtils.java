package com.pririrex.libs.commons.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Utilities for App Widgets.
 */
public final class AppWidgetUtils {

    private AppWidgetUtils() {
    }//AppWidgetUtils()

    /**
     * Asks each of the given providers to update an App Widget.
     */
    public static void updateAppWidget(final Context context, final Class<?>[] providerClasses, final int appWidgetId) {
        for (Class<?> providerClass : providerClasses)
            context.sendBroadcast(new Intent(context, providerClass)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
    }//updateAppWidget()
}//AppWidgetUtils
