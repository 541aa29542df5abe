// Stand-in for the vendor log library: one log file a day, named logs_yyyy-MM-dd.txt
// (the feedback upload collects files whose names start with "logs_").
package tv.yy.com.ylog.printer.file.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultFileNaming {

    public String generateFileName(long timeMillis) {
        return "logs_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis)) + ".txt";
    }
}
