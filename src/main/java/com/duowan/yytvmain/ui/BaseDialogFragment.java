/*
 * Base class for full-screen dialog pages. onCreate applies a full-screen, no-title style and
 * injects dependencies, and onCreateDialog makes the window transparent and full size.
 * onViewCreated builds a coloured-border FocusHelper over the root view and then moves focus to
 * that view. Child fragments and dialogs go through the child fragment manager, and BaseFragment
 * children are bound to this dialog's focus helper. One reused toast is cancelled when the dialog
 * stops.
 */
package com.duowan.yytvmain.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.di.Provider;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import tv.yy.com.ylog.YLog;

/**
 * 对话框页面基类：全屏透明样式、焦点框和toast显示都在这里处理。
 */
public class BaseDialogFragment extends RxDialogFragment implements BaseFragment.FocusProvider {
    public static final String TAG = "BaseDialogFragment";
    /**
     * Built in onViewCreated and passed to BaseFragment children by replaceChildFragment.
     */
    protected FocusHelper focusManager;
    /**
     * 复用的toast
     */
    private Toast toast;
    private ActivityModule dialogDelegate;
    /**
     * Static, so every instance shares it: any dialog's onStart sets it and any dialog's onStop
     * clears it.
     */
    public static boolean started = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is built in onCreateDialog, which is why it
        // is called here.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // 注入当前DialogFragment的依赖
        getAppComponent().injectDialogFragment(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside closes the dialog. The transparent background and match-parent layout
        // let the content cover the whole screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent_white_0);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built only once per instance, on the first root view the fragment creates.
        if (focusManager == null) {
            focusManager = new FocusHelper.FocusBuilder().
                    asColorBorder().
                    borderColor(getResources().getColor(R.color.tv_color_1)).
                    borderWidth(1, 1.5f).
                    shadowColor(getResources().getColor(R.color.tv_color_1)).
                    shadowWidth(1, 4.5f).
                    build((ViewGroup) view);
            // 监听并处理焦点改变
            focusManager.setListener(new FocusHelper.FocusListener() {
                @Override
                public FocusHelper.FocusResult onFocusChanged(View oldFocus, View newFocus) {
                    YLog.debug(TAG, "onFocus: oldFocus:%s, id:%d, \n newFocus:%s, id:%d",
                            oldFocus, oldFocus != null ? oldFocus.getId() : -999,
                            newFocus, newFocus != null ? newFocus.getId() : -9999);
                    // Every focus change returns a scale of 1, so the focused view gets the border
                    // but is not enlarged.
                    return FocusHelper.FocusEffects.scale(1f, 1f);
                }
            });
        }
        // Posted so focus is requested after the view is attached and laid out.
        view.post(new Runnable() {
            @Override
            public final void run() {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        });
    }


    protected void replaceChildFragment(int layoutId, Fragment newFragment, String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Binding before the transaction gives the child this dialog's helper.
        // BaseFragment.onActivityCreated keeps it, because it falls back to the activity's helper
        // only when none is set. If this runs while focusManager is still null, the child gets the
        // activity's helper instead.
        if (newFragment instanceof BaseFragment) {
            ((BaseFragment) newFragment).bindFocusManager(this);
        }
        ft.replace(layoutId, newFragment, tag);
        ft.commit();
    }

    protected void showChildDialog(DialogFragment dialogFragment, String tag) {
        FragmentManager fragmentManger = getChildFragmentManager();
        Fragment dialog = fragmentManger.findFragmentByTag(tag);
        // Any fragment found under the tag is removed before the new dialog is shown, whether or
        // not it is still added.
        if (dialog != null) {
            FragmentTransaction ts = fragmentManger.beginTransaction();
            ts.remove(dialog).commitAllowingStateLoss();
        }
        dialogFragment.show(fragmentManger, tag);
    }


    public void showToast(String msg) {
        if (toast == null) {
            // The context comes from getContext(), so the fragment must be attached when a toast
            // is shown.
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setView(ToastUtil.createToastView(getContext(), msg));
            toast.setGravity(Gravity.CENTER, 0, (int) (0.3 * DensityUtil.getScreenHeight(getContext())));
        } else {
            ((TextView)toast.getView()).setText(msg);
        }
        toast.show();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    protected AppComponent getAppComponent() {
        return AppBootstrap.getInstance().getComponent();
    }

    protected ActivityModule getDialogDelegate() {
        if (dialogDelegate == null)
            dialogDelegate = new ActivityModule(getActivity());
        return dialogDelegate;
    }

    protected <C> C getHostComponent(Class<C> compClass) {
        // The host activity must implement Provider and return a component of type C; otherwise
        // one of the casts throws ClassCastException.
        return compClass.cast(((Provider)getActivity()).getComponent());
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        // Stopping the dialog cancels any visible toast.
        if(toast != null)
            toast.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public FocusHelper getFocusManager() {
        return focusManager;
    }

    public void dismissSelf() {
        if(getActivity() != null) {
            // Removes through the fragment manager that owns this dialog, allowing state loss. Does nothing
            // once detached.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
