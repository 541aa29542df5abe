/*
 * Switches the followed-live tab between the followed list for a logged-in user and a logged-out
 * screen. onCreate injects the login repository; onCreateView inflates the container, places the
 * matching child fragment, then listens for login result and login state events, each of which
 * repeats the same check. The check reads isOnline and replaces the child only when the current
 * one is of the other type. Repeated events therefore leave a child that already matches
 * untouched.
 */
package com.duowan.yytvmain.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.login.session.LoginStateArgs;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.ui.BaseFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class FollowedLiveMainFragment extends BaseFragment {
    public static final String TAG = "FollowedLiveMainFragment";

    /**
     * Only held; children are placed by container id through the child fragment manager.
     */
    private View rootView;

    @Inject
    public LoginRepository loginManager;

    public static FollowedLiveMainFragment newInstance() {
        FollowedLiveMainFragment myLiveMainFragment = new FollowedLiveMainFragment();
        Bundle args = new Bundle();
        myLiveMainFragment.setArguments(args);
        return myLiveMainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBootstrap.getInstance().getComponent().injectFollowedLiveMain(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_followed_live, container, false);
        // Choosing the child on every view creation also covers login changes made while the view
        // was gone, since the event subscriptions end with the view.
        updateLoginContent();
        registerLoginResultEvents();

        return rootView;
    }

    private void updateLoginContent() {
        boolean isLogined = loginManager.isOnline();
        YLog.warn(TAG, "[showLoginStatedContent] isLogined=%s", isLogined);
        // The current child of the container, null on first run; null fails both instanceof
        // checks, so a child is always added then.
        Fragment curFragment = getChildFragmentManager().findFragmentById(R.id.data_content_container);
        if (isLogined) {
            if (!(curFragment instanceof FollowedLiveComponent)) {
                replaceChildFragment(R.id.data_content_container, FollowedLiveComponent.newInstance(), LogoutFollowFragment.TAG);
            }
        } else {
            if (!(curFragment instanceof LogoutFollowFragment)) {
                replaceChildFragment(R.id.data_content_container, LogoutFollowFragment.newInstance(), LogoutFollowFragment.TAG);
            }
        }
    }

    private void registerLoginResultEvents() {
        // Both login results and login state changes trigger the same re-check. These
        // subscriptions end when the fragment's view is destroyed.
        EventBus.getDefault().observe(LoginResultEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<LoginResultEvent>() {
                    @Override
                    public void accept(LoginResultEvent loginResultEventArgs) {
                        // The success flag is only logged; which child appears is decided by
                        // isOnline inside updateLoginContent, not by the event.
                        YLog.info(TAG, "[initRegisterLoginResult] accept: loginResultEventArgs=" + loginResultEventArgs.success);
                        updateLoginContent();
                    }
                });
        EventBus.getDefault().observe(LoginStateArgs.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<LoginStateArgs>() {
                    @Override
                    public void accept(LoginStateArgs loginStateArgs) {
                        // The state is only logged here as well; the decision again comes from
                        // isOnline.
                        YLog.info(TAG, "[initRegisterLoginResult] accept: loginStateType=" + loginStateArgs.state);
                        updateLoginContent();

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
