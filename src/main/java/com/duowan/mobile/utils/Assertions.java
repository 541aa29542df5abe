/*
 * Checks simple conditions and, when one fails, logs an error through SdkLogger with
 * AssertionError.class as the owner instead of throwing, so execution continues past a failed
 * check. isAssertEnabled returns true, so every check runs.
 */
package com.duowan.mobile.utils;

public class Assertions {
    public static void assertNotNull(Object object) {
        if (isAssertEnabled() && object == null)
            SdkLogger.logError(AssertionError.class, "assert failed : object is null");
    }

    private static boolean isAssertEnabled() {
    	return true;
    }

    public static void assertNotEmpty(int length) {
        if (isAssertEnabled() && length == 0)
            SdkLogger.logError(AssertionError.class, "assert failed : length is 0");
    }

    public static void assertPositive(int value) {
        if (isAssertEnabled() && value <= 0)
            SdkLogger.logError(AssertionError.class, "assert failed : is not positive : %d", value);
    }

    public static void assertNegative(int value) {
        if (isAssertEnabled() && value >= 0)
            SdkLogger.logError(AssertionError.class, "assert failed : is not negative : %d", value);
    }

    public static void assertTrue(boolean b) {
        if (isAssertEnabled() && !b)
            SdkLogger.logError(AssertionError.class, "assert failed : is not true");
    }

    /**
     * A null Boolean fails here because Boolean.TRUE.equals(null) is false, and %b prints it as
     * false.
     */
    public static void assertTrue(Boolean b) {
        if (isAssertEnabled() && !Boolean.TRUE.equals(b))
            SdkLogger.logError(AssertionError.class, "assert failed : is not true : %b", b);
    }

    /**
     * Equality is decided by expect.equals(actual), so the expected object's equals method sets
     * the rule.
     */
    public static void assertEquals(Object expect, Object actual) {
        if (isAssertEnabled()) {
            assertNotNull(expect);
            if (!expect.equals(actual)) {
                SdkLogger.logError(AssertionError.class, "assert failed : %s not equals to %s",
                        expect, actual);
            }
        }
    }
}
