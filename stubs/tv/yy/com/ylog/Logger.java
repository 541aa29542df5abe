// Stand-in for the vendor log library: another name for the YLog facade, plus the
// (tag, message, Throwable) error form its callers use.
package tv.yy.com.ylog;

import android.util.Log;

public class Logger extends YLog {

    public static void logError(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }
}
