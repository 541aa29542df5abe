/*
 * Shows the app's version on an about screen and opens an update-check dialog from a button. The
 * version text is the version label string with the version name appended. A click first checks
 * connectivity and stops there when offline. Otherwise it shows the update dialog as a child
 * dialog and hides the focus border while the dialog is up. The dialog's dismiss listener turns
 * the border back on.
 */
package com.duowan.yytvmain.ui.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.framework.utils.VersionUtils;
import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.helper.ToastUtil;

import tv.yy.com.ylog.YLog;

//当前版本
//更新与否
public class AboutAppFragment extends BaseFragment {

    public static final String TAG = "AboutAppFragment";
    private Button mBtnCheckVersion;
    private View rootview;

    public static AboutAppFragment newInstance() {
        AboutAppFragment fragment = new AboutAppFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_about_app, container, false);
        mBtnCheckVersion = (Button) rootview.findViewById(R.id.btn_check_version);
        TextView textView = (TextView) rootview.findViewById(R.id.tv_app_version);
        textView.setText(getString(R.string.version) + VersionUtils.getVersionName(getContext()));
        bindCheckVersionClick();
        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets focusManager follow focus changes on the check button.
        mBtnCheckVersion.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
    }

    private void bindCheckVersionClick() {
        mBtnCheckVersion.setOnClickListener(v -> {
            YLog.info(TAG, "[mBtnCheckVersion] :onClick");
            // A true result ends the click here, so no dialog opens and the focus border stays
            // visible.
            if (ToastUtil.showNetworkErrorIfOffline())
                return;
            UpdateComponent updateComponent = UpdateComponent.newInstance();
            // The listener is set before showing, so any later dismissSelf call restores the focus
            // border hidden just below.
            updateComponent.setListener(() -> focusManager.setVisible(true));
            showChildDialog(updateComponent, UpdateComponent.TAG);
            focusManager.setVisible(false);
        });
    }
}
