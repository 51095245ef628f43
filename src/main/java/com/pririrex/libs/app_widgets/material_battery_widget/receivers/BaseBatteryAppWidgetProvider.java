/*
 * Draws each battery widget as a bitmap and wires its two taps. onUpdate reads the battery percent
 * once from the sticky battery broadcast and records it for each widget when it could be read. It
 * then builds each widget's RemoteViews with newRemoteViews, which draws the bitmap in drawBattery
 * from that widget's AppWidgetsSettings colors and ratios, and sets the shortcut and settings
 * intents. When no percent can be read, each widget's last recorded percent is drawn. onDeleted
 * removes the deleted widgets' settings in one batch.
 */
package com.pririrex.libs.app_widgets.material_battery_widget.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pririrex.libs.app_widgets.material_battery_widget.R;
import com.pririrex.libs.app_widgets.material_battery_widget.activities.ActivityAppWidgetSettings;
import com.pririrex.libs.app_widgets.material_battery_widget.tools.AppWidgetsSettings;

import java.util.ArrayList;

/**
 * The battery widget: a ring of the battery level around its percent, drawn from each widget's
 * {@link AppWidgetsSettings}.
 */
public class BaseBatteryAppWidgetProvider extends AppWidgetProvider {

    private static final String CLASSNAME = BaseBatteryAppWidgetProvider.class.getName();

    /**
     * The provider classes that the manifest declares.
     */
    public static final Class<?>[] ALL_APP_WIDGET_PROVIDER_CLASSES = {BaseBatteryAppWidgetProvider.class};

    /**
     * At this percent and under, the widget has its low state's colors.
     */
    private static final int LOW_BATTERY_PERCENT = 15;

    /**
     * Side of the drawn bitmap, in pixels.
     */
    private static final int SIZE = 240;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Read once here and shared by every widget in this update.
        final int batteryPercent = getBatteryPercent(context);
        for (int appWidgetId : appWidgetIds) {
            // Without a level at hand, the widget shows the last one that it recorded.
            if (batteryPercent >= 0)
                AppWidgetsSettings.setLastBatteryPercent(context, appWidgetId, batteryPercent);
            appWidgetManager.updateAppWidget(appWidgetId, newRemoteViews(context, appWidgetId,
                    batteryPercent >= 0 ? batteryPercent : AppWidgetsSettings.getLastBatteryPercent(context, appWidgetId)));
        }
    }//onUpdate()

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // One delete operation per widget, sent as a single batch to the authority of the first
        // operation's URI, so every operation from getDeleteCpo must share that authority. An
        // empty ID array makes get(0) throw; like a failed batch, that lands in the catch and is
        // only logged.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int appWidgetId : appWidgetIds)
            operations.add(AppWidgetsSettings.getDeleteCpo(context, appWidgetId));
        try {
            context.getContentResolver().applyBatch(operations.get(0).getUri().getAuthority(), operations);
        } catch (Exception e) {
            Log.e(CLASSNAME, e.getMessage(), e);
        }
    }//onDeleted()

    /**
     * @return the battery percent of the sticky {@link Intent#ACTION_BATTERY_CHANGED}, or -1 when none is at hand.
     */
    private static int getBatteryPercent(final Context context) {
        // A null receiver registers nothing; the call just returns the last sticky battery intent,
        // or null when there is none.
        final Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return -1;
        final int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales the level to 0..100 with integer division: level 45 of scale 100 gives 45, and
        // level 2 of scale 3 gives 66. A missing level, or a scale of 0 or less, gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }//getBatteryPercent()

    private static RemoteViews newRemoteViews(final Context context, final int appWidgetId, final int batteryPercent) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mbw_31f102d8__app_widget);
        views.setImageViewBitmap(R.id.mbw_31f102d8__image__battery, drawBattery(context, appWidgetId, batteryPercent));

        final ComponentName appShortcut = AppWidgetsSettings.getAppShortcut(context, appWidgetId);
        // With no shortcut the click intent is null, so tapping the image starts nothing.
        views.setOnClickPendingIntent(R.id.mbw_31f102d8__image__battery, appShortcut == null ? null
                : newPendingIntent(context, appWidgetId, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setComponent(appShortcut)));

        views.setViewVisibility(R.id.mbw_31f102d8__button__settings,
                AppWidgetsSettings.isButtonSettingsShown(context, appWidgetId) ? View.VISIBLE : View.GONE);
        // The settings intent is set whether or not the button is visible.
        views.setOnClickPendingIntent(R.id.mbw_31f102d8__button__settings, newPendingIntent(context, appWidgetId,
                ActivityAppWidgetSettings.IntentBuilder.newAppWidgetUpdater(context, appWidgetId).build()));
        return views;
    }//newRemoteViews()

    private static PendingIntent newPendingIntent(final Context context, final int appWidgetId, final Intent intent) {
        // The request code is the widget ID, so different widgets don't share one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        return PendingIntent.getActivity(context, appWidgetId, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }//newPendingIntent()

    private static Bitmap drawBattery(final Context context, final int appWidgetId, final int batteryPercent) {
        // -1, the unknown percent, also counts as low.
        final boolean low = batteryPercent <= LOW_BATTERY_PERCENT;
        final float center = SIZE / 2f;
        // Ratios are percents of SIZE: a ratio of 3 gives 240 * 3 / 100 = 7.2 px.
        final float borderSize = SIZE * AppWidgetsSettings.getBorderSizeRatio(context, appWidgetId) / 100;
        final float progressSize = SIZE * AppWidgetsSettings.getProgressSizeRatio(context, appWidgetId) / 100;
        final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(low ? AppWidgetsSettings.getBackgroundColorLow(context, appWidgetId)
                : AppWidgetsSettings.getBackgroundColorFull(context, appWidgetId));
        // A radius of center makes the background disc fill the whole bitmap.
        canvas.drawCircle(center, center, center, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        paint.setColor(low ? AppWidgetsSettings.getBorderColorLow(context, appWidgetId)
                : AppWidgetsSettings.getBorderColorFull(context, appWidgetId));
        // A stroke is centered on its path, so the radius is pulled in by half the width to keep
        // the border inside the bitmap: 120 - 3.6 = 116.4 for a 7.2 px border.
        canvas.drawCircle(center, center, center - borderSize / 2, paint);

        // The progress ring lies inside the border and goes clockwise from the top.
        final float inset = borderSize + progressSize / 2;
        paint.setStrokeWidth(progressSize);
        paint.setColor(low ? AppWidgetsSettings.getProgressColorLow(context, appWidgetId)
                : AppWidgetsSettings.getProgressColorFull(context, appWidgetId));
        // inset is the border width plus half the progress width, so a 7.2 px border and a 24 px
        // ring put the ring's path 19.2 px from the edge. The angle -90 is the top, and each
        // percent sweeps 3.6 degrees: 45% draws 162 degrees, and a negative percent draws nothing.
        canvas.drawArc(new RectF(inset, inset, SIZE - inset, SIZE - inset), -90,
                3.6f * Math.max(batteryPercent, 0), false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(SIZE * AppWidgetsSettings.getTextSizeRatio(context, appWidgetId) / 100);
        paint.setColor(low ? AppWidgetsSettings.getTextColorLow(context, appWidgetId)
                : AppWidgetsSettings.getTextColorFull(context, appWidgetId));
        // ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
        // until the glyphs are centered vertically on center. An unknown percent shows "?".
        canvas.drawText(batteryPercent < 0 ? "?" : batteryPercent + "%", center,
                center - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }//drawBattery()
}//BaseBatteryAppWidgetProvider
