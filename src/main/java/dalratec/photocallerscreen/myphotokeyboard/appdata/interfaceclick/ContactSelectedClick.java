/*
 * Callback that hands over the name and number of a chosen contact.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.interfaceclick;

public interface ContactSelectedClick {
    public void oncontactselected(String name, String number);
}
