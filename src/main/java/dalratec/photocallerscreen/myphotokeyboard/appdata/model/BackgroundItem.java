/*
 * Mutable pair of int resource ids. AppConst stores a mini_ drawable in thum and the matching full
 * drawable in frame.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.model;

public class BackgroundItem {
    int thum, frame;

    public BackgroundItem(int thum, int frame) {
        this.thum = thum;
        this.frame = frame;
    }

    public int getThum() {
        return thum;
    }

    public void setThum(int thum) {
        this.thum = thum;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
