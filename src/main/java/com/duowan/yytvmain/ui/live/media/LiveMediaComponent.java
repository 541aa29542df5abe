/*
 * Fragment that hosts the live video area. In onCreate it reads a LiveMediaExtra from the saved
 * state or from the arguments. onCreateView inflates the layout and hands its root container to a
 * VideoLayoutController. Pause and resume are forwarded to that controller and also close and
 * reopen audio through AudioControlWrapper. If no extra is found at create time, the fragment
 * leaves the channel.
 */
package com.duowan.yytvmain.ui.live.media;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.audio.AudioControlWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.live.audience.VideoLayoutController;

import tv.yy.com.ylog.YLog;

public class LiveMediaComponent extends BaseFragment {
    public static final String LOG_TAG = "LiveMediaComponent";

    private VideoLayoutController mediaPresenter;
    private View rootView;
    private ViewGroup rootContainer;
    private LiveMediaExtra extra;

    /**
     * Stores the extra in the arguments Bundle under LIVE_MEDIA_EXTRA_KAY so that onCreate can
     * read it back, including after the fragment is recreated.
     */
    public static LiveMediaComponent newInstance(LiveMediaExtra extra) {
        LiveMediaComponent component = new LiveMediaComponent();

        Bundle bundle = new Bundle();
        bundle.putSerializable(LiveMediaExtra.LIVE_MEDIA_EXTRA_KAY, extra);
        component.setArguments(bundle);
        return component;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments; either one yields null if the key is
        // absent.
        if (savedInstanceState != null && savedInstanceState.getSerializable(LiveMediaExtra.LIVE_MEDIA_EXTRA_KAY) != null) {
            extra = (LiveMediaExtra) savedInstanceState.getSerializable(LiveMediaExtra.LIVE_MEDIA_EXTRA_KAY);
        } else if (getArguments() != null) {
            extra = (LiveMediaExtra) getArguments().getSerializable(LiveMediaExtra.LIVE_MEDIA_EXTRA_KAY);
        }
        // Leaving the channel does not stop creation; onCreateView still runs and builds the
        // controller.
        if (extra == null) {
            YLog.error(LOG_TAG, "[onCreate] enter live params error !");
            ChannelWrapper.getInstance().leaveChannel();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_living_media_component, container, false);
        initPlaceholder();
        initMediaPresenter();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // mediaPresenter is only set in onCreateView, so onPause and onResume rely on the view
        // having been created first.
        mediaPresenter.onPause();

        AudioControlWrapper.getInstance().closeAudio();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The controller resumes before audio is reopened, the reverse of the order in onPause.
        mediaPresenter.onResume();
        AudioControlWrapper.getInstance().openAudio();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initMediaPresenter() {
        // The layout must contain live_media_root_container, which becomes the controller's
        // container.
        rootContainer = (ViewGroup) rootView.findViewById(R.id.live_media_root_container);
        mediaPresenter = new VideoLayoutController(rootContainer);
    }

    private void initPlaceholder() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
