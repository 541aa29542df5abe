/*
 * A home-screen header with a video preview container and a vertical list of at most five
 * channels. Clicking a list item joins that channel and points the auto-join controller at it.
 * Clicking the video rejoins the selected channel, reports statistics and opens the live room.
 * onInit builds the playback helpers and onRelease tears them down; the first is driven by
 * "tvIndex" fragment callbacks, which arrive only while the view is attached. The initialized flag
 * guards resume and pause. A shared view model's visibility signal hides the video and shows
 * merged screenshots in its place.
 */
package com.duowan.yytvmain.ui.home.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.audio.AudioControlWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityValidator;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.helper.FragmentLifecycleHub;
import com.duowan.yytvmain.ui.helper.lifecycle.LifecycleAware;
import com.duowan.yytvmain.ui.helper.biz.BizRegistry;
import com.duowan.yytvmain.ui.home.adapter.ChannelBannerAdapter;
import com.duowan.yytvmain.ui.live.LivingEntranceParam;
import com.duowan.yytvmain.ui.live.audience.VideoLayoutController;
import com.duowan.yytvmain.ui.live.audience.AutoJoinChannelController;
import com.duowan.yytvmain.ui.live.room.ListenerRegistry;
import com.duowan.yytvmain.ui.live.media.VideoEndEventFilter;
import com.duowan.yytvmain.ui.main.viewmodel.AudienceVideoViewModel;

import java.util.ArrayList;
import java.util.List;

import tv.yy.com.ylog.YLog;

public class HomeLiveHeaderView extends ConstraintLayout
        implements FragmentLifecycleHub.FragmentLifecycleListener, LifecycleAware {
    public static final String BIZ_KEY = "tvIndex";
    private static final String TAG = "HomeLiveHeaderView";
    /**
     * The largest number of channels shown in the list.
     */
    private static final int MAX_CHANNELS = 5;

    private FrameLayout videoContainer;
    private TvRecyclerView rightList;
    private ChannelBannerAdapter adapter;
    private NoVideoHintView videoHeader;
    private AudienceVideoViewModel viewModel;
    private AutoJoinChannelController playController;
    private VideoLayoutController bitmapManager;

    /**
     * Static, so the last clicked position outlives this view; setChannelListInfo selects it again
     * in new lists.
     */
    private static int lastClickedIndex = 0;
    /**
     * True between onInit and onRelease; playback resume and pause do nothing while it is false.
     */
    private boolean initialized;
    private HomeNaviInfo naviInfo;

    public HomeLiveHeaderView(Context context) {
        super(context);
    }

    public HomeLiveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLiveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        videoContainer = (FrameLayout) findViewById(R.id.tvm_header_video_container);
        videoContainer.setTag(FocusHelper.FOCUS_TAG, true);
        rightList = (TvRecyclerView) findViewById(R.id.tvm_header_right);
        adapter = new ChannelBannerAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rightList.setLayoutManager(manager);
        rightList.setAdapter(adapter);
        // The listeners use adapter and videoContainer, so they must be set up after both are
        // assigned.
        setupListeners();

        // The container's context is cast to FragmentActivity. The view model observer and the
        // focus overlay are set up only when that activity is valid.
        if (ActivityValidator.isActivityValid((FragmentActivity) videoContainer.getContext())) {
            viewModel = ViewModelProviders.of((FragmentActivity) videoContainer.getContext())
                    .get(AudienceVideoViewModel.class);
            // When visible, every child of the container is shown. When hidden, the children
            // become INVISIBLE, and the container background becomes a still image made from the
            // video screenshots, if there are any.
            viewModel.getVisibleLiveData().observe((FragmentActivity) videoContainer.getContext(), visible -> {
                // Takes a copy of the children before changing their visibility.
                List<View> childViews = new ArrayList<>();
                for (int i = 0; i < videoContainer.getChildCount(); i++) {
                    childViews.add(videoContainer.getChildAt(i));
                }
                if (visible) {
                    if (childViews.size() != 0) {
                        for (View childView : childViews) {
                            childView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    for (View childView : childViews) {
                        childView.setVisibility(View.INVISIBLE);
                    }

                    // bitmapManager is null until onInit runs, so screenshots are available only
                    // after initialization.
                    if (bitmapManager != null) {
                        List<Bitmap> result = bitmapManager.getVideoScreenshots();
                        if (result != null && result.size() != 0) {
                            Bitmap bitmap = mergeBitmaps(result);
                            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                            videoContainer.setBackgroundDrawable(d);
                        }
                    }
                }
            });

            // Inflated once with the container as its parent for layout params, but not attached;
            // focus changes add and remove it.
            final View pressOkView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_head_view_press_ok, videoContainer, false);
            // The overlay is shown only while the container has focus. It is brought to the front
            // when the video children are also present, so it draws on top of them.
            videoContainer.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    ((ViewGroup) v).addView(pressOkView);
                    if (videoContainer.getChildCount() > 1) {
                        pressOkView.bringToFront();
                    }
                } else {
                    ((ViewGroup) v).removeView(pressOkView);
                }
            });
        }
    }

    private void setupListeners() {
        // Stores the clicked position for later lists, then joins the item's channel and tells the
        // playback controller about it.
        adapter.setOnItemClickListener((item, pos) -> {
            NavItem option = (NavItem) item;
            lastClickedIndex = pos;
            if (option != null) {
                ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(option.getSid(),
                        option.getSsid()));
                playController.setChannel(option.getSid(), option.getSsid());
            }
        });

        videoContainer.setOnClickListener(v -> {
            // Uses the adapter's selected position to choose which channel to open.
            NavItem data = (NavItem) adapter.getItem(adapter.getSelectedPosition());
            if (null != data) {
                VideoEndEventFilter.getInstance();
                ListenerRegistry.getInstance().notifyListeners();
                ChannelWrapper.getInstance().rejoinChannel(new JoinChannelInfo(data.getSid(),
                        data.getSsid()));
                playController.setChannel(data.getSid(), data.getSsid());
                BaseLiveInfo liveInfo = new BaseLiveInfo();
                liveInfo.setUid(data.getUid());
                liveInfo.setSid(data.getSid());
                liveInfo.setSsid(data.getSsid());
                liveInfo.setDesc(data.getLabel());

                LivingEntranceParam param = new LivingEntranceParam();
                // With no navigation info set, biz and subBiz stay null.
                param.biz = naviInfo != null ? naviInfo.getBiz() : null;
                param.subBiz = naviInfo != null ? naviInfo.getCurrentSubTabString() : null;

                HomeNaviInfo secondNaviInfo = null;
                // The second-level tab is looked up only when a non-empty list of sub tabs exists,
                // using the current sub tab index.
                if (naviInfo != null && naviInfo.getSubNaviInfo() != null && naviInfo.getSubNaviInfo().size() != 0) {
                    secondNaviInfo = (HomeNaviInfo) naviInfo.getSubNaviInfo().get(naviInfo.getSubTabIndex());
                }

                BizStatisticReporter.reportNaviDetail(naviInfo, secondNaviInfo, data.getGroup().getGroupType(),
                        data.getGroup().getGroupId(), data.getRemark(), -1, data.getSid(),
                        data.getUid(), "", String.valueOf(data.getPosition()));

                NavigationUtils.navToLivingWithAnimation(getContext(), liveInfo, param, v);
            }
        });
    }

    /**
     * Joins the currently selected channel again.
     */
    public void refresh() {
        reportSelectedItem();
    }

    private void reportSelectedItem() {
        NavItem data = (NavItem) adapter.getItem(adapter.getSelectedPosition());
        if (null != data)
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(data.getSid(),
                    data.getSsid()));
    }

    public void setChannelListInfo(List<NavItem> navItems) {
        if (navItems != null) {
            // Shows the first items, up to five: a list of 8 gives positions 0 to 4, and a list of
            // 3 gives all three. A null list leaves the current items unchanged.
            adapter.setItems(navItems.subList(0, Math.min(MAX_CHANNELS, navItems.size())));
            adapter.setSelectedPosition(lastClickedIndex);
            adapter.notifyDataSetChanged();
        }
    }

    public void setNaviInfo(HomeNaviInfo naviInfo) {
        this.naviInfo = naviInfo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        YLog.info(TAG, "onAttachedToWindow: this:%s", this);
        // Listens to fragment lifecycle only while attached, so callbacks sent at other times are
        // not received.
        FragmentLifecycleHub.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        YLog.info(TAG, "onDetachedFromWindow: this:%s", this);
        FragmentLifecycleHub.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFragmentCreateView(String biz) {
        if (BIZ_KEY.equals(biz)) {
            YLog.info(TAG, "onFragmentCreateView biz:%s", biz);
            if (!initialized) {
                onInit();
            }
        }
    }

    @Override
    public void onFragmentResume(String biz) {
        if (BIZ_KEY.equals(biz)) {
            YLog.info(TAG, "onFragmentResume: biz:%s", biz);
            resumePlayback();
        }
    }

    @Override
    public void onFragmentPause(String biz) {
        if (BIZ_KEY.equals(biz)) {
            YLog.info(TAG, "onFragmentPause: biz:%s", biz);
            pausePlayback();
        }
    }

    @Override
    public void onFragmentDestroyView(String biz) {
        if (BIZ_KEY.equals(biz)) {
            YLog.info(TAG, "onFragmentDestroyView biz:%s", biz);
            videoHeader.stopLoadingAnimation();
        }
    }

    /**
     * Does nothing before onInit; otherwise resumes video layout and opens audio.
     */
    private void resumePlayback() {
        if (initialized) {
            bitmapManager.onResume();
            AudioControlWrapper.getInstance().openAudio();
        }
    }

    private void pausePlayback() {
        if (initialized) {
            bitmapManager.onPause();
            AudioControlWrapper.getInstance().closeAudio();
        }
    }

    /**
     * Returns a single bitmap as it is. With two or more, only the first two are used: they sit
     * side by side, the second on the left and the first on the right. Example: 640x360 and
     * 320x180 give a 960x360 bitmap, with the second drawn at x=0 and the first at x=320.
     */
    private Bitmap mergeBitmaps(List<Bitmap> result) {
        Bitmap bitmap;
        if (result.size() == 1) {
            bitmap = result.get(0);
        } else {
            long begin = System.currentTimeMillis();
            Bitmap bitmap1 = result.get(0);
            Bitmap bitmap2 = result.get(1);
            bitmap = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(),
                    Math.max(bitmap1.getHeight(), bitmap2.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap2, 0, 0, null);
            canvas.drawBitmap(bitmap1, bitmap2.getWidth(), 0, null);
            StringBuilder builder = new StringBuilder();
            builder.append("addBitmap: waste time = ")
                    .append(System.currentTimeMillis() - begin);
        }
        return bitmap;
    }

    @Override
    public void onInit() {
        YLog.info(TAG, "onInit this:%s", this);
        initialized = true;
        playController = new AutoJoinChannelController(videoContainer.getContext());
        NavItem item = (NavItem) adapter.getItem(adapter.getSelectedPosition());
        if (null != item)
            playController.setChannel(item.getSid(), item.getSsid());
        videoHeader = new NoVideoHintView(videoContainer);
        bitmapManager = new VideoLayoutController(videoContainer);
        BizRegistry.getInstance().register(HomeLiveHeaderView.BIZ_KEY, this);
        resumePlayback();
    }

    @Override
    public void onRelease() {
        YLog.info(TAG, "onRelease this:%s", this);
        pausePlayback();
        playController.release();
        videoHeader.detach();
        bitmapManager.onDestroy();
        BizRegistry.getInstance().unregister(HomeLiveHeaderView.BIZ_KEY, this);
        initialized = false;
    }

    @Override
    public String getType() {
        return "HomeLiveHeaderView";
    }
}
