// Stand-in for the vendor log library: prints each line to logcat.
package tv.yy.com.ylog.printer;

import android.util.Log;

public class AndroidPrinter implements Printer {

    @Override
    public void println(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }
}
