/*
 * Builds a settings screen for one App Widget from a scratch copy of its settings, and writes that
 * copy back when asked. On a fresh start, onCreate clears the SharedPreferences that getEdits
 * returns for the widget. It then fills them from AppWidgetsSettings: the shortcut as a flattened
 * ComponentName, the button flag as a boolean, and each TEXT_SETTINGS entry as text. The
 * preferences on the screen are keyed to those same names. commitSettings reads the copy back by
 * the same keys and hands each parsed value to its AppWidgetsSettings setter, so the keys in the
 * copy, on the screen and in commitSettings must stay the same.
 */
package com.pririrex.libs.app_widgets.material_battery_widget.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.pririrex.libs.app_widgets.material_battery_widget.R;
import com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetsSettings;
import com.pririrex.libs.commons.fragments.BaseAppWidgetSettingsFragment;

import java.util.List;
import java.util.Locale;

/**
 * The settings of one App Widget: its app shortcut, its colors as #AARRGGBB text, its size ratios
 * and whether its settings button shows. It opens with the widget's current values; the edits go
 * to {@link AppWidgetsSettings} only through {@link #commitSettings(Context, int)}.
 */
public class AppWidgetSettingsFragment extends BaseAppWidgetSettingsFragment {

    private static final String KEY_APP_SHORTCUT = "app_shortcut";
    private static final String KEY_SHOW_BUTTON_SETTINGS = "show_button_settings";

    /**
     * Getter, Setter and Parser receive the method references in TEXT_SETTINGS, one of each per
     * setting, so every text setting is stored and read without code of its own.
     */
    private interface Getter<T> {
        T get(Context context, int appWidgetId);
    }

    private interface Setter<T> {
        void set(Context context, int appWidgetId, T newValue);
    }

    private interface Parser<T> {
        T parse(String text);
    }

    /**
     * A setting edited as text: a color, an int shown as #AARRGGBB, or a ratio, a float.
     */
    private static final class TextSetting<T> {

        /**
         * Names both the setting's entry in the edits and its preference on the screen; titleId is
         * that preference's title.
         */
        final String key;
        final int titleId;
        final Getter<T> getter;
        final Setter<T> setter;
        final Parser<T> parser;

        TextSetting(final String key, final int titleId, final Getter<T> getter, final Setter<T> setter,
                    final Parser<T> parser) {
            this.key = key;
            this.titleId = titleId;
            this.getter = getter;
            this.setter = setter;
            this.parser = parser;
        }

        /**
         * Turns the stored value into the text the user edits. An Integer is printed as eight
         * upper-case hex digits, so 0xFF263238 becomes "#FF263238", which Color.parseColor reads
         * back. Anything else, here a Float, uses toString, so 3f becomes "3.0", which
         * Float.valueOf reads back.
         */
        String read(final Context context, final int appWidgetId) {
            final T value = getter.get(context, appWidgetId);
            return value instanceof Integer ? String.format(Locale.US, "#%08X", value) : value.toString();
        }

        /**
         * The parser's exception, such as an IllegalArgumentException from Color.parseColor or a
         * NumberFormatException from Float.valueOf, passes up to the caller and nothing is stored.
         */
        void write(final Context context, final int appWidgetId, final String text) {
            setter.set(context, appWidgetId, parser.parse(text));
        }
    }//TextSetting

    /**
     * Each entry's getter, setter and parser agree on one T, fixed where the entry is built:
     * Integer for colors and Float for ratios. That lets onCreate and commitSettings call read and
     * write through TextSetting<?> without casts. The order here is the order of the text
     * preferences on the screen.
     */
    private static final TextSetting<?>[] TEXT_SETTINGS = {
            new TextSetting<>("background_color_full", R.string.mbw_31f102d8__pref__background_color_full,
                    AppWidgetsSettings::getBackgroundColorFull, AppWidgetsSettings::setBackgroundColorFull, Color::parseColor),
            new TextSetting<>("background_color_low", R.string.mbw_31f102d8__pref__background_color_low,
                    AppWidgetsSettings::getBackgroundColorLow, AppWidgetsSettings::setBackgroundColorLow, Color::parseColor),
            new TextSetting<>("border_color_full", R.string.mbw_31f102d8__pref__border_color_full,
                    AppWidgetsSettings::getBorderColorFull, AppWidgetsSettings::setBorderColorFull, Color::parseColor),
            new TextSetting<>("border_color_low", R.string.mbw_31f102d8__pref__border_color_low,
                    AppWidgetsSettings::getBorderColorLow, AppWidgetsSettings::setBorderColorLow, Color::parseColor),
            new TextSetting<>("text_color_full", R.string.mbw_31f102d8__pref__text_color_full,
                    AppWidgetsSettings::getTextColorFull, AppWidgetsSettings::setTextColorFull, Color::parseColor),
            new TextSetting<>("text_color_low", R.string.mbw_31f102d8__pref__text_color_low,
                    AppWidgetsSettings::getTextColorLow, AppWidgetsSettings::setTextColorLow, Color::parseColor),
            new TextSetting<>("progress_color_full", R.string.mbw_31f102d8__pref__progress_color_full,
                    AppWidgetsSettings::getProgressColorFull, AppWidgetsSettings::setProgressColorFull, Color::parseColor),
            new TextSetting<>("progress_color_low", R.string.mbw_31f102d8__pref__progress_color_low,
                    AppWidgetsSettings::getProgressColorLow, AppWidgetsSettings::setProgressColorLow, Color::parseColor),
            new TextSetting<>("border_size_ratio", R.string.mbw_31f102d8__pref__border_size_ratio,
                    AppWidgetsSettings::getBorderSizeRatio, AppWidgetsSettings::setBorderSizeRatio, Float::valueOf),
            new TextSetting<>("text_size_ratio", R.string.mbw_31f102d8__pref__text_size_ratio,
                    AppWidgetsSettings::getTextSizeRatio, AppWidgetsSettings::setTextSizeRatio, Float::valueOf),
            new TextSetting<>("progress_size_ratio", R.string.mbw_31f102d8__pref__progress_size_ratio,
                    AppWidgetsSettings::getProgressSizeRatio, AppWidgetsSettings::setProgressSizeRatio, Float::valueOf),
    };

    /**
     * Shared by every text preference: it shows the newly entered text as the summary, and
     * returning true lets the preference keep the new value.
     */
    private static final Preference.OnPreferenceChangeListener SUMMARY_UPDATER = (preference, newValue) -> {
        preference.setSummary(newValue.toString());
        return true;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getActivity();
        final int appWidgetId = getAppWidgetId();

        // Edits start from the widget's current values; a recreated fragment keeps its edits.
        if (savedInstanceState == null) {
            final ComponentName appShortcut = AppWidgetsSettings.getAppShortcut(context, appWidgetId);
            // clear() drops whatever an earlier edit left before the current values go in. A
            // missing shortcut is stored as "", which matches the "none" entry of the list built
            // below.
            final SharedPreferences.Editor editor = getEdits(context, appWidgetId).edit().clear()
                    .putString(KEY_APP_SHORTCUT, appShortcut == null ? "" : appShortcut.flattenToString())
                    .putBoolean(KEY_SHOW_BUTTON_SETTINGS, AppWidgetsSettings.isButtonSettingsShown(context, appWidgetId));
            for (TextSetting<?> setting : TEXT_SETTINGS)
                editor.putString(setting.key, setting.read(context, appWidgetId));
            // commit() writes at once, so the copy is complete before the screen below is built.
            editor.commit();
        }

        // The screen is built in code, with one preference for each key written above.
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);

        // The app shortcut is one of the launcher's apps, or none.
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Both arrays have one slot more than there are apps. Slot 0 is "none" with the value "",
        // and app i sits at i + 1, so 3 apps give arrays of 4 entries.
        final CharSequence[] entries = new CharSequence[apps.size() + 1];
        final CharSequence[] entryValues = new CharSequence[apps.size() + 1];
        entries[0] = getString(R.string.mbw_31f102d8__none);
        entryValues[0] = "";
        for (int i = 0; i < apps.size(); i++) {
            final ActivityInfo activityInfo = apps.get(i).activityInfo;
            entries[i + 1] = activityInfo.loadLabel(packageManager);
            // The value is the flattened ComponentName, the same form that onCreate stores and
            // commitSettings unflattens.
            entryValues[i + 1] = new ComponentName(activityInfo.packageName, activityInfo.name).flattenToString();
        }
        final ListPreference appShortcut = new ListPreference(context);
        appShortcut.setEntries(entries);
        appShortcut.setEntryValues(entryValues);
        // ListPreference formats "%s" with the chosen entry, so the summary shows the chosen app's
        // label.
        appShortcut.setSummary("%s");
        addPreference(screen, appShortcut, KEY_APP_SHORTCUT, R.string.mbw_31f102d8__pref__app_shortcut);

        for (TextSetting<?> setting : TEXT_SETTINGS) {
            final EditTextPreference text = addPreference(screen, new EditTextPreference(context), setting.key,
                    setting.titleId);
            // The summary starts as the text the preference holds once added under its key; later
            // edits update it through SUMMARY_UPDATER.
            text.setSummary(text.getText());
            text.setOnPreferenceChangeListener(SUMMARY_UPDATER);
        }

        addPreference(screen, new CheckBoxPreference(context), KEY_SHOW_BUTTON_SETTINGS,
                R.string.mbw_31f102d8__pref__show_button_settings);
    }//onCreate()

    /**
     * Sets the key and title before adding, because a preference takes its stored value when it is
     * attached to the screen. It returns the preference typed as P so callers can go on with
     * subtype methods, such as getText on an EditTextPreference.
     */
    private static <P extends Preference> P addPreference(final PreferenceScreen screen, final P preference,
                                                          final String key, final int titleId) {
        preference.setKey(key);
        preference.setTitle(titleId);
        screen.addPreference(preference);
        return preference;
    }//addPreference()

    /**
     * Commits the edits of an App Widget's settings to {@link AppWidgetsSettings}.
     */
    public static void commitSettings(final Context context, final int appWidgetId) {
        final SharedPreferences edits = getEdits(context, appWidgetId);
        // A stored "" has no '/', so unflattenFromString gives null and the widget ends up with no
        // shortcut.
        AppWidgetsSettings.setAppShortcut(context, appWidgetId,
                ComponentName.unflattenFromString(edits.getString(KEY_APP_SHORTCUT, "")));
        // A missing flag counts as false.
        AppWidgetsSettings.setButtonSettingsShown(context, appWidgetId,
                edits.getBoolean(KEY_SHOW_BUTTON_SETTINGS, false));
        // Each setting is written in its own try, so one text that fails to parse doesn't stop the
        // rest from being written.
        for (TextSetting<?> setting : TEXT_SETTINGS) {
            try {
                setting.write(context, appWidgetId, edits.getString(setting.key, null));
            } catch (RuntimeException e) {
                // Text that doesn't parse leaves its setting as it was.
            }
        }
    }//commitSettings()
}//AppWidgetSettingsFragment
