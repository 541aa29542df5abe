// Stand-in for the protocol SDK's log switch (com.bratevik.log, vendor, not served by any
// registry): lines go to a file once a log directory is set.
package com.bratevik.log;

public class LogSwitch {

    public static boolean isFileLogEnabled() {
        return LogFile.getLogDir() != null;
    }
}
