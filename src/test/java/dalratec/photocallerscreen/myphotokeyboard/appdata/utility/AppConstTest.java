/*
 * Checks two AppConst helpers. getImgesList must return the gallery-pick entry followed by nine
 * images, each pairing a mini thumbnail with its full frame in order. getResizeBitmap must scale a
 * photo to the screen width, or to a third of it, while keeping the aspect ratio.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.utility;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.model.BackgroundItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppConstTest {

    @Test
    public void imageListAndResize() {
        int[] thumbs = {R.drawable.select_gallery, R.drawable.mini_img1, R.drawable.mini_img2, R.drawable.mini_img3, R.drawable.mini_img4,
                R.drawable.mini_img5, R.drawable.mini_img6, R.drawable.mini_img7, R.drawable.mini_img8, R.drawable.mini_img9};
        int[] frames = {R.drawable.select_gallery, R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4,
                R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9};
        // Index 0 is the gallery pick, which uses the same drawable as both thumbnail and frame.
        List<BackgroundItem> images = AppConst.getImgesList();
        assertEquals(thumbs.length, images.size());
        for (int i = 0; i < thumbs.length; i++) {
            assertEquals(thumbs[i], images.get(i).getThum());
            assertEquals(frames[i], images.get(i).getFrame());
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The photo is twice the screen width and 2:1, so full scale gives width by width/2 and
        // the third gives width/3 by width/6; the true and false flags select these.
        Bitmap photo = Bitmap.createBitmap(width * 2, width, Bitmap.Config.ARGB_8888);
        Bitmap full = AppConst.getResizeBitmap(photo, activity, true);
        assertEquals(width, full.getWidth());
        assertEquals(width / 2, full.getHeight());
        Bitmap third = AppConst.getResizeBitmap(photo, activity, false);
        assertEquals(width / 3, third.getWidth());
        assertEquals(width / 6, third.getHeight());
    }
}
