/*
 * Home-screen widget provider whose only job is to make a tap on the widget's appwidget_text view
 * open DialpadActivity. On every update, onUpdate rebuilds the dialpad_widget layout for each
 * widget id passed in and pushes it to the manager. No state is kept between updates, and adding
 * the first or removing the last widget does no work.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.activity.DialpadActivity;

public class DialpadWidget extends AppWidgetProvider {

    /**
     * Builds a new RemoteViews each time, so every update replaces that widget's whole view, click
     * binding included.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        Intent notificationIntent = new Intent(context, DialpadActivity.class);
        // Request code 0 means every widget shares one PendingIntent; Android 12 and later require
        // the explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dialpad_widget);
        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // An empty id array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
