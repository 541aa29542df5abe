/*
 * Checks for a newer app version and drives UpdateComponent from the result. init requests the
 * version info, and each callback moves to the UI thread only while the component still has an
 * activity. Update available shows the version taken from UpdateManager's apkInfo. No update
 * dismisses the dialog and shows a toast. startUpdate starts the download with no listener.
 */
package com.duowan.yytvmain.ui.about;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.update.UpdateManager;
import com.duowan.yytvmain.ui.helper.ToastUtil;

import tv.yy.com.ylog.YLog;

public class UpdatePresenter {
    private static final String TAG = "UpdatePresent";
    private UpdateComponent component;

    UpdatePresenter(UpdateComponent component) {
        this.component = component;
    }

    public void init() {
        checkUpdate();
    }


    private void checkUpdate() {
        YLog.info(TAG, "[checkUpdate]");
        UpdateManager.getInstance().requestApkInfo(false, new UpdateManager.UpdateCheckListener() {
            @Override
            public void onUpdateAvailable() {
                YLog.info(TAG, "[update]");
                // When the dialog is detached, the result is dropped and no view is touched.
                if (component.getActivity() != null)
                    component.getActivity().runOnUiThread(() -> component.showUpdateView(UpdateManager.getInstance().apkInfo.getVersion()));
            }

            @Override
            public void onNoUpdate() {
                YLog.debug(TAG, "[noUpdate]");
                if (component.getActivity() != null)
                    component.getActivity().runOnUiThread(() -> {
                        // The dismiss runs first, so the DismissListener fires before the
                        // no-new-version toast is shown.
                        component.dismissSelf();
                        ToastUtil.showToast(component.getString(R.string.tvm_no_new_version));
                    });
            }
        });
    }

    public void startUpdate() {
        // A null listener means no progress, error or success callbacks come back here.
        UpdateManager.getInstance().startDownload(null);
    }
}
