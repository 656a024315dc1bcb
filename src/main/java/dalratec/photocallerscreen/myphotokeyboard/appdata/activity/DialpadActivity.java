/*
 * Starts the dialpad by placing a DialpadFragment in the window's content area; the fragment
 * supplies the dialpad's views.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import dalratec.photocallerscreen.myphotokeyboard.appdata.fragment.DialpadFragment;

/**
 * The app's start: shows the dialpad.
 */
public class DialpadActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment manager has already restored the fragment, so adding it
        // again would stack a second dialpad.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DialpadFragment())
                    .commit();
        }
    }
}
