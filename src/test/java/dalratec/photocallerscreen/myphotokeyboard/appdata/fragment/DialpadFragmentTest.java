/*
 * Exercises the dialpad fragment through its real views: typing with the click sound, backspace,
 * calling, the contact list with its filter and empty message, and the saved theme. setUp resets
 * the ThemeSetting singleton, a test may then write settings, and it starts the app through
 * DialpadActivityTest.launch with a chosen contact set. Work that finishes later, on other threads
 * or after animations, is waited for by await, which steps the main looper in simulated time until
 * a condition holds. Fields such as mp and animjump are read straight from the fragment found in
 * the activity's fragment manager.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.activity.DialpadActivityTest.Contacts;
import dalratec.photocallerscreen.myphotokeyboard.appdata.utility.AppConst;
import dalratec.photocallerscreen.myphotokeyboard.appdata.utility.ThemeSetting;

import static dalratec.photocallerscreen.myphotokeyboard.appdata.activity.DialpadActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {
    /**
     * The twelve keys in the order their symbols read "1234567890*#", which the typing test's
     * expected text relies on.
     */
    static final int[] KEYS = {R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6,
            R.id.fl_7, R.id.fl_8, R.id.fl_9, R.id.fl_0, R.id.fl_star, R.id.fl_hash};

    ThemeSetting settings;

    @Before
    public void setUp() throws Exception {
        // ThemeSetting keeps the first test's preferences for the whole run; each test starts anew.
        Field store = ThemeSetting.class.getDeclaredField("store");
        store.setAccessible(true);
        // The field is static, so the receiver is null; clearing it makes getInstance build a
        // fresh instance over current preferences.
        store.set(null, null);
        settings = ThemeSetting.getInstance(RuntimeEnvironment.getApplication());
        // Host set-up: Robolectric plays no media it has not been told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.buttonclick), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Runs the main looper, with time passing, until the condition holds, then lays the views out. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each a 5 ms real sleep for background threads plus 50 ms of looper
        // time for posted work and animations: about one second of wall clock and ten simulated
        // seconds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
        // One more step lets the layout and drawing posted by the last change run before the
        // assertions read views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static DialpadFragment fragment(Activity activity) {
        return (DialpadFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    static String typed(Activity activity) {
        return ((EditText) activity.findViewById(R.id.edtinput)).getText().toString();
    }

    @Test
    public void keysTypeTheirSymbolsWithTheClickSound() throws Exception {
        Activity activity = launch().get();
        for (int key : KEYS) {
            activity.findViewById(key).performClick();
        }
        // All twelve clicks appended in order, so the field holds each symbol once.
        assertEquals("1234567890*#", typed(activity));
        // The player can be playing only because setUp registered the click sound with the shadow
        // media player.
        assertTrue(fragment(activity).mp.isPlaying());
    }

    @Test
    public void soundOffTypesSilently() throws Exception {
        // Written before launch so the setting is already stored when the fragment starts.
        settings.setIsSound(false);
        Activity activity = launch().get();
        activity.findViewById(R.id.fl_7).performClick();
        assertEquals("7", typed(activity));
        assertFalse(fragment(activity).mp.isPlaying());
    }

    @Test
    public void backspaceRemovesOneAndLongPressClears() throws Exception {
        final Activity activity = launch().get();
        View backspace = activity.findViewById(R.id.imgbackspace);
        // Backspace on an empty field: the test waits out the press animation and expects the text
        // still empty.
        backspace.performClick();
        await(() -> fragment(activity).animjump.hasEnded());
        assertEquals("", typed(activity));
        for (int key : KEYS) {
            activity.findViewById(key).performClick();
        }
        // Removal is not immediate: right after the click all 12 symbols remain, and only after
        // looper time does the length drop to 11, losing the trailing #.
        backspace.performClick();
        assertEquals(12, typed(activity).length());
        await(() -> typed(activity).length() == 11);
        assertEquals("1234567890*", typed(activity));
        // A long press empties the field, also only after looper time.
        backspace.performLongClick();
        await(() -> typed(activity).isEmpty());
    }

    @Test
    public void callKeyDialsTheTypedNumber() throws Exception {
        Activity activity = launch().get();
        View call = activity.findViewById(R.id.img_keypad_call);
        call.performClick();
        await(() -> fragment(activity).animjump.hasEnded());
        // With nothing typed, calling starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.fl_5).performClick();
        activity.findViewById(R.id.fl_hash).performClick();
        // The typed "5#" must arrive as the scheme-specific part of a tel URI, with the # kept.
        call.performClick();
        // peek leaves the intent queued, so the next get returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dialed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        assertEquals("tel", dialed.getScheme());
        assertEquals("5#", dialed.getData().getSchemeSpecificPart());
    }

    @Test
    public void contactsListFilterAndDial() throws Exception {
        // Two rows share the name Ann, so filtering by number and by name give different counts.
        Activity activity = launch(new String[]{"Ann", "111"}, new String[]{"Ann", "222"}, new String[]{"Bob", "333"}).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Loading is asynchronous; once it arrives the list shows all three rows and the empty
        // message is gone.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.tvempty).getVisibility());
        assertRow(list, "Ann", "111");

        // Typing 2 leaves one row: only the number 222 contains it, and no name does.
        activity.findViewById(R.id.fl_2).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertRow(list, "Ann", "222");
        // Tapping the row calls that row's number, not the typed "2".
        list.getChildAt(0).performClick();
        Intent dialed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        assertEquals("222", dialed.getData().getSchemeSpecificPart());

        ((EditText) activity.findViewById(R.id.edtinput)).setText("ANN");
        // Text set straight into the field filters too; case is ignored, so "ANN" matches both Ann
        // rows.
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void contactsReachTheListOnlyWhenLoaded() throws Exception {
        // Setting both latches before launch makes the fake provider's cursor pause, so the list
        // can be checked while loading is under way.
        Contacts.firstRowRead = new CountDownLatch(1);
        Contacts.resume = new CountDownLatch(1);
        try {
            Activity activity = launch(new String[]{"Ann", "111"}, new String[]{"Bob", "333"}).get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // Once the provider's cursor is being read, the list must still be empty: rows reach
            // the adapter only after reading completes.
            assertTrue(Contacts.firstRowRead.await(5, TimeUnit.SECONDS));
            assertEquals(0, list.getAdapter().getItemCount());
            Contacts.resume.countDown();
            await(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            // Releases any thread still waiting and clears resume so later tests get the plain
            // cursor; firstRowRead is used only while resume is set.
            Contacts.resume.countDown();
            Contacts.resume = null;
        }
    }

    static void assertRow(RecyclerView list, String name, String number) {
        View row = list.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(number, ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void noContactsShowsTheEmptyMessage() throws Exception {
        Activity activity = launch().get();
        // With no contacts, the empty message turns visible once loading ends, and the list stays
        // at zero rows.
        await(() -> activity.findViewById(R.id.tvempty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void savedThemePhotoAndOverlayShowAndFollowChanges() throws Exception {
        // A 4x6 blue bitmap is stored through AppConst.encodeTobase64 and must come back on screen
        // with its width and colour intact.
        Bitmap photo = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The test expects theme 6 to give key_7_selector keys with white text, and theme 7 to
        // give key_8_selector with the red colour resource.
        settings.setThemeNo(6);
        settings.setDialpadPhoto(AppConst.encodeTobase64(photo));
        settings.setopacolor(Color.RED);
        // The opacity is stored as a string; "0.5" must show as an overlay alpha of 0.5.
        settings.setopacity("0.5");
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        assertKeys(activity, R.drawable.key_7_selector, Color.WHITE);
        Bitmap shown = ((BitmapDrawable) activity.findViewById(R.id.imgbg).getBackground()).getBitmap();
        assertEquals(4, shown.getWidth());
        // Pixel (2,3) lies inside the 4x6 bitmap, so it checks that the colour survived the round
        // trip.
        assertEquals(Color.BLUE, shown.getPixel(2, 3));
        ImageView overlay = activity.findViewById(R.id.imgopacity);
        assertEquals(Color.RED, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(0.5f, overlay.getAlpha(), 0);

        // Changing settings between pause and resume checks that the fragment applies them again
        // on resume, not only at creation.
        controller.pause();
        settings.setThemeNo(7);
        // An empty photo string must fall back to the default_bg drawable.
        settings.setDialpadPhoto("");
        controller.resume();
        assertKeys(activity, R.drawable.key_8_selector, activity.getResources().getColor(R.color.red));
        assertEquals(R.drawable.default_bg, shadowOf(activity.findViewById(R.id.imgbg).getBackground()).getCreatedFromResId());
    }

    static void assertKeys(Activity activity, int selector, int textColor) {
        for (int key : KEYS) {
            ViewGroup frame = activity.findViewById(key);
            // Each key frame holds the selector image as child 0 and its label as child 1.
            assertEquals(selector, shadowOf(((ImageView) frame.getChildAt(0)).getDrawable()).getCreatedFromResId());
            assertEquals(textColor, ((TextView) frame.getChildAt(1)).getCurrentTextColor());
        }
    }
}
