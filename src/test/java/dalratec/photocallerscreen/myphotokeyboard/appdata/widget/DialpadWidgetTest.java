/*
 * Follows the home-screen widget from its manifest entry to its tap. The package's first receiver
 * for widget updates must be DialpadWidget, with dialpad_widget_info as its provider metadata. A
 * widget is then created through the shadow manager, and tapping its text must start
 * DialpadActivity.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.widget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.activity.DialpadActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialpadWidgetTest {

    @Test
    public void registeredWidgetOpensTheDialpad() {
        Application app = RuntimeEnvironment.getApplication();
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // Takes the first matching receiver, which the test expects to be the widget.
        ActivityInfo receiver = receivers.get(0).activityInfo;
        assertEquals(DialpadWidget.class.getName(), receiver.name);
        assertEquals(R.xml.dialpad_widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update against the given layout, so the returned view
        // carries what the widget set on it.
        int id = widgets.createWidget(DialpadWidget.class, R.layout.dialpad_widget);
        View widget = widgets.getViewFor(id);
        // The click fires the PendingIntent the widget attached to this view.
        widget.findViewById(R.id.appwidget_text).performClick();
        // After the start, the lookup below with FLAG_NO_CREATE finds a PendingIntent only if one
        // for DialpadActivity already exists with matching flags.
        assertEquals(DialpadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent without a mutability flag; the widget's is immutable.
        assertNotNull(PendingIntent.getActivity(app, 0, new Intent(app, DialpadActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
    }
}
