/*
 * Application subclass with a static instance. Until onCreate runs, getInstance returns the object
 * built when the class loads; afterwards it returns the instance the system started.
 */
package dalratec.photocallerscreen.myphotokeyboard.appdata.utility;

import android.app.Application;
import android.content.Context;

public class DemoApplication extends Application {


    public static Context mContext;

    private static DemoApplication ourInstance = new DemoApplication();

    public static DemoApplication getInstance() { return ourInstance;}

    public DemoApplication() { }


    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, getInstance returns the running Application.
        ourInstance = this;
    }
}
