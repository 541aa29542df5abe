/*
 * Shows a login button, a user avatar and a vertical menu list, and swaps a child fragment into a
 * content container for the chosen menu tab. onCreate reads PersonalMainParams and injects
 * loginManager and userManager, which onCreateView needs to draw the login state and pick the
 * first tab. onCreateView also subscribes to event-bus login results, user-info results and
 * kick-off notices. onActivityCreated then installs a focus listener that pulls focus arriving
 * from outside the menu back onto its selected item.
 */
package com.duowan.yytvmain.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.duowan.datacore.bizapi.login.session.LoginKickOffArgs;
import com.duowan.datacore.bizapi.login.session.LoginResultEvent;
import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.datacore.bizapi.user.UserIdCallback;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvbase.tvrecyclerview.widget.ItemSpaceDecoration;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvmain.AppBootstrap;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.login.LoginRepository;
import com.duowan.yytvmain.user.repository.model.RequestUserInfoResultArgs;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.about.AboutAppFragment;
import com.duowan.yytvmain.ui.base.MenuItemListener;
import com.duowan.yytvmain.ui.dialog.OkCancelDialog;
import com.duowan.yytvmain.ui.dialog.OkCancelListener;
import com.duowan.yytvmain.ui.feedback.FeedbackFragment;
import com.duowan.yytvmain.ui.follow.FollowedLiveMainFragment;
import com.duowan.yytvmain.ui.history.HistoryLiveMainFragment;
import com.duowan.yytvmain.ui.live.setting.FastJoinChannelFragment;
import com.duowan.yytvmain.ui.live.setting.LiveSettingFragment;
import com.duowan.yytvmain.ui.login.PopupLoginFragment;
import com.duowan.yytvmain.ui.personal.menu.MenuAdapter;
import com.duowan.yytvmain.ui.personal.menu.MenuTabEnum;
import com.duowan.yytvmain.ui.personal.menu.MenuTabInfo;
import com.duowan.yytvmain.ui.personal.menu.MenuTabs;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class PersonalMainFragment extends BaseFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "PersonalMainFragment";

    /**
     * The same tag is used for every tab's content fragment.
     */
    private static final String TAB_CONTENT_TAG = "tab_content_component_tag";

    @Inject
    public LoginRepository loginManager;

    @Inject
    public UserIdCallback userManager;

    private View rootView;

    private PersonalMainParams params;

    private MenuAdapter menuAdapter;
    /**
     * Null until the first switchTab, so the first call always builds a fragment.
     */
    private MenuTabEnum currentTab;

    private ImageView userPicView;
    private Button loginButton;
    private RecyclerView menuView;

    /**
     * Set by shouldInterceptFocus and read by the login button's focus listener; while it is
     * false, the button skips its scale call for that focus change.
     */
    private boolean scrollOnFocus = true;

    /**
     * Params travel in the arguments bundle under PARAMS_KEY, where readParams finds them again
     * after recreation.
     */
    public static PersonalMainFragment create(PersonalMainParams params) {
        PersonalMainFragment fragment = new PersonalMainFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PersonalKeys.PARAMS_KEY, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readParams(savedInstanceState);
        // Injection must happen here, before onCreateView, because initViews reads loginManager
        // straight away.
        AppBootstrap.getInstance().getComponent().injectPersonalMain(this);
    }

    private void readParams(@Nullable Bundle savedInstanceState) {
        // Saved state wins over arguments; with neither, the first tab defaults to MINE_FOLLOWED.
        if (null != savedInstanceState) {
            params = savedInstanceState.getParcelable(PersonalKeys.PARAMS_KEY);
        } else if (null != getArguments()){
            params = getArguments().getParcelable(PersonalKeys.PARAMS_KEY);
        } else {
            params = new PersonalMainParams();
            params.initTabItemIdx = MenuTabEnum.MINE_FOLLOWED.ordinal();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // readParams(null) re-reads the arguments or the default, replacing any params restored
        // from saved state in onCreate; the views were already built from the earlier value.
        initParams();
        // This runs after onCreateView, so loginButton is already found; the scale call receives
        // 1.0 and half the button's height.
        loginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && scrollOnFocus) {
                    scaleFocusXY(v, 1.0f, v.getHeight() / 2);
                }
            }
        });

        focusManager.setListener((oldFocus, newFocus) -> {
            // When the move is intercepted, focus goes to the selected menu item and null is
            // returned in place of an effect.
            if (shouldInterceptFocus(oldFocus, newFocus)) {
                getSelectedMenuView().requestFocus();
                return null;
            }
            return FocusHelper.FocusEffects.scale(1.0f, 1.0f);
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_main, container, false);
        // initViews runs first so that loginButton and userPicView exist before any event callback
        // touches them.
        initViews();
        initLoginResultListener();
        initUserInfoListener();
        initKickOffListener();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the params object currently held, which readParams in onCreate takes back on
        // recreation.
        outState.putParcelable(PersonalKeys.PARAMS_KEY, params);
    }

    private void initParams() {
        readParams(null);
    }

    /*************************** views *****************************/

    private void initViews() {
        userPicView = rootView.findViewById(R.id.img_user_pic);
        loginButton = rootView.findViewById(R.id.btn_login_state);
        loginButton.setOnClickListener(this);
        // Only the online path has an icon URL to load; offline shows the default head icon.
        if (loginManager.isOnline()) {
            updateLoginState(true, loginManager.getAccount().iconUrl);
        } else {
            updateLoginState(false, null);
        }

        menuView = rootView.findViewById(R.id.rcy_personal_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        menuView.setLayoutManager(layoutManager);
        // Focus starts on the menu list rather than on the login button.
        menuView.requestFocus();
        // The vertical gap argument is 15dp passed through DensityUtil.dpToPx and truncated to
        // int.
        menuView.addItemDecoration(new ItemSpaceDecoration(0, (int) DensityUtil.dpToPx(getContext(), 15f)));
        List<MenuTabInfo> tabs = MenuTabs.getTabs();
        // params.initTabItemIdx must be a valid MenuTabEnum ordinal, or values()[...] throws;
        // indexOfTab then gives that tab's position in the shown list, which the adapter marks as
        // selected.
        int indexSelected = MenuTabs.indexOfTab(tabs, MenuTabEnum.values()[params.initTabItemIdx]);
        menuAdapter = new MenuAdapter(getActivity(), tabs, indexSelected);
        menuAdapter.setItemListener(new MenuItemListener() {
            @Override
            public void onItemFocusChange(View parentView, boolean focused, int posiotion, RecyclerView.ViewHolder vh) {
                YLog.info(FRAGMENT_TAG, "[onFocusChange] hasFocus=" + focused + ", posiotion=" + posiotion);
            }

            @Override
            public void onItemClick(View intercepts, int posiotion, Object extraMsg) {
                MenuTabInfo tabInfo = (MenuTabInfo) extraMsg;
                YLog.info(FRAGMENT_TAG, "[onItemClick] posiotion=" + posiotion);
                // Clicks switch the content tab; focus changes and key events are only logged.
                switchTab(tabInfo.tabId);
            }

            @Override
            public void onItemKey(View parentView, int posiotion, KeyEvent event, int keyCode, Object extraMsg) {
                MenuTabInfo tabInfo = (MenuTabInfo) extraMsg;
                YLog.info(FRAGMENT_TAG, "[onKeyEvent] posiotion=" + keyCode + ", tabId=" + tabInfo.tabId);
            }
        });

        menuView.setAdapter(menuAdapter);
        // Shows the first tab's content without waiting for a click; currentTab is still null
        // here, so this never returns early.
        switchTab(MenuTabEnum.values()[params.initTabItemIdx]);
    }

    private void switchTab(MenuTabEnum tab) {
        // Stops a repeat click from rebuilding the current content and reporting its page a second
        // time.
        if (currentTab == tab) {//相同的不需要在创建了
            return;
        }
        // Set before the tab is matched, so a value with no branch below is still recorded as
        // current; the old content stays in place, and later clicks on that tab return early.
        currentTab = tab;
        BaseFragment fragment = null;
        // Each branch creates a new content fragment and reports a page view, except the
        // channel-test entrance, which reports nothing.
        if (tab == MenuTabEnum.MINE_FOLLOWED) {//关注
            fragment = FollowedLiveMainFragment.newInstance();
            BizStatisticReporter.reportPage0002();
        } else if (tab == MenuTabEnum.WATCH_HISTORY) {//最近观看
            fragment = HistoryLiveMainFragment.newInstance();
            BizStatisticReporter.reportPage0003();
        } else if (tab == MenuTabEnum.LIVE_SETTING) {//直播设置
            fragment = LiveSettingFragment.newInstance();
            BizStatisticReporter.reportPage0005();
        } else if (tab == MenuTabEnum.USER_FEEDBACK) {//意见反馈
            fragment = FeedbackFragment.newInstance();
            BizStatisticReporter.reportPage0004();
        } else if (tab == MenuTabEnum.ABOUT_APP) {//关于
            fragment = AboutAppFragment.newInstance();
            BizStatisticReporter.reportPage0006();
        } else if (tab == MenuTabEnum.TEST_JOIN_CHANNEL_ENTRANCE) {//"入频道测试页面"之入口
            fragment = FastJoinChannelFragment.newInstance();
        }

        if (null != fragment) {
            replaceChildFragment(R.id.rl_personal_tabinfo_container, fragment, TAB_CONTENT_TAG);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_state) {
            // Online: report, then ask for confirmation before logging out. Offline: report, then
            // open the login popup as a child dialog.
            if (loginManager.isOnline()) {	//logout
                BizStatisticReporter.reportPage0007();
                getDialogManager().show(new OkCancelDialog(getString(R.string.str_login_out_confirm_msg),
                        getString(R.string.str_dialog_label_ok),
                        getString(R.string.str_dialog_label_cancel),
                        new OkCancelListener() {
                            @Override
                            public void onOkClick() {
                                loginManager.kickOff();
                                // The UI is reset right after kickOff, without waiting for any
                                // event.
                                updateLoginState(false, null);
                            }

                            // Cancel leaves the login state untouched.
                            @Override
                            public void onCancelClick() {}
                        }));
            } else {
                BizStatisticReporter.reportPage0001();
                showChildDialog(PopupLoginFragment.newInstance(), "PopupLoginFragment");
            }
        }
    }

    /**
     * picUrl is only used when isOnline is true; the same default head icon serves as both the
     * placeholder and the error image.
     */
    private void updateLoginState(boolean isOnline, String picUrl) {
        if (isOnline) {
            loginButton.setText("退出");
            Glide.with(getActivity())
                    .load(picUrl)
                    .dontAnimate()
                    .placeholder(R.mipmap.default_head_icon_dark)
                    .error(R.mipmap.default_head_icon_dark)
                    .into(userPicView);
        } else {
            loginButton.setText("未登录");
            userPicView.setImageResource(R.mipmap.default_head_icon_dark);
        }
    }

    private void initLoginResultListener() {
        // All three event subscriptions are bound until DETACH and observed on the main thread, so
        // their callbacks can touch views; events after detach are dropped.
        EventBus.getInstance().ofType(LoginResultEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResultEvent>() {
                    @Override
                    public void accept(LoginResultEvent loginResultEventArgs) throws Exception {
                        YLog.info(FRAGMENT_TAG, "[initRegisterLoginResult] accept: loginResultEventArgs.isLoginSuccess=" + loginResultEventArgs.success);
                        if (loginResultEventArgs.success) {
                            // The success event passes no icon URL, so the avatar stays at the
                            // default until a matching user-info event arrives; the account's
                            // userId is handed to userManager.
                            updateLoginState(true, null);
                            userManager.onUserId(loginResultEventArgs.account.userId);
                        } else {
                            updateLoginState(false, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YLog.info(FRAGMENT_TAG, "[initRegisterLoginResult] throwable=" + throwable);
                    }
                });
    }

    private void initUserInfoListener() {
        EventBus.getInstance().ofType(RequestUserInfoResultArgs.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestUserInfoResultArgs>() {
                    @Override
                    public void accept(RequestUserInfoResultArgs detailUserInfo) throws Exception {
                        YLog.info(FRAGMENT_TAG, "[initRegisterDetailUserInfo] :accept");
                        // Ignored while logged out. Entries with userId 0 are skipped, and only an
                        // entry matching the logged-in account loads its largest icon,
                        // centre-cropped; if several match, each starts a load into the same view.
                        if (loginManager.isOnline()) {
                            for (UserInfo userInfo : detailUserInfo.userInfos) {
                                if (userInfo.userId == 0) {
                                    continue;
                                }
                                if (loginManager.getAccount().userId == userInfo.userId) {
                                    Glide.with(PersonalMainFragment.this.getActivity())
                                            .load(userInfo.getLargestIconUrl())
                                            .centerCrop()
                                            .dontAnimate()
                                            .placeholder(R.mipmap.default_head_icon_dark)
                                            .error(R.mipmap.default_head_icon_dark)
                                            .into(userPicView);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YLog.info(FRAGMENT_TAG, "[initRegisterDetailUserInfo] throwable=" + throwable);
                    }
                });
    }

    private void initKickOffListener() {
        EventBus.getInstance().ofType(LoginKickOffArgs.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginKickOffArgs>() {
                    @Override
                    public void accept(LoginKickOffArgs loginKickOffArgs) throws Exception {
                        YLog.info(FRAGMENT_TAG, "[initLoginKickOffEvent] :accept");
                        // Resets the UI to logged out and tells the user with a toast.
                        updateLoginState(false, null);
                        showToast("账号被踢");
                    }
                });
    }

    /**
     * Decides whether a focus move is redirected to the selected menu item, resetting
     * scrollOnFocus to true on every call. Moves between the list and the login button pass, and
     * so do moves onto the selected item. Focus that arrives at the login button, or at an
     * unselected item, from outside the menu is intercepted. Example: moving from the tab content
     * to an unselected item returns true, so the selected item takes focus instead; moving from an
     * item to the content returns false.
     */
    private boolean shouldInterceptFocus(View oldFocus, View newFocus) {
        scrollOnFocus = true;
        // Checked first because a move from the login button onto an item would otherwise meet the
        // last rule and be intercepted.
        if ((oldFocus == menuView && newFocus == loginButton) ||
                (oldFocus == loginButton && getMenuViews().contains(newFocus))) {
            return false;
        }

        if (newFocus == getSelectedMenuView()) {
            return false;
        }

        if (newFocus == loginButton && !getMenuViews().contains(oldFocus)) {
            // Clearing the flag makes the login button's focus listener skip its scale call while
            // focus is being redirected.
            scrollOnFocus = false;
            return true;
        }

        if (getMenuViews().contains(newFocus) && !getMenuViews().contains(oldFocus)) {
            return true;
        }

        return false;
    }

    public View getSelectedMenuView() {
        // The adapter's selected position indexes its item view list, so that list must already
        // hold a view at that position or get throws.
        int selectedPos = menuAdapter.getSelectedPosition();
        List<View> menus = menuAdapter.getItemViews();
        return menus.get(selectedPos);
    }

    public List<View> getMenuViews() {
        return menuAdapter.getItemViews();
    }
}
