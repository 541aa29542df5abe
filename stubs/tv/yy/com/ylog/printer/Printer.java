// Stand-in for the vendor log library: a destination for log lines; levels are android.util.Log's.
package tv.yy.com.ylog.printer;

public interface Printer {

    void println(int logLevel, String tag, String msg);
}
