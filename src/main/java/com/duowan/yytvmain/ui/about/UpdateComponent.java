/*
 * Implements the optional update dialog opened from the about screen. It starts on the checking
 * panel, and onViewCreated has the presenter ask UpdateManager whether a newer version exists. If
 * one does, showUpdateView shows it on the select panel and focuses Update. If none does, the
 * presenter dismisses the dialog and shows a toast. Update starts the download and closes the
 * dialog, while Cancel only closes it. Every close goes through dismissSelf, which then notifies
 * the DismissListener.
 */
package com.duowan.yytvmain.ui.about;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseDialogFragment;

import tv.yy.com.ylog.YLog;

public class UpdateComponent extends BaseDialogFragment {

    public static final String TAG = "UpdateComponent";
    private View rootView;
    private RelativeLayout layoutCheck;
    private RelativeLayout layoutSelect;
    private Button btnUpdate;
    private Button btnCancel;
    private TextView tvVersionCode;
    /**
     * Created in onCreateView after the click listeners are bound; this works because the lambdas
     * read the field only at click time.
     */
    public UpdatePresenter presenter;
    /**
     * Optional; newInstance sets none, and a null listener means dismissal reports nothing.
     */
    private DismissListener listener;

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public static UpdateComponent newInstance() {
        return new UpdateComponent();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_component_check_update, container, false);
        layoutCheck = (RelativeLayout) rootView.findViewById(R.id.ly_check);
        layoutSelect = (RelativeLayout) rootView.findViewById(R.id.ly_select);
        btnUpdate = (Button) rootView.findViewById(R.id.btn_update);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        tvVersionCode = (TextView) rootView.findViewById(R.id.tv_version_code);
        bindClickListeners();
        presenter = new UpdatePresenter(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.init();
        btnCancel.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
        btnUpdate.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
    }

    private void bindClickListeners() {
        btnUpdate.setOnClickListener(v -> {
            YLog.info(TAG, "[mBtnUpdate] :onClick :startUpdate");
            presenter.startUpdate();
            // The download was started with no listener, so this dialog closes at once and shows
            // no progress.
            dismissSelf();
        });
        btnCancel.setOnClickListener(v -> {
            YLog.info(TAG, "[mBtnCancel] :onClick");
            dismissSelf();
        });
    }


    public void showUpdateView(String version) {
        YLog.info(TAG, "[showUpdateView] version=" + version);
        layoutSelect.setVisibility(View.VISIBLE);
        layoutCheck.setVisibility(View.GONE);
        // For example, version "1.2.3" is displayed as "v1.2.3".
        tvVersionCode.setText("v" + version);
        // Focus is requested 100 ms after the select panel is made visible.
        btnUpdate.postDelayed(() -> {
            btnUpdate.requestFocus();
            btnUpdate.requestFocusFromTouch();
        }, 100);
    }

    /**
     * Called by dismissSelf right after the dialog is dismissed, including when no update was
     * found.
     */
    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter = null;
    }

    @Override
    public void dismissSelf() {
        // Dismissed through the fragment manager that showed it (AboutAppFragment's child
        // manager); the listener runs after the dismissal.
        dismissAllowingStateLoss();
        // Runs only when setListener was given a listener; otherwise dismissal stays silent.
        if (listener != null)
            listener.onDismiss();
    }
}
