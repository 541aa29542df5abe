/*
 * Runs a forced update as a dialog that the user cannot back out of. It has three panels: update
 * prompt, download, and error. OK and Retry both hide the focus border and switch to the download
 * panel with progress reset to 0. They then ask ForceUpdatePresenter to download. The presenter
 * calls showErrorView on failure and writes progress directly into the public progressBar. Quit
 * kills the app's own process instead of closing the dialog.
 */
package com.duowan.yytvmain.ui.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseDialogFragment;

/**
 * Implements OnKeyListener so it can register itself on its own dialog in onCreateView.
 */
public class ForceUpdateComponent extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public static final String FORCE_UPDATE_TAG = "YYTV_Force_Update_Component";
    private static final String TAG = "ForceUpdateComponent";
    private ForceUpdatePresenter presenter;
    private RelativeLayout layoutUpdate;
    private RelativeLayout layoutDownload;
    private RelativeLayout layoutError;
    private Button btnOk;
    private Button btnQuit;
    private Button btnTry;
    /**
     * Public because ForceUpdatePresenter sets its progress directly from download callbacks.
     */
    public ProgressBar progressBar;


    public static ForceUpdateComponent newInstance() {
        ForceUpdateComponent fragment = new ForceUpdateComponent();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_component_force_update, container, false);
        // The presenter exists before the views are bound, and its init runs later in
        // onViewCreated.
        presenter = new ForceUpdatePresenter(this);
        bindViews(rootView);
        bindClickListeners();
        // Needed for the back-key blocking in onKey, since key events reach the dialog rather than
        // the fragment view.
        getDialog().setOnKeyListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.init();
        btnOk.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
        btnQuit.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
        btnTry.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
    }


    private void bindViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        layoutError = (RelativeLayout) rootView.findViewById(R.id.ly_error);
        layoutUpdate = (RelativeLayout) rootView.findViewById(R.id.ly_update);
        layoutDownload = (RelativeLayout) rootView.findViewById(R.id.ly_download);
        btnOk = (Button) rootView.findViewById(R.id.btn_ok);
        btnQuit = (Button) rootView.findViewById(R.id.btn_quit);
        btnTry = (Button) rootView.findViewById(R.id.btn_try);

    }


    private void bindClickListeners() {
        // Ends the whole app process; the dialog itself is never dismissed.
        btnQuit.setOnClickListener(v -> Process.killProcess(Process.myPid()));
        btnTry.setOnClickListener(v -> {
            startUpdate();
        });
        btnOk.setOnClickListener(v -> {
            startUpdate();
        });
    }


    private void startUpdate() {
        // No button is visible on the download panel, so the border is hidden; showErrorView shows
        // it again.
        focusManager.setVisible(false);
        showDownloadingView();
        presenter.doUpdate();
    }


    public void showDownloadingView() {
        layoutUpdate.setVisibility(View.GONE);
        layoutDownload.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        // Resetting to 0 makes a retry after an error start the bar from empty rather than from
        // the last value.
        progressBar.setProgress(0);

    }

    public void showErrorView() {
        layoutUpdate.setVisibility(View.GONE);
        layoutDownload.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        // Focus moves to Retry 100 ms after the panel switch, then the focus border is made
        // visible on it.
        btnTry.postDelayed(() -> {
            btnTry.requestFocusFromTouch();
            btnTry.requestFocus();
            focusManager.setVisible(true);
        }, 100);
    }

    // Swallows the back key so the forced update cannot be dismissed
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This returns true for both the down and up events of back, consuming them; every other
        // key returns false and is passed on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter = null;
    }
}
