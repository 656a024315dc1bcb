/*
 * Process-wide singleton over the default SharedPreferences, with typed get and set pairs for
 * flags, counters, theme number, search text, dialpad photo, background position and opacity
 * values. Each setter writes through commit, so the value is on disk before the call returns and
 * the calling thread waits for the write. Each getter supplies its own default, which applies
 * until the matching setter has run once.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class ThemeSetting {

    private SharedPreferences pref;
    /**
     * These strings are the stored key names; changing one leaves values saved under the old key
     * unreachable. PRE_No_THANKS, for example, is stored under "is_false".
     */
    private String PRE_FIRST_TIME = "firsttime";
    private String PRE_CONTACT_PERMISSSION = "contact_permission";
    private String PRE_THEME = "theme";
    private String PRE_APP_OPEN_COUNTER = "app_open_counter";
    private String PRE_IS_SOUND = "is_sound";
    private String PRE_No_THANKS = "is_false";
    private String PRE_WIDGET_SEARCH = "search";
    private String PRE_DIALPAD_PHOTO = "dialpad_photo";
    private String PRE_BG_POS = "bg_pos";
    private String PRE_OPACITY = "opacity";
    private String PRE_OPACITY1 = "opacity1";
    private String PRE_OPA_COLOR = "opa_color";

    /**
     * Created on first use and then kept for the life of the process.
     */
    static private ThemeSetting store;

    private ThemeSetting(Context ctx) {
        pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * ctx.
     */
    public static ThemeSetting getInstance(Context ctx) {
        if (store == null)
            store = new ThemeSetting(ctx);
        return store;
    }

    /* ================================= Is First Time ================================= */
    public void setFirsttime(boolean flag) {
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here and in every other setter.
        pref.edit().putBoolean(PRE_FIRST_TIME, flag).commit();
    }

    public boolean getFirsttime() {
        // Defaults to true, so a fresh install reads as first time until setFirsttime(false) is
        // called.
        return pref.getBoolean(PRE_FIRST_TIME, true);
    }

    /* ================================ Is Contact permission ================================ */
    public void setContactPermission(boolean flag) {
        pref.edit().putBoolean(PRE_CONTACT_PERMISSSION, flag).commit();
    }

    public boolean getContactPermission() {
        return pref.getBoolean(PRE_CONTACT_PERMISSSION, false);
    }

    /* =========================== Is No thanks =============================== */
    public void setNoThanks(boolean flag) {
        pref.edit().putBoolean(PRE_No_THANKS, flag).commit();
    }

    public boolean getNoThanks() {
        return pref.getBoolean(PRE_No_THANKS, false);
    }

    /* =========================== App Open Counter =============================== */
    public void setAppOpenCounter(int counter) {
        pref.edit().putInt(PRE_APP_OPEN_COUNTER, counter).commit();
    }

    public int getAppOpenCounter() {
        // Starts at 1, not 0, when nothing has been saved.
        return pref.getInt(PRE_APP_OPEN_COUNTER, 1);
    }

    /* =========================== Is Sound =============================== */
    public void setIsSound(boolean flag) {
        pref.edit().putBoolean(PRE_IS_SOUND, flag).commit();
    }

    public boolean getIsSound() {
        return pref.getBoolean(PRE_IS_SOUND, true);
    }

    /* =========================== Set Selected Theme No =============================== */
    public void setThemeNo(int no) {
        pref.edit().putInt(PRE_THEME, no).commit();
    }

    public int getThemeNo() {
        // Theme number 2 is returned until setThemeNo is called.
        return pref.getInt(PRE_THEME, 2);
    }

    /* =========================== Set Search from dialpad =============================== */
    public void setWIDGETSEARCH(String search) {
        pref.edit().putString(PRE_WIDGET_SEARCH, search).commit();
    }

    public String getWIDGETSEARCH() {
        return pref.getString(PRE_WIDGET_SEARCH, "");
    }


    /* ============================================ Set Wallpaper ============================================ */
    public void setDialpadPhoto(String photo) {

        pref.edit().putString(PRE_DIALPAD_PHOTO, photo).commit();
    }

    public String getDialpadPhoto() {
        // An empty string means no photo has been saved.
        return pref.getString(PRE_DIALPAD_PHOTO, "");
    }

    public void setbgpos(String pos) {
        pref.edit().putString(PRE_BG_POS, pos).commit();
    }

    public String getbgpos() {
        // Kept as a string with the same "1" default as AppConst.bgpos; callers must parse it to
        // use it as a number.
        return pref.getString(PRE_BG_POS, "1");
    }

    public void setopacity1(String opa) {
        pref.edit().putString(PRE_OPACITY1, opa).commit();
    }

    public String getopacity1() {
        // Two opacity keys with different default formats: "0" here and "0.0" for getopacity, so
        // parsing must accept both.
        return pref.getString(PRE_OPACITY1, "0");
    }

    public void setopacity(String opacity) {
        pref.edit().putString(PRE_OPACITY, opacity).commit();
    }

    public String getopacity() {
        return pref.getString(PRE_OPACITY, "0.0");
    }

    public void setopacolor(int color) {
        pref.edit().putInt(PRE_OPA_COLOR, color).commit();
    }

    public int getopacolor() {
        // The default is opaque white, which is -1 as an int.
        return pref.getInt(PRE_OPA_COLOR, Color.parseColor("#FFFFFFFF"));
    }
}
