/*
 * Tests the per-widget store in AppWidgetsSettings. They check that values are read back only for
 * the widget they were set on, that unset, zero or out-of-range values fall back to the widget's
 * AppWidgetTheme, and that Cursors.getCount handles null, open and closed cursors.
 */
package com.pririrex.libs.app_widgets.material_battery_widget;

import static com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetsSettings.*;
import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Context;
import android.database.MatrixCursor;

import com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bratania.android.simpleprovider.Cursors;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The theme of widget 42 supplies the expected defaults; the unset values of widget 43 are
     * compared with it too.
     */
    private final AppWidgetTheme theme = AppWidgetTheme.getInstance(context, 42);

    @Test
    public void settersReadBackPerWidget() {
        final ComponentName shortcut = new ComponentName("a.b", "a.b.Main");
        setAppShortcut(context, 42, shortcut);
        setTextColorLow(context, 42, 0xFF112233);
        setButtonSettingsShown(context, 42, true);
        setLastBatteryPercent(context, 42, 77);

        assertEquals(shortcut, getAppShortcut(context, 42));
        assertEquals(0xFF112233, getTextColorLow(context, 42));
        assertTrue(isButtonSettingsShown(context, 42));
        assertEquals(77, getLastBatteryPercent(context, 42));

        // Widget 43 was never set: no shortcut, the theme's base colour, a hidden button, and -1
        // for the last percent.
        assertNull(getAppShortcut(context, 43));
        assertEquals(theme.baseColor, getTextColorLow(context, 43));
        assertFalse(isButtonSettingsShown(context, 43));
        assertEquals(-1, getLastBatteryPercent(context, 43));

        // Setting null clears a stored shortcut.
        setAppShortcut(context, 42, null);
        assertNull(getAppShortcut(context, 42));
    }

    @Test
    public void unsetOrZeroColorAndOutOfRangeRatioReadTheTheme() {
        assertEquals(theme.backgroundColor, getBackgroundColorFull(context, 42));
        // A colour of 0 counts as unset and reads the theme's colour, so fully transparent black
        // cannot be stored.
        setBorderColorLow(context, 42, 0);
        assertEquals(theme.borderColor, getBorderColorLow(context, 42));
        // 0 and 100.5 are out of range and read the theme's ratio, while 0.5 and 100 below are
        // kept as given.
        for (float ratio : new float[]{0, 100.5f}) {
            setBorderSizeRatio(context, 42, ratio);
            assertEquals(theme.borderSizeRatio, getBorderSizeRatio(context, 42), 0);
        }
        for (float ratio : new float[]{0.5f, 100}) {
            setTextSizeRatio(context, 42, ratio);
            assertEquals(ratio, getTextSizeRatio(context, 42), 0);
        }
    }

    @Test
    public void cursorsCountIsZeroForNullOrClosed() {
        // A null or closed cursor counts 0; the same cursor counts its 1 row while it is open.
        assertEquals(0, Cursors.getCount(null));
        final MatrixCursor cursor = new MatrixCursor(new String[]{"a"});
        cursor.addRow(new Object[]{1});
        assertEquals(1, Cursors.getCount(cursor));
        cursor.close();
        assertEquals(0, Cursors.getCount(cursor));
    }
}
