/*
 * Acts as the system and the launcher for the tests and the start. create reads the provider
 * receiver's appwidget-provider XML from the manifest meta-data and takes its configure class and
 * initialLayout. It then registers a widget with Robolectric's AppWidgetManager and attaches that
 * info. setBatteryPercent sends a sticky battery broadcast and delivers it.
 */
package com.pririrex.libs.app_widgets.material_battery_widget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.BatteryManager;
import android.os.Looper;

import com.pririrex.libs.app_widgets.material_battery_widget.receivers.BaseBatteryAppWidgetProvider;

import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

/** The system's and the launcher's part, for the tests and the start. */
public final class Widgets {

    /** Makes a widget of the app's provider, with the info that its manifest XML gives. */
    public static int create(Context context) throws Exception {
        // The namespace of the android: attributes read below.
        final String android = "http://schemas.android.com/apk/res/android";
        final AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, BaseBatteryAppWidgetProvider.class);
        // GET_META_DATA is needed for loadXmlMetaData to find the provider XML.
        info.providerInfo = context.getPackageManager().getReceiverInfo(info.provider, PackageManager.GET_META_DATA);
        final XmlResourceParser xml = info.providerInfo.loadXmlMetaData(context.getPackageManager(),
                AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (xml.next() != XmlPullParser.START_TAG) ;
        // The reader skips to the root element, since attributes can be read only at a start tag.
        // The configure value is used as the class name as it stands.
        info.configure = new ComponentName(context.getPackageName(), xml.getAttributeValue(android, "configure"));
        final ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(context));
        // initialLayout gives the widget's first layout; it is 0 if the attribute is missing.
        final int appWidgetId = manager.createWidget(BaseBatteryAppWidgetProvider.class,
                xml.getAttributeResourceValue(android, "initialLayout", 0));
        // Without this, getAppWidgetInfo would return no configure component.
        manager.putWidgetInfo(appWidgetId, info);
        return appWidgetId;
    }

    /**
     * The scale is 100, so the level equals the percent. The broadcast is sticky, so code that
     * asks for it later still gets it. Idling delivers it to registered receivers.
     */
    public static void setBatteryPercent(Context context, int percent) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
