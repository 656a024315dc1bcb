/*
 * Holds app-wide static strings: one fixed key constant and three reassignable values for the app
 * title and store page addresses.
 */
package dalratec.photocallerscreen.myphotokeyboard.splashexit.tokendata;

public class Glob {
    public static final String NAME = "name";

    /**
     * These three fields are not final, so any code may reassign them, and later reads see the new
     * value.
     */
    public static String app_name = "My Photo Phone Dialer";
    public static String app_link = "https://play.google.com/store/apps/details?id=dalratec.photocallerscreen.myphotokeyboard";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio";
}
