/*
 * Static holder for app-wide state and helpers. It keeps shared bitmaps and the current background
 * position, holds three fixed ten-entry resource tables and builds the background list. It also
 * converts bitmaps to and from Base64 text and scales a bitmap against the screen width. Every
 * member is static, so any screen that writes bitmap, Main_Pic, bgpos or bgimges changes them for
 * every other reader.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;
import android.view.Display;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import dalratec.photocallerscreen.myphotokeyboard.R;
import dalratec.photocallerscreen.myphotokeyboard.appdata.model.BackgroundItem;

public class AppConst {

    /**
     * Shared across screens with no ownership; each stays null until some caller assigns it.
     */
    public static Bitmap bitmap, Main_Pic;

    /**
     * Same default as ThemeSetting.getbgpos, so both start from "1" before anything is saved.
     */
    public static String bgpos = "1";

    /**
     * Replaced by a new list on every getImgesList call, and null before the first call.
     */
    public static ArrayList<BackgroundItem> bgimges;

    /**
     * Each of the three tables has ten entries, so only indices 0 to 9 are valid in every one of
     * them.
     */
    public static final int[] button_selector = new int[]{R.drawable.key_1_selector, R.drawable.key_2_selector,
            R.drawable.key_3_selector, R.drawable.key_4_selector, R.drawable.key_5_selector,
            R.drawable.key_6_selector, R.drawable.key_7_selector, R.drawable.key_8_selector,
            R.drawable.key_9_selector, R.drawable.key_10_selector};

    public static final int[] button_txt_color = new int[]{R.color.black, R.color.black,
            R.color.black, R.color.black, R.color.black, R.color.pink, R.color.white, R.color.red, R.color.black, R.color.pink_dark};

    public static final int[] dialpad_theme = new int[]{R.drawable.dialpad_1, R.drawable.dialpad_2,
            R.drawable.dialpad_3, R.drawable.dialpad_4, R.drawable.dialpad_5,
            R.drawable.dialpad_6, R.drawable.dialpad_7, R.drawable.dialpad_8,
            R.drawable.dialpad_9, R.drawable.dialpad_10};


    /**
     * Builds a fresh ten-item list and also stores it in bgimges. Index 0 uses select_gallery for
     * both ids, and indices 1 to 9 pair mini_imgN with imgN, so position N maps to imgN.
     */
    public static ArrayList<BackgroundItem> getImgesList() {
        bgimges = new ArrayList<BackgroundItem>();
        bgimges.add(new BackgroundItem(R.drawable.select_gallery, R.drawable.select_gallery));
        bgimges.add(new BackgroundItem(R.drawable.mini_img1, R.drawable.img1));
        bgimges.add(new BackgroundItem(R.drawable.mini_img2, R.drawable.img2));
        bgimges.add(new BackgroundItem(R.drawable.mini_img3, R.drawable.img3));
        bgimges.add(new BackgroundItem(R.drawable.mini_img4, R.drawable.img4));
        bgimges.add(new BackgroundItem(R.drawable.mini_img5, R.drawable.img5));
        bgimges.add(new BackgroundItem(R.drawable.mini_img6, R.drawable.img6));
        bgimges.add(new BackgroundItem(R.drawable.mini_img7, R.drawable.img7));
        bgimges.add(new BackgroundItem(R.drawable.mini_img8, R.drawable.img8));
        bgimges.add(new BackgroundItem(R.drawable.mini_img9, R.drawable.img9));
        return bgimges;
    }


    /**
     * Writes the bitmap as PNG into memory and returns the bytes as Base64 text, the form
     * decodeBase64 reads back.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If compress threw, the exception was only printed and whatever bytes were written,
        // possibly none, still get encoded.
        byte[] b = baos.toByteArray();
        // DEFAULT wraps the output with line breaks, which Base64.decode with DEFAULT accepts.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        // The result is null if the bytes are not an image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Scales the bitmap by one factor on both axes, so the aspect ratio holds. With isfull the
     * width matches the screen width; otherwise it matches a third of it.
     */
    public static Bitmap getResizeBitmap(Bitmap bitmap, Activity activity, boolean isfull) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Uses the width of the default display as the activity's window manager reports it.
        int width = size.x;
        float scaleWidth = 0;
        if (isfull) {
            scaleWidth = ((float) width) / bitmap.getWidth();
        } else {
            // Integer division happens before the cast, so a 1000-pixel screen gives 333. Example:
            // screen 1080 and bitmap 270x480 gives 360/270 = 1.3333334, and the result is 360x640.
            scaleWidth = ((float) (width / 3)) / bitmap.getWidth();
        }
        // Both sizes are truncated to int; the true flag turns on filtering while scaling. With
        // isfull the same 270x480 bitmap scales by 4 to 1080x1920.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleWidth), (int) (bitmap.getHeight() * scaleWidth), true);
        return bitmap;
    }
}
