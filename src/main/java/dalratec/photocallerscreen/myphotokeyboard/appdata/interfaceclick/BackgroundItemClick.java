/*
 * Callback that delivers the position of the tapped background item as an int.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.interfaceclick;

public interface BackgroundItemClick {
    public void onBackgroundItemClick(int position);
}
