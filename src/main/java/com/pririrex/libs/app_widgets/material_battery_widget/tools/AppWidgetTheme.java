package com.pririrex.libs.app_widgets.material_battery_widget.tools;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.pririrex.libs.app_widgets.material_battery_widget.R;

/**
 * The widget's theme: the colors and size ratios that a widget has when its settings leave them
 * unset, and the style of its settings screen. Ratios are percents of the widget's size. The app
 * has one widget kind, so every widget has the same theme.
 */
public class AppWidgetTheme {

    private static final AppWidgetTheme INSTANCE = new AppWidgetTheme();

    public final int backgroundColor = 0xFF263238;
    public final int borderColor = 0xFF00796B;
    public final int baseColor = 0xFFFFFFFF;
    public final int progressColor = 0xFF4CAF50;
    public final int themeStyle = R.style.mbw_31f102d8__theme__app_widget_settings;
    public final float borderSizeRatio = 3;
    public final float textSizeRatio = 25;
    public final float progressSizeRatio = 10;

    private AppWidgetTheme() {
    }//AppWidgetTheme()

    /**
     * Gets the theme of an App Widget.
     */
    public static AppWidgetTheme getInstance(final Context context, final int appWidgetId) {
        // One widget kind, one theme: no need to look the widget's provider up.
        return INSTANCE;
    }//getInstance()

    /**
     * Gets the theme of an App Widget's provider.
     */
    public static AppWidgetTheme getInstance(final Context context, final AppWidgetProviderInfo appWidgetProviderInfo) {
        return INSTANCE;
    }//getInstance()
}//AppWidgetTheme
