/*
 * Launches the app under Robolectric with a fake contacts store, so tests reach the dialpad the
 * way a user starting the app would. Contacts answers any query at the contacts authority from the
 * static rows set by launch. Two latches can pause its cursor mid-read, so a test can inspect the
 * screen before loading ends. launch installs that store, grants permissions, resolves the
 * package's launch intent and runs the activity through setup. The test here checks that the
 * result is DialpadActivity and that the keypad views are laid out.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dalratec.photocallerscreen.myphotokeyboard.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the manifest's launcher activity, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class DialpadActivityTest {

    /** The phone's contacts store, answering the dialpad's query from {name, number} rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by launch before each start; each entry is {display name, number}, and no entries
         * give an empty cursor.
         */
        static String[][] rows;
        /** When set, reading stops after the first row, counting down firstRowRead, until resume opens. */
        public static CountDownLatch firstRowRead, resume;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow whatever projection the caller asks for, so the fake suits any column
            // list.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    // Only the display-name and number columns get values; every other requested
                    // column is null.
                    builder.add(column.equals(Phone.DISPLAY_NAME) ? row[0] : column.equals(Phone.NUMBER) ? row[1] : null);
                }
            }
            if (resume == null) {
                return cursor;
            }
            // Each moveToNext first counts down firstRowRead, then waits up to five seconds for
            // resume; on a time-out it moves on rather than failing.
            return new CursorWrapper(cursor) {
                @Override
                public boolean moveToNext() {
                    firstRowRead.countDown();
                    try {
                        resume.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // moveToNext declares no checked exception, so the interruption is
                        // rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                    return super.moveToNext();
                }
            };
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Writes and type lookups do nothing; only query serves data.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Grants the app's permissions, then resolves the launcher activity and brings it on screen. */
    public static ActivityController<? extends Activity> launch(String[]... contacts) throws Exception {
        // The rows must be in place before the activity starts, since its loading reads them.
        Contacts.rows = contacts;
        // Registers the fake under the real contacts authority, so the app's ContactsContract
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // Resolving through the package manager exercises the manifest's launcher entry rather
        // than naming the class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the views are attached and
        // measured.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void launcherShowsTheDialpad() throws Exception {
        Activity activity = launch().get();
        assertTrue(activity instanceof DialpadActivity);
        // Each view must be shown and have a non-zero height, which fails for views that are in
        // the layout but hidden or collapsed.
        for (int id : Arrays.asList(R.id.edtinput, R.id.fl_1, R.id.fl_0, R.id.fl_hash, R.id.img_keypad_call, R.id.imgbackspace, R.id.recycler_view)) {
            assertTrue(activity.findViewById(id).isShown());
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
    }
}
