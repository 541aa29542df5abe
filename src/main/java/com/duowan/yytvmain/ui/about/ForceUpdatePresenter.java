/*
 * Runs the forced download for ForceUpdateComponent. When the network is down, it shows a toast
 * and the error panel without contacting UpdateManager. Otherwise it starts an UpdateManager
 * download whose callbacks drive the component. Errors switch to the error panel on the UI thread,
 * but only while the component still has an activity. Success kills the process, and progress
 * values go straight to the progress bar.
 */
package com.duowan.yytvmain.ui.about;

import android.os.Process;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.yytvmain.update.UpdateListener;
import com.duowan.yytvmain.update.UpdateManager;
import com.duowan.yytvmain.ui.helper.ToastUtil;

public class ForceUpdatePresenter {
    private static final String TAG = "ForceUpdatePresent";

    private ForceUpdateComponent component;

    ForceUpdatePresenter(ForceUpdateComponent component) {
        this.component = component;
    }

    public void init() {

    }

    public void doUpdate() {
        if (!NetworkUtils.isNetworkAvailable(BasicConfig.getInstance().getContext())) {
            ToastUtil.showToast("网络错误");
            component.showErrorView();
            return;
        }
        UpdateManager.getInstance().startDownload(new UpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode) {
                // Once the fragment is detached, getActivity returns null and the error is
                // dropped.
                if (component.getActivity() != null) {
                    component.getActivity().runOnUiThread(() -> component.showErrorView());
                }
            }

            @Override
            public void onSuccess() {
                // Ends the app process as soon as the download reports success.
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onProgress(int currentSize) {
                // currentSize is applied unchanged as the bar's progress, measured against the max
                // the layout gives the bar.
                component.progressBar.setProgress(currentSize);
            }
        });
    }
}
