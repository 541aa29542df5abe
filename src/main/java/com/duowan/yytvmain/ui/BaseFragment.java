/*
 * Base class for the app's fragments. onCreate creates a DialogManager and injects dependencies.
 * onActivityCreated takes the host activity's FocusHelper unless bindFocusManager already set one,
 * and onDestroy dismisses and drops the DialogManager. Child fragments and dialogs go through the
 * child fragment manager and activity-level dialogs through the activity's, and an attached dialog
 * with the same tag is removed first. Back presses and key events are delegated to
 * FragmentBackHandler. The nested FocusProvider interface is how BaseActivity and
 * BaseDialogFragment hand out their focus helpers.
 */
package com.duowan.yytvmain.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.di.Provider;
import com.duowan.yytvmain.di.component.AppComponent;
import com.duowan.yytvmain.di.module.ActivityModule;
import com.duowan.yytvmain.fragment.BackHandleable;
import com.duowan.yytvmain.fragment.FragmentBackHandler;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

import tv.yy.com.ylog.YLog;

/**
 * 页面基类，所有Fragment继承本类：负责焦点框、toast、子页面和对话框的显示。
 */
public class BaseFragment extends RxFragment implements BackHandleable {

    private static final String TAG = "BaseFragment";
    protected FocusHelper focusManager;
    /**
     * 复用的toast
     */
    private Toast toast;
    /**
     * True from onStop until the next onStart; read through isStopped.
     */
    private boolean stopped = false;
    /**
     * Created in onCreate and set to null in onDestroy. getDialogManager recreates it on demand
     * while the activity is alive.
     */
    private DialogManager dialogManager;
    private ActivityModule dialogDelegate;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogManager = new DialogManager(getActivity());

        // 注册当前Fragment，从此开始可注入Fragment Component
        getAppComponent().injectFragment(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A helper bound earlier, for example by BaseDialogFragment.replaceChildFragment, is kept.
        // Otherwise the activity's helper is used if the activity is a FocusProvider, and if it is
        // not, focusManager stays null.
        if (focusManager == null && getActivity() instanceof FocusProvider) {
            focusManager = ((FocusProvider)getActivity()).getFocusManager();
        }
    }

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setView(ToastUtil.createToastView(getContext(), msg));
            // Centred and pushed down by 30% of the screen height. The context comes from
            // getContext(), so the fragment must be attached.
            toast.setGravity(Gravity.CENTER, 0, (int) (0.3 * DensityUtil.getScreenHeight(getContext())));
        } else {
            ((TextView)toast.getView()).setText(msg);
        }
        toast.show();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Cancels the toast so it does not stay on screen after the fragment stops.
        if(toast != null)
            toast.cancel();
    }

    public void bindFocusManager(FocusProvider provider) {
        // A null provider leaves the current helper unchanged. A provider whose helper is null
        // clears it.
        if(provider != null) {
            this.focusManager = provider.getFocusManager();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    protected void replaceChildFragment(int layoutId, Fragment newFragment, String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(layoutId, newFragment, tag);
        // Allows state loss, so unlike BaseActivity.replaceFragment it does not throw after state
        // is saved. The change may then be missing when state is restored.
        ft.commitAllowingStateLoss();
    }

    protected void removeChildFragment(int layoutId, String tag) {
        // The fragment in the container is tried first, and the tag is used only when the
        // container is empty. So whatever fills layoutId is removed even if its tag differs.
        Fragment removeFragment = getChildFragmentManager().findFragmentById(layoutId);
        if(removeFragment == null) {
            removeFragment = getChildFragmentManager().findFragmentByTag(tag);
        }
        if(removeFragment != null && removeFragment.isAdded() && !removeFragment.isDetached()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(removeFragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void showChildDialog(DialogFragment dialogFragment, String tag) {
        FragmentManager fragmentManger = getChildFragmentManager();
        Fragment dialog = fragmentManger.findFragmentByTag(tag);
        // 先移除已添加的同tag dialog
        if(dialog != null && dialog.isAdded() && !dialog.isDetached()) {
            fragmentManger.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
        dialogFragment.show(fragmentManger, tag);
    }

    protected void showActivityDialog(DialogFragment dialogFragment, String tag) {
        // Uses the activity's fragment manager, so the dialog is not a child of this fragment.
        // Nothing is shown while the fragment has no activity.
        if(getActivity() != null) {
            FragmentManager fragmentManger = getActivity().getSupportFragmentManager();
            Fragment dialog = fragmentManger.findFragmentByTag(tag);
            // 先移除已添加的同tag dialog
            if(dialog != null && dialog.isAdded() && !dialog.isDetached()) {
                fragmentManger.beginTransaction().remove(dialog).commitAllowingStateLoss();
            }
            dialogFragment.show(fragmentManger, tag);
        }
    }

    /**
     * 获取用于注入的应用Component
     */
    protected AppComponent getAppComponent() {
        return AppBootstrap.getInstance().getComponent();
    }

    /**
     * Built on the first call from the activity the fragment has at that moment, then reused.
     */
    public ActivityModule getComponent() {
        if (dialogDelegate == null)
            dialogDelegate = new ActivityModule(getActivity());
        return dialogDelegate;
    }

    protected <C> C getHostComponent(Class<C> compClass) {
        // The host must implement Provider and return a component of type C; otherwise the casts
        // throw ClassCastException.
        return compClass.cast(((Provider)getActivity()).getComponent());
    }

    protected void scaleFocus(View v, float scale) {
        if (focusManager != null) {
            focusManager.applyEffect(v, FocusHelper.FocusEffects.scale(scale, scale));
        }
    }

    protected void scaleFocusXY(View v, float scaleX, float roundRadius) {
        if (focusManager != null) {
            focusManager.applyEffect(v, FocusHelper.FocusEffects.scale(scaleX, scaleX, roundRadius));
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Delegated to FragmentBackHandler, the same helper BaseActivity uses for back presses at
        // activity level.
        return FragmentBackHandler.dispatchBackPressedFromFragment(this);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return FragmentBackHandler.dispatchKeyEventFromFragment(this, keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        return getActivity() != null &&
                !getActivity().isFinishing() &&
                (Build.VERSION.SDK_INT < 17 || !getActivity().isDestroyed());
    }

    public DialogManager getDialogManager(){
        // Rebuilds the manager after onDestroy has set it to null, but only while the activity is
        // alive; otherwise null is returned.
        if(dialogManager == null && isActivityAlive()) {
            dialogManager = new DialogManager(getActivity());
        }
        return dialogManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// A dismiss error is logged rather than thrown, and the manager is dropped either way.
		if (dialogManager != null) {
			try {
				dialogManager.dismiss();
			} catch (Exception e) {
				YLog.error(TAG, "onDestroy dismiss dialog error.", e);
			}
		}
        dialogManager = null;
    }

	/**
	 * Implemented by BaseActivity and BaseDialogFragment. BaseFragment reads the helper through it
	 * in onActivityCreated and bindFocusManager.
	 */
	public interface FocusProvider {
		FocusHelper getFocusManager();
	}
}
