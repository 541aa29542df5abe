/*
 * Logged-out screen of the followed-live tab: a login button that opens a login popup, a hint
 * image, and a recommended-live child in its own container. onCreate injects two use cases through
 * the live sub-component. onCreateView inflates the layout and wires the clicks and the child.
 * onActivityCreated, which runs after onCreateView, attaches the focus-border listener to the
 * login button.
 */
package com.duowan.yytvmain.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.DaggerLiveSubComponent;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.follow.domain.FollowedLiveUseCase;
import com.duowan.yytvmain.ui.follow.domain.LiveItemUseCase;
import com.duowan.yytvmain.ui.login.PopupLoginFragment;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponent;

import javax.inject.Inject;

public class LogoutFollowFragment extends BaseFragment {
    public static final String TAG = "LogoutFollowFragment";

    private View rootView;

    @Inject
    public LiveItemUseCase loginPresenter;
    @Inject
    public FollowedLiveUseCase followPresenter;

    public static LogoutFollowFragment newInstance() {
        LogoutFollowFragment myLogoutFollowFragment = new LogoutFollowFragment();
        Bundle args = new Bundle();
        myLogoutFollowFragment.setArguments(args);
        return myLogoutFollowFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerLiveSubComponent.builder()
                .appComponent(getAppComponent())
                .component(getComponent()).build()
                .injectLogoutFollow(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on rootView set in onCreateView; focusManager is inherited rather than declared
        // here.
        rootView.findViewById(R.id.btn_nav_login).setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_logout_follow, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.btn_nav_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is reported before the popup opens, and the popup is shown as a
                // child dialog of this fragment.
                BizStatisticReporter.reportPage0001(); // 点击登录
                showChildDialog(PopupLoginFragment.newInstance(), "PopupLoginFragment");
            }
        });
        // Setting even an empty listener makes the image clickable under Android's
        // setOnClickListener, so clicks on it are taken and do nothing.
        rootView.findViewById(R.id.img_logout_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Recommended lives are placed in their container as soon as the view is built, whatever
        // the login state.
        replaceChildFragment(R.id.rl_recommend_live_container, RecommendLiveComponent.newInstance(), "RecommendLiveComponent");
    }


}
