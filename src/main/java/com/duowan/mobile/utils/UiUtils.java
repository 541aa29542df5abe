/*
 * Android UI helpers: hit-testing a touch against a view's on-screen bounds, two display-size
 * queries, dialog dismissal that swallows exceptions, moving an EditText cursor to the end,
 * packing two ints into a long, and a password classifier that returns a code for the first rule a
 * password breaks.
 */
package com.duowan.mobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class UiUtils {
    /**
     * Raw event coordinates are relative to the screen, so the view's position comes from
     * getLocationOnScreen. Both edges are inclusive: a view at x 100 with width 50 accepts rawX
     * from 100 to 150.
     */
    public static boolean isTouchInView(MotionEvent event, View view) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int[] pos = new int[] {
                0, 0
        };
        view.getLocationOnScreen(pos);

        int width = view.getWidth();
        int height = view.getHeight();

        boolean inX = (rawX >= pos[0] && rawX <= (pos[0] + width));
        boolean inY = (rawY >= pos[1] && rawY <= (pos[1] + height));

        return (inX && inY);
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        @SuppressWarnings("deprecation")
        Point size = new Point(display.getWidth(), display.getHeight());
        return size;
    }

    public static Point getRealScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * A null dialog is ignored, and any Exception thrown by dismiss is caught and discarded.
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void moveCursorToEnd(EditText edit) {
        if (edit != null) {
            Editable ee = edit.getEditableText();
            if (ee != null) {
                edit.setSelection(ee.length());
            }
        }
    }

    /**
     * a fills the high 32 bits and b is added as a sign-extended long, so (1, 2) gives 4294967298,
     * while (1, -1) gives 4294967295 because the negative b borrows from the high half.
     */
    public static long packTwoInts(int a, int b) {
        return (((long) a) << 32) + b;
    }

    /**
     * Returns 0 for an empty or acceptable password, 2 for more than 20 chars, 6 when it contains
     * username, 3 for a space, 4 for a char above 256, 1 for fewer than 6 chars, 5 for all digits,
     * 7 for one repeated char and 8 for an ascending lowercase run. The checks run in that order,
     * so "ab c" gives 3, not 1. pwd must be non-null.
     */
    public static int getPasswordStrength(String pwd, String username) {
        int length = pwd.length();

        // empty
        if (length == 0) {
            return 0;
        }
        // too long
        if (length > 20) {
            return 2;
        }
        // include username
        if ((username != null && username.length() > 0) && (pwd.indexOf(username) >= 0)) {
            return 6;
        }

        boolean digital = true;
        boolean sameChar = true;
        boolean consistent = true;
        for (int i = 0; i < length; i++) {
            char c = pwd.charAt(i);
            if (c == ' ') { // includes blank
                return 3;
            } else if (c > 256) { // non-english char
                return 4;
            }
            // digital?
            if (c > '9' || c < '0') {
                digital = false;
            }

            // consistent needs a lowercase first char, and each later lowercase char must be one
            // above its predecessor; other chars leave it unchanged, so "abcdef1" gives 8 and
            // "aaaaaa" gives 7.
            if (i > 0) {
                char last = pwd.charAt(i - 1);
                sameChar = sameChar && (c == last);
                if (consistent) {
                    // only lowercase letters have to follow their predecessor
                    consistent = !(c >= 'a' && c <= 'z') || (c - last == 1);
                }
            } else {
                consistent &= (c >= 'a' && c <= 'z');
            }
        }

        // too short
        if (length < 6) {
            return 1;
        }
        // pure digital
        if (digital) {
            return 5;
        }
        // pure same char
        if (sameChar) {
            return 7;
        }
        // consistent
        if (consistent) {
            return 8;
        }
        // ok
        return 0;
    }

}
