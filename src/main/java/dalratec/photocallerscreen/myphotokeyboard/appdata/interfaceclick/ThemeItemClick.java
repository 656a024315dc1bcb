/*
 * Callback signalled when a theme item is tapped; it carries no data.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.interfaceclick;

public interface ThemeItemClick {
    public void onThemeItemClick();
}
