// Stand-in for the vendor log library: the settings YLog.init takes (lowest level written, default tag).
package tv.yy.com.ylog;

public class LogConfig {

    final int logLevel;
    final String tag;

    LogConfig(int logLevel, String tag) {
        this.logLevel = logLevel;
        this.tag = tag;
    }

    public static class Builder {
        private int logLevel = Integer.MIN_VALUE;
        private String tag = "YLog";

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(logLevel, tag);
        }
    }
}
