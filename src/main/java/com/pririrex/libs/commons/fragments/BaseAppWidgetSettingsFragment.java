package com.pririrex.libs.commons.fragments;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Base of an App Widget's settings fragment. Its preferences keep their edits in shared
 * preferences of their own for each App Widget, until a subclass commits them to where the widget
 * reads its settings.
 */
public abstract class BaseAppWidgetSettingsFragment extends PreferenceFragment {

    private static final String CLASSNAME = BaseAppWidgetSettingsFragment.class.getName();

    /**
     * The argument that carries the App Widget ID.
     */
    public static final String EXTRA_APP_WIDGET_ID = CLASSNAME + ".APP_WIDGET_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getSharedPreferencesName(getAppWidgetId()));
    }//onCreate()

    /**
     * @return App Widget ID, from the arguments.
     */
    protected int getAppWidgetId() {
        return getArguments().getInt(EXTRA_APP_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }//getAppWidgetId()

    /**
     * Gets the shared preferences that keep an App Widget's edits.
     */
    protected static SharedPreferences getEdits(final Context context, final int appWidgetId) {
        return context.getSharedPreferences(getSharedPreferencesName(appWidgetId), Context.MODE_PRIVATE);
    }//getEdits()

    private static String getSharedPreferencesName(final int appWidgetId) {
        return CLASSNAME + "." + appWidgetId;
    }//getSharedPreferencesName()
}//BaseAppWidgetSettingsFragment
