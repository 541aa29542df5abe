/*
 * Each predicate pairs with the OverlayChecker class of the same number; all four return the
 * constant false, so a branch guarded by any of them is never taken.
 */
package com.duowan.yytvmain.ui.keyboard.permission.rom;

/**
 * Tells whether the phone runs one of the vendor ROMs that need their own overlay-permission
 * check below Android 6.0. The code names these ROMs only by checker number, not by vendor, so
 * none is recognised here and FloatPermissionManager falls back to the standard check.
 */
public class RomDetector {

    public static boolean isOverlayCheckerRom() {
        return false;
    }

    public static boolean isOverlayChecker2Rom() {
        return false;
    }

    public static boolean isOverlayChecker3Rom() {
        return false;
    }

    public static boolean isOverlayChecker4Rom() {
        return false;
    }
}
