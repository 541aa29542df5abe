/*
 * Two VirtualKeySetting implementations that FeatureManager toggles between. The inert stub's hide
 * call switches the setting on. The active one starts the floating keyboard and a home-key
 * listener on a phone that may draw overlays, and its hide call switches the setting off. The
 * phone check is cached in CommonPrefs.
 */
package com.duowan.yytvmain.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.duowan.framework.utils.CpuUtils;
import com.duowan.framework.utils.prefs.CommonPrefs;
import com.duowan.mobile.main.annotation.BooleanValue;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.setting.VirtualKeySetting;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.keyboard.FloatActionController;
import com.duowan.yytvmain.ui.keyboard.permission.FloatPermissionManager;
import com.duowan.yytvmain.ui.keyboard.home.HomeKeyController;
import com.duowan.yytvmain.ui.main.MainActivity;

public class KeyboardFeatures {
    private static CommonPrefs settings = CommonPrefs.getInstance();

    @BooleanValue(value = false)
    public static class KeyboardStubFeature extends VirtualKeySetting {
        @Override
        public void showVirtualKey(Context context,View home,Activity activity) {

        }

        @Override
        public void hideVirtualKey() {
            ToastUtil.showToast("开启键盘");
            // Enables the VirtualKeySetting feature; KeyboardFeature.hideVirtualKey below sets the
            // same feature back to disabled.
            FeatureManager.setEnabled(VirtualKeySetting.class, true);
        }
    }

    @BooleanValue(value = true)
    public static class KeyboardFeature extends VirtualKeySetting {

        @Override
        public void showVirtualKey(Context context,View home,Activity activity) {
            try {
                // An empty string means nothing is cached yet, so CpuUtils decides and the result
                // is stored as "true" or "false"; e.g. a first run on a phone stores "true", and
                // later runs parse it with Boolean.valueOf without calling CpuUtils.
                String isPhone = settings.getStringOrDefault("isPhone", "");
                boolean isphone;
                if (isPhone.equals("")) {
                    isphone = CpuUtils.isPhone(context);
                    settings.putString("isPhone", String.valueOf(isphone));
                } else {
                    isphone = Boolean.valueOf(isPhone);
                }
                // Below Android 7.0 no floating window permission is checked
                boolean isHigUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
                // Needs a phone, plus either a passing overlay permission check or an SDK below
                // 24; on SDK 23 the permission result does not matter.
                if (isphone && (FloatPermissionManager.getInstance().checkPermission(activity) || !isHigUp)) {
                    try {
                        FloatActionController.getInstance().init(context);
                        // The listener is kept in a static MainActivity field, so repeated calls
                        // reuse the first HomeKeyController instead of creating another.
                        if (MainActivity.keyboardListener == null) {
                            MainActivity.keyboardListener = new HomeKeyController(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void hideVirtualKey() {
            ToastUtil.showToast("关闭键盘");
            FeatureManager.setEnabled(VirtualKeySetting.class, false);
        }
    }

}
