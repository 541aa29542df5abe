// Stand-in for the vendor log library: turns one log line into the text FilePrinter writes.
package tv.yy.com.ylog.flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFlattener {

    private static final String LEVELS = "??VDIWEA";

    public String flatten(long timeMillis, int logLevel, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        char level = logLevel >= 0 && logLevel < LEVELS.length() ? LEVELS.charAt(logLevel) : '?';
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
