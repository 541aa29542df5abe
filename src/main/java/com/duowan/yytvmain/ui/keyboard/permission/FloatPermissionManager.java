/*
 * Checks whether the app may draw overlay windows and, when it may not, asks the user through a
 * confirmation dialog. checkPermission is the entry point. Below API 23, RomDetector chooses a
 * vendor-specific checker and permission page; otherwise Settings.canDrawOverlays is called
 * through reflection and the system overlay settings screen is opened. All prompts go through
 * showDialog, which keeps at most one dialog showing at a time.
 */
package com.duowan.yytvmain.ui.keyboard.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.duowan.yytvmain.ui.keyboard.permission.rom.OverlayChecker;
import com.duowan.yytvmain.ui.keyboard.permission.rom.OverlayChecker2;
import com.duowan.yytvmain.ui.keyboard.permission.rom.OverlayChecker3;
import com.duowan.yytvmain.ui.keyboard.permission.rom.OverlayChecker4;
import com.duowan.yytvmain.ui.keyboard.permission.rom.RomDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatPermissionManager {

    private static final String LOG_TAG = "FloatPermissionManager";
    private Dialog dialog;
    /**
     * volatile keeps a thread from seeing a partly constructed instance under the double-checked
     * locking in getInstance.
     */
    private static volatile FloatPermissionManager instance;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Has a side effect: when the permission is missing it shows the request dialog before
     * returning false, so callers must check again later, for example on resume.
     */
    public boolean checkPermission(Context context) {
        if (hasPermissionByRom(context)) {
            return true;
        }
        requestPermission(context);
        return false;
    }

    private boolean hasPermissionByRom(Context context) {
        // The detectors are tried in order and the first match wins. A pre-23 device that matches
        // none of them falls through to checkOverlayPermission.
        if (Build.VERSION.SDK_INT < 23) {
            //6.0以下单独判断厂商
            if (RomDetector.isOverlayChecker3Rom()) {
                return checkOverlayRom3(context);
            } else if (RomDetector.isOverlayChecker2Rom()) {
                return checkOverlayRom4(context);
            } else if (RomDetector.isOverlayCheckerRom()) {
                return checkOverlayRom2(context);
            } else if (RomDetector.isOverlayChecker4Rom()) {
                return checkOverlayRom5(context);
            }
        }
        return checkOverlayPermission(context);
    }

    private boolean checkOverlayRom2(Context context) {
        return OverlayChecker.hasPermission(context);
    }

    private boolean checkOverlayRom3(Context context) {
        return OverlayChecker3.hasPermission(context);
    }

    private boolean checkOverlayRom4(Context context) {
        return OverlayChecker2.hasPermission(context);
    }

    private boolean checkOverlayRom5(Context context) {
        return OverlayChecker4.hasPermission(context);
    }

    private boolean checkOverlayPermission(Context context) {
        // OverlayChecker2 ROMs use their own checker on every API level, not just below 23.
        if (RomDetector.isOverlayChecker2Rom()) {
            return checkOverlayRom4(context);
        }

        // Starts as true, so below API 23, and whenever the reflective call throws, the result is
        // reported as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // canDrawOverlays is static, so it is invoked with a null receiver.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        return result;
    }

    private void requestPermission(final Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            // These branches do not return, so requestSettingsPage still runs afterwards. It shows
            // another dialog only on OverlayChecker2 ROMs or API 23 and later, and that dialog
            // replaces the earlier one through showDialog. On a pre-23 OverlayChecker3 ROM, for
            // example, only the vendor dialog remains.
            if (RomDetector.isOverlayChecker3Rom()) {
                requestOverlayRom3(context);
            } else if (RomDetector.isOverlayChecker2Rom()) {
                requestOverlayRom4(context);
            } else if (RomDetector.isOverlayCheckerRom()) {
                requestOverlayRom2(context);
            } else if (RomDetector.isOverlayChecker4Rom()) {
                requestOverlayRom5(context);
            }
        }
        requestSettingsPage(context);
    }

    private void requestOverlayRom5(final Context context) {
        // Each vendor request follows the same pattern: confirm first, then open that vendor's
        // permission page only if the user accepts.
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public final void onResult(boolean isAccept) {
                if (isAccept) {
                    OverlayChecker4.openPermissionPage(context);
                }
            }
        });
    }

    private void requestOverlayRom2(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public final void onResult(boolean isAccept) {
                if (isAccept) {
                    OverlayChecker.openPermissionPage(context);
                }
            }
        });
    }

    private void requestOverlayRom4(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public final void onResult(boolean isAccept) {
                if (isAccept) {
                    OverlayChecker2.openPermissionPage(context);
                }
            }
        });
    }

    private void requestOverlayRom3(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public final void onResult(boolean isAccept) {
                if (isAccept) {
                    OverlayChecker3.openPermissionPage(context);
                }
            }
        });
    }

    private void requestSettingsPage(final Context context) {
        // Checked before the API level, so OverlayChecker2 ROMs always get their vendor page
        // rather than the system screen.
        if (RomDetector.isOverlayChecker2Rom()) {
            requestOverlayRom4(context);
        } else if (Build.VERSION.SDK_INT >= 23) {
            showPermissionDialog(context, new PermissionCallback() {
                @Override
                public final void onResult(boolean isAccept) {
                    if (isAccept) {
                        try {
                            //获取权限页面
                            Class clazz = Settings.class;
                            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                            // The field holds the intent action string. The package: URI opens the
                            // screen for this app, and NEW_TASK is required when context is not an
                            // Activity.
                            Intent intent = new Intent(field.get(null).toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                }
            });
        }
    }

    private void showPermissionDialog(Context context, PermissionCallback callback) {
        // The message and both button labels are fixed Chinese strings: the message says overlay
        // permission was not granted, and the buttons mean "enable now" and "not now".
        String hint = "您没有授予悬浮窗权限，请开启后再试";

        showDialog(context, hint, callback);
    }

    private void showDialog(Context context, String hint, final PermissionCallback callback) {
        // Only the most recent dialog is tracked; one still showing is dismissed so prompts never
        // stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Because setCancelable is true, dismissing with back or an outside tap invokes neither
        // button, so the callback is not called at all.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(hint)
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                        dialog.dismiss();
                    }
                }).setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Receives true only from the positive button and false only from the negative button.
     */
    private interface PermissionCallback {
        void onResult(boolean isAccept);
    }
}
