/*
 * Drives both app-list adapters through the same checks. Each gets two rows built from parallel
 * link, icon and name lists, and the launcher icon must show when an icon path can't be loaded. A
 * tap must open the row's link with ACTION_VIEW, and when no activity can take that link, a toast
 * must appear instead.
 */
package dalratec.photocallerscreen.myphotokeyboard.splashexit.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import dalratec.photocallerscreen.myphotokeyboard.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash and see-more adapters differ only in their row layout, so both go through one path.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    @Test
    public void rowsShowAppsAndOpenTheirLinks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<String> links = new ArrayList<>(Arrays.asList("market://details?id=a.one", "market://details?id=a.two"));
        // Paths that don't exist, so each row must fall back to the launcher icon.
        ArrayList<String> icons = new ArrayList<>(Arrays.asList("/missing/one.png", "/missing/two.png"));
        ArrayList<String> names = new ArrayList<>(Arrays.asList("One", "Two"));
        // The three lists are parallel: row i shows names[i] and icons[i] and opens links[i].
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new AppList_Adapter_splash(activity, links, icons, names),
                new AppList_Adapter_seemore(activity, links, icons, names))) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            // Replacing the content view each round attaches each adapter's list to the window on
            // its own.
            activity.setContentView(list);
            // Idling lets the RecyclerView lay out its rows before the children are counted.
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(2, list.getChildCount());
            // Row 1 is checked, so mixing up row positions would show.
            View row = list.getChildAt(1);
            assertEquals("Two", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            ImageView icon = row.findViewById(R.id.img_thumbnail);
            assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

            row.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("market://details?id=a.two", opened.getDataString());

            // With activity checking on, the market link resolves to nothing and startActivity
            // throws, so the adapter is expected to show its toast instead.
            shadowOf(activity.getApplication()).checkActivities(true);
            row.performClick();
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
            // Turned off again so the next adapter's first tap starts an activity normally.
            shadowOf(activity.getApplication()).checkActivities(false);
        }
    }
}
