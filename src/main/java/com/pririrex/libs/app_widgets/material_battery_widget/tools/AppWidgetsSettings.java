package com.pririrex.libs.app_widgets.material_battery_widget.tools;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.Locale;

import bratania.android.simpleprovider.SimpleContract;
import bratania.android.simpleprovider.simplesettings.SimpleSettingsProvider;
import bratania.android.simpleprovider.utils.CPOBuilder;
import bratania.android.simpleprovider.utils.Strings;

/**
 * Per-widget settings kept in one settings store. Every key has the form "<appWidgetId>.<name>",
 * so widget 42's low text color lives under "42.text_color_low". Locale.US keeps the ID in ASCII
 * digits, which lets getDeleteCpo's prefix pattern match. When a value is missing or out of range,
 * the getters fall back to the widget's AppWidgetTheme.
 */
public class AppWidgetsSettings extends SimpleSettingsProvider {

    /**
     * Passed to every SimpleSettings call so that all of them address this provider.
     */
    private static final Class<? extends SimpleSettingsProvider> CLASS = AppWidgetsSettings.class;

    /**
     * Key suffixes are stored with the data. Renaming one orphans any values already saved under
     * the old name.
     */
    private static final String KEY_APP_SHORTCUT = "app_shortcut";
    private static final String KEY_BACKGROUND_COLOR_FULL = "background_color_full";
    private static final String KEY_BACKGROUND_COLOR_LOW = "background_color_low";
    private static final String KEY_BORDER_COLOR_FULL = "border_color_full";
    private static final String KEY_BORDER_COLOR_LOW = "border_color_low";
    private static final String KEY_TEXT_COLOR_FULL = "text_color_full";
    private static final String KEY_TEXT_COLOR_LOW = "text_color_low";
    private static final String KEY_PROGRESS_COLOR_FULL = "progress_color_full";
    private static final String KEY_PROGRESS_COLOR_LOW = "progress_color_low";
    private static final String KEY_LAST_BATTERY_PERCENT = "last_battery_percent";
    private static final String KEY_BORDER_SIZE_RATIO = "border_size_ratio";
    private static final String KEY_TEXT_SIZE_RATIO = "text_size_ratio";
    private static final String KEY_PROGRESS_SIZE_RATIO = "progress_size_ratio";
    private static final String KEY_SHOW_BUTTON_SETTINGS = "show_button_settings";

    @Override
    protected String getDatabaseFileName() {
        // A different name makes the provider open a different file, and settings saved in the
        // current one are left behind.
        return "material-battery-widget.app-widgets-settings.b000ebbf_e35d_4390_8892_d37096d149c9.sqlite";
    }

    /**
     * Gets App Shortcut.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return App Shortcut. Returns {@code null} if not set.
     */
    public static ComponentName getAppShortcut(final Context context, final int appWidgetId) {
        // A missing or empty value means no shortcut is set.
        String strAppShortcut = SimpleSettingsProvider.SimpleSettings.getValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_APP_SHORTCUT));
        if (TextUtils.isEmpty(strAppShortcut))
            return null;
        // This can still return null when the stored string is not in flattened form, for example
        // when it has no '/'.
        return ComponentName.unflattenFromString(strAppShortcut);
    }

    /**
     * Sets app shortcut.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         app shortcut. Set {@code null} to delete it.
     */
    public static void setAppShortcut(final Context context, final int appWidgetId, final ComponentName newValue) {
        final String key = String.format(Locale.US, "%d.%s", appWidgetId, KEY_APP_SHORTCUT);
        // Null removes the key, so the getter reports null again rather than reading back a stored
        // empty string.
        if (newValue == null)
            SimpleSettings.deleteKey(context, CLASS, key);
        else SimpleSettings.setValue(context, CLASS, key, newValue.flattenToString());
    }

    /**
     * Gets background color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return background color in full state.
     */
    public static int getBackgroundColorFull(final Context context, final int appWidgetId) {
        // 0 is both the default and the "unset" sentinel. A stored 0 (fully transparent black)
        // reads back as the theme's background color, so that color cannot be kept as a custom
        // value.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BACKGROUND_COLOR_FULL),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).backgroundColor
                : result;
    }

    /**
     * Sets background color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         background color in full state.
     */
    public static void setBackgroundColorFull(final Context context, final int appWidgetId, final int newValue) {
        // Writing 0 has the same effect as clearing the value, because the getter then returns the
        // theme color.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BACKGROUND_COLOR_FULL),
                newValue);
    }

    /**
     * Gets background color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return background color in low state.
     */
    public static int getBackgroundColorLow(final Context context, final int appWidgetId) {
        // Uses the same 0 sentinel as the full state. Both states fall back to the same theme
        // background color.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BACKGROUND_COLOR_LOW),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).backgroundColor
                : result;
    }

    /**
     * Sets background color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         background color in low state.
     */
    public static void setBackgroundColorLow(final Context context, final int appWidgetId, final int newValue) {
        // Writing 0 here also makes the getter return the theme color.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BACKGROUND_COLOR_LOW),
                newValue);
    }

    /**
     * Gets border color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return border color in full state.
     */
    public static int getBorderColorFull(final Context context, final int appWidgetId) {
        // 0 means unset, and the theme's border color is used instead.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BORDER_COLOR_FULL),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).borderColor
                : result;
    }

    /**
     * Sets border color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         border color in full state.
     */
    public static void setBorderColorFull(final Context context, final int appWidgetId, final int newValue) {
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BORDER_COLOR_FULL),
                newValue);
    }

    /**
     * Gets border color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return border color in low state.
     */
    public static int getBorderColorLow(final Context context, final int appWidgetId) {
        // 0 means unset. The fallback is the same theme border color as in the full state.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BORDER_COLOR_LOW),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).borderColor
                : result;
    }

    /**
     * Sets border color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         border color in low state.
     */
    public static void setBorderColorLow(final Context context, final int appWidgetId, final int newValue) {
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BORDER_COLOR_LOW),
                newValue);
    }

    /**
     * Gets text color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return text color in full state.
     */
    public static int getTextColorFull(final Context context, final int appWidgetId) {
        // Text colors fall back to the theme's base color, not to a separate text color. 0 means
        // unset.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_TEXT_COLOR_FULL),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).baseColor
                : result;
    }

    /**
     * Sets text color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         text color in full state.
     */
    public static void setTextColorFull(final Context context, final int appWidgetId, final int newValue) {
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_TEXT_COLOR_FULL),
                newValue);
    }

    /**
     * Gets text color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return text color in low state.
     */
    public static int getTextColorLow(final Context context, final int appWidgetId) {
        // 0 means unset, and the fallback is the theme's base color, as in the full state.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_TEXT_COLOR_LOW),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).baseColor
                : result;
    }

    /**
     * Sets text color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         text color in low state.
     */
    public static void setTextColorLow(final Context context, final int appWidgetId, final int newValue) {
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_TEXT_COLOR_LOW),
                newValue);
    }

    /**
     * Gets progress color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return progress color in full state.
     */
    public static int getProgressColorFull(final Context context, final int appWidgetId) {
        // 0 means unset, and the theme's progress color is used instead.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_PROGRESS_COLOR_FULL),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).progressColor
                : result;
    }

    /**
     * Sets progress color in full state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         progress color in full state.
     */
    public static void setProgressColorFull(final Context context, final int appWidgetId, final int newValue) {
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_PROGRESS_COLOR_FULL),
                newValue);
    }

    /**
     * Gets progress color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return progress color in low state.
     */
    public static int getProgressColorLow(final Context context, final int appWidgetId) {
        // 0 means unset. The fallback is the same theme progress color as in the full state.
        final int result = SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_PROGRESS_COLOR_LOW),
                0);
        return result == 0
                ? AppWidgetTheme.getInstance(context, appWidgetId).progressColor
                : result;
    }

    /**
     * Sets progress color in low state.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         progress color in low state.
     */
    public static void setProgressColorLow(final Context context, final int appWidgetId, final int newValue) {
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_PROGRESS_COLOR_LOW),
                newValue);
    }

    /**
     * Gets last battery percent.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return last battery percent.
     */
    public static int getLastBatteryPercent(final Context context, final int appWidgetId) {
        // -1 means no percent has been recorded for this widget yet. Unlike the colors, there is
        // no theme fallback.
        return SimpleSettingsProvider.SimpleSettings.getInt(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_LAST_BATTERY_PERCENT),
                -1);
    }

    /**
     * Sets last battery percent.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         last battery percent.
     */
    public static void setLastBatteryPercent(final Context context, final int appWidgetId, final int newValue) {
        // The value is stored as given, with no range check.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_LAST_BATTERY_PERCENT),
                newValue);
    }

    /**
     * Gets border size ratio.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return border size ratio.
     */
    public static float getBorderSizeRatio(final Context context, final int appWidgetId) {
        // The default of -1 lies outside the accepted range, so an unset key selects the theme
        // value.
        final float result = SimpleSettingsProvider.SimpleSettings.getFloat(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BORDER_SIZE_RATIO),
                -1);
        // Only values in (0, 100] are kept. For example, 0.5 and 100 pass, while 0, -1 and 100.5
        // fall back to the theme ratio.
        return result > 0 && result <= 100
                ? result
                : AppWidgetTheme.getInstance(context, appWidgetId).borderSizeRatio;
    }

    /**
     * Sets border size ratio.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         border size ratio.
     */
    public static void setBorderSizeRatio(final Context context, final int appWidgetId, final float newValue) {
        // No range check here. An out-of-range value is saved but ignored by the getter.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_BORDER_SIZE_RATIO),
                newValue);
    }

    /**
     * Gets text size ratio.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return text size ratio.
     */
    public static float getTextSizeRatio(final Context context, final int appWidgetId) {
        // Unset keys read as -1 and so fall back to the theme.
        final float result = SimpleSettingsProvider.SimpleSettings.getFloat(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_TEXT_SIZE_RATIO),
                -1);
        // The accepted range is (0, 100], the same as for the border ratio.
        return result > 0 && result <= 100
                ? result
                : AppWidgetTheme.getInstance(context, appWidgetId).textSizeRatio;
    }

    /**
     * Sets text size ratio.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         text size ratio.
     */
    public static void setTextSizeRatio(final Context context, final int appWidgetId, final float newValue) {
        // An out-of-range value is saved but ignored by the getter.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_TEXT_SIZE_RATIO),
                newValue);
    }

    /**
     * Gets progress size ratio.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return progress size ratio.
     */
    public static float getProgressSizeRatio(final Context context, final int appWidgetId) {
        // Unset keys read as -1 and so fall back to the theme.
        final float result = SimpleSettingsProvider.SimpleSettings.getFloat(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_PROGRESS_SIZE_RATIO),
                -1);
        // The accepted range is (0, 100], the same as for the other ratios.
        return result > 0 && result <= 100
                ? result
                : AppWidgetTheme.getInstance(context, appWidgetId).progressSizeRatio;
    }

    /**
     * Sets progress size ratio.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         progress size ratio.
     */
    public static void setProgressSizeRatio(final Context context, final int appWidgetId, final float newValue) {
        // An out-of-range value is saved but ignored by the getter.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_PROGRESS_SIZE_RATIO),
                newValue);
    }

    /**
     * Gets CPO to delete the settings of the App Widget, which its ID is {@code appWidgetId}.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return CPO to delete the settings of the given App Widget.
     */
    public static ContentProviderOperation getDeleteCpo(final Context context, final int appWidgetId) {
        // Selects every key that starts with "<id>.". For ID 42 the pattern is '42.%': the %% in
        // the format yields a literal %, and sqlEscapeString adds the quotes. The required dot
        // keeps widget 420's keys from matching. The operation is only built here, and nothing is
        // deleted until the caller applies it.
        return CPOBuilder.newDelete(SimpleContract.getContentUri(context, CLASS, SimpleSettings.class))
                .withSelection(Strings.join(COLUMN_KEY,
                        "LIKE",
                        DatabaseUtils.sqlEscapeString(String.format(Locale.US, "%d.%%", appWidgetId))),
                        null)
                .build();
    }

    /**
     * Gets whether to show button-settings.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @return whether to show button-settings.
     */
    public static boolean isButtonSettingsShown(final Context context, final int appWidgetId) {
        // A widget that has never set this value reads false.
        return SimpleSettingsProvider.SimpleSettings.getBoolean(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_SHOW_BUTTON_SETTINGS),
                false);
    }

    /**
     * Sets show button-settings.
     *
     * @param context
     *         context.
     * @param appWidgetId
     *         App Widget ID.
     * @param newValue
     *         show button-settings or not.
     * @see #isButtonSettingsShown(android.content.Context, int)
     */
    public static void setButtonSettingsShown(final Context context, final int appWidgetId, final boolean newValue) {
        // Stored per widget ID, so other widgets are not affected.
        SimpleSettings.setValue(context, CLASS,
                String.format(Locale.US, "%d.%s", appWidgetId, KEY_SHOW_BUTTON_SETTINGS),
                newValue);
    }
}//AppWidgetsSettings
