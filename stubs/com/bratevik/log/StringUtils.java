// Stand-in for the protocol SDK's string helper (com.bratevik.log, vendor, not served by any
// registry).
package com.bratevik.log;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
