// Stand-in for the vendor log library: appends each line, flattened, to a file in the given folder.
package tv.yy.com.ylog.printer.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import tv.yy.com.ylog.flattener.LogFlattener;
import tv.yy.com.ylog.printer.Printer;
import tv.yy.com.ylog.printer.file.naming.DefaultFileNaming;

public class FilePrinter implements Printer {

    private final File folder;
    private final DefaultFileNaming fileNaming;
    private final LogFlattener flattener;

    FilePrinter(Builder builder) {
        folder = new File(builder.folderPath);
        fileNaming = builder.fileNaming;
        flattener = builder.flattener;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileNaming.generateFileName(now));
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(flattener.flatten(now, logLevel, tag, msg));
            writer.write('\n');
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped; there is nowhere to report it.
        }
    }

    public static class Builder {
        private final String folderPath;
        private DefaultFileNaming fileNaming = new DefaultFileNaming();
        private LogFlattener flattener = new LogFlattener();

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(DefaultFileNaming fileNaming) {
            this.fileNaming = fileNaming;
            return this;
        }

        public Builder flattener(LogFlattener flattener) {
            this.flattener = flattener;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
