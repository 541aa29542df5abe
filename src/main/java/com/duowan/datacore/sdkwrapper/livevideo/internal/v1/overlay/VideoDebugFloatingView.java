/*
 * Shows a draggable debug panel over the app with one text row each for live stream details:
 * resolution, bitrate, frame rate, landscape flag, host and stream codec, decoder type, stream
 * state, channel ids and load times. getInstance holds a single instance through a soft reference.
 * addToStage attaches the panel and registers it with the broadcast group selector, the media
 * listener registry, the channel state wrapper and the video event dispatcher. removeFromStage
 * detaches the panel, unregisters it and drops the reference, so the next getInstance builds a
 * fresh panel. The row views exist only after createContentView runs during the first addToWindow,
 * so the callbacks that write rows rely on addToStage having attached the panel first.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.ChannelStateListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.state.StateWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.LiveChannelManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.ChannelState;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaCallbacks;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupChangeListener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector.BroadCastGroupSelector;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videometa.VideoStreamMetaDataInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videometa.VideoStreamMetaDataParser;
import com.duowan.framework.R;
import com.duowan.framework.core.BasicConfig;
import com.norletix.video.MediaCallback;

import java.lang.ref.SoftReference;
import java.util.Locale;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class VideoDebugFloatingView extends BaseFloatingView implements ChannelStateListener,
        VideoEventObserver,
        MediaCallbacks.StreamConfigListener,
        MediaCallbacks.VideoDecodeInfoListener,
        MediaCallbacks.VideoMetaDataListener,
        MediaCallbacks.VideoStreamInfoListener,
        BroadCastGroupChangeListener {

    private static final String TAG = "TestMediaVideoFloatingView";
    /**
     * The garbage collector may clear a soft reference under memory pressure, and getInstance then
     * builds a new view. The field is volatile so the double-checked read outside the lock sees a
     * fully published reference.
     */
    private static volatile SoftReference<VideoDebugFloatingView> instance;
    private static final byte[] lock = new byte[0];

    /**
     * Checks both the reference and its referent, because the reference can exist while its view
     * has already been collected.
     */
    public static VideoDebugFloatingView getInstance() {
        if (instance == null || instance.get() == null) {
            synchronized (lock) {
                if (instance == null || instance.get() == null) {
                    // Uses the context from BasicConfig instead of a caller's context, so
                    // getInstance needs no arguments.
                    VideoDebugFloatingView debugFloatingView = new VideoDebugFloatingView(BasicConfig.getInstance().getContext());
                    instance = new SoftReference<>(debugFloatingView);
                }
            }
        }

        return instance.get();
    }


    private VideoDebugFloatingView(Context context) {
        super(context);
    }

    /**
     * The panel is attached before the listeners are registered, so the row views already exist
     * when a registration leads to a callback.
     */
    public void addToStage() {
        YLog.log(TAG, "addToStage ~~~");
        addToWindow();
        BroadCastGroupSelector.getInstance().addListener(this);
        MediaListenerRegistry.addVideoMetaDataListener(this);
        MediaListenerRegistry.addVideoDecodeInfoListener(this);
        MediaListenerRegistry.addVideoStreamInfoListener(this);
        MediaListenerRegistry.addStreamConfigListener(this);
        StateWrapper.getInstance().addListener(this);
        VideoEventDispatcher.getInstance().addListener(this);
    }

    public void removeFromStage() {
        YLog.log(TAG, "removeFromStage ~~~");

        removeFromWindow();
        BroadCastGroupSelector.getInstance().removeListener(this);
        MediaListenerRegistry.removeVideoMetaDataListener(this);
        MediaListenerRegistry.removeVideoDecodeInfoListener(this);
        MediaListenerRegistry.removeVideoStreamInfoListener(this);
        MediaListenerRegistry.removeStreamConfigListener(this);
        StateWrapper.getInstance().removeListener(this);
        VideoEventDispatcher.getInstance().removeListener(this);
        // Dropping the reference makes the next getInstance create a new panel with new layout
        // params, rather than reusing this detached one.
        instance.clear();
        instance = null;
    }


    @Override
    public void onVideoMetaData(MediaCallback.VideoMetaDataInfo data) {
        updateMetaData(data.metaData);
    }

    @Override
    public void onVideoDecodeInfo(MediaCallback.VideoDecodeInfo decodeInfo) {
        int decodeType = decodeInfo.decoderType;
        // Example: decoderType 7 is not a listed code, so the row reads "decode type:7(UNKNOWN)".
        String decodeTypeStr = "decode type:" + decodeType + "(" + decodeTypeName(decodeType) + ")";
        decodeTypeText.setText(decodeTypeStr);

        int streamCodecType = decodeInfo.streamCodecType;
        String streamCodecTypeStr = "stream codec type:" + streamCodecType + "(" +
                (streamCodecType == 2002 ? "H265" : streamCodecType == 2000 ? "H264" : "UNKNOWN") + ")";
        streamCodecText.setText(streamCodecTypeStr);
    }

    /**
     * Labels exist only for decoder codes 0, 1, 2 and 5; every other code maps to UNKNOWN.
     */
    private String decodeTypeName(int decodeType) {
        switch (decodeType) {
            case 0:
                return "软解";
            case 1:
                return "安卓硬解1";
            case 2:
                return "安卓硬解2";
            case 5:
                return "重构后的软解";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public void onBroadCastGroupSelected(BroadCastGroupInfo broadCastGroupInfo) {
        // A null group leaves both rows showing their previous text.
        if (broadCastGroupInfo != null) {
            String landscapeBroadcast = "isLandscapeBroadCastGroup:" + broadCastGroupInfo.landscapeBroadcast;
            String encodeTypeStr = "host codec type:" + encodeTypeName(broadCastGroupInfo.encodeType);

            landscapeText.setText(landscapeBroadcast);
            hostCodecText.setText(encodeTypeStr);
        }
    }

    /**
     * Example: 2 gives ENCODE_H265 and 1 gives ENCODE_H264, while an unlisted value such as 3 is
     * shown raw as "ENCODE:3".
     */
    private String encodeTypeName(int encodeType) {
        if (encodeType == 2) {
            return "ENCODE_H265";
        } else if (encodeType == 1) {
            return "ENCODE_H264";
        } else {
            return "ENCODE:" + encodeType;
        }
    }

    public void updateMetaData(Map<Byte, Integer> metaData) {
        // The rows are only written while the panel is attached, so metadata that arrives after
        // removal is ignored.
        if (isAttached()) {
            // When the parser returns null, none of the four rows is touched.
            VideoStreamMetaDataInfo info = VideoStreamMetaDataParser.parseVideoStreamMetaData(metaData);
            if (info != null) {
                YLog.logFormat(TAG, "onVideoMetaDataInfoArrive: width:%d, height:%d, bitrate:%d, frameRate:%d",
                        info.width, info.height, info.bitRate, info.frameRate);
                String resolutionStr = "width:" + info.width;
                String heightStr = "height:" + info.height;
                // The raw bitrate is divided by 1000 so the row can be labeled in kbps.
                String bitRateStr = "bitrate:" + info.bitRate / 1000 + "kbps";
                String frameRateStr = "frameRate:" + info.frameRate;

                resolutionText.setText(resolutionStr);
                heightText.setText(heightStr);
                bitrateText.setText(bitRateStr);
                frameRateText.setText(frameRateStr);
            }
        }
    }


    /**
     * These views are null until createContentView runs during the first addToWindow, and every
     * row is created there.
     */
    private View panelView;
    private LinearLayout container;
    private TextView resolutionText;
    private TextView heightText;
    private TextView bitrateText;
    private TextView frameRateText;
    private TextView loadInfoText;
    private TextView landscapeText;
    private TextView hostCodecText;
    private TextView decodeTypeText;
    private TextView streamCodecText;
    private TextView stateText;
    private TextView channelText;

    @Override
    public View createContentView(Context context) {
        // Inflating with a null root ignores the root element's layout attributes; the window's
        // own layout params size the panel instead.
        panelView = LayoutInflater.from(context).inflate(R.layout.layout_living_room_info_debug_panel, null);
        // Only the move_text view gets the drag listener, so dragging other parts of the panel
        // does not move the window.
        bindDragView();
        createInfoRows();
        return panelView;
    }

    private void addInfoRow(TextView text) {
        // The container is looked up once and cached for the rows that follow.
        if (container == null) {
            container = (LinearLayout) panelView.findViewById(R.id.layout_container);
        }
        // WindowManager.LayoutParams inherits WRAP_CONTENT from ViewGroup.LayoutParams, so the
        // same constant is valid for LinearLayout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        text.setTextSize(9.0f);
        text.setTextColor(Color.BLACK);
        text.setLayoutParams(params);
        container.addView(text);
    }


    private void bindDragView() {
        View bindDragView = panelView.findViewById(R.id.move_text);
        bindDragListener(bindDragView);
    }


    /**
     * The order of these calls sets the top-to-bottom order of the rows in the panel.
     */
    private void createInfoRows() {
        resolutionText = new TextView(context);
        addInfoRow(resolutionText);

        heightText = new TextView(context);
        addInfoRow(heightText);

        bitrateText = new TextView(context);
        addInfoRow(bitrateText);

        frameRateText = new TextView(context);
        addInfoRow(frameRateText);

        landscapeText = new TextView(context);
        addInfoRow(landscapeText);

        hostCodecText = new TextView(context);
        addInfoRow(hostCodecText);

        streamCodecText = new TextView(context);
        addInfoRow(streamCodecText);

        decodeTypeText = new TextView(context);
        addInfoRow(decodeTypeText);

        stateText = new TextView(context);
        addInfoRow(stateText);

        channelText = new TextView(context);
        addInfoRow(channelText);

        loadInfoText = new TextView(context);
        addInfoRow(loadInfoText);
    }


    @Override
    public void onVideoOpened(VideoPlayInfo videoInfo) {

    }

    @Override
    public void onVideoLoadFinished(VideoPlayInfo videoInfo) {
        // Falls back to stream id 0 when the play info carries no video id.
        long streamId = videoInfo.videoId != null ? videoInfo.videoId.getStreamConfigId() : 0;
        String currentText = loadInfoText.getText().toString();
        // Each load appends a line instead of replacing the text, so the row keeps a growing
        // history, for example "streamId: 12, load duration: 350".
        currentText += "\n" + String.format(Locale.CHINA, "streamId: %d, load duration: %d", streamId, videoInfo.loadDurationInMillis);
        loadInfoText.setText(currentText);
    }

    @Override
    public void onVideoPlayStopped(VideoPlayInfo videoInfo) {

    }

    @Override
    public void onVideoStreamStarted(LiveInfo liveVideoInfo) {
        // All four stream callbacks write to the same state row, so only the most recent event is
        // visible.
        stateText.setText("state:onVideoStreamArrive");
    }

    @Override
    public void onVideoStreamChanged(LiveInfo liveVideoInfo) {
        stateText.setText("state:onVideoStreamStart");
    }

    @Override
    public void onVideoStreamStopped(LiveInfo liveVideoInfo) {
        stateText.setText("state:onVideoStreamStop");
    }

    @Override
    public void onStreamConfigInfo(MediaCallback.MediaCallbackData mediaCallbackData) {
        stateText.setText("state:onStreamConfigInfoArrive");
    }

    @Override
    public void onStateChanged(ChannelState state) {
        String channelInfoStr = "";
        // In the channel, the ids come from the channel manager's current info. Out of the
        // channel, the row shows "sid:0, ssid:0, aid:0". Any other state leaves the empty string,
        // which clears the row.
        if (ChannelState.IN_CHANNEL.equals(state)) {
            ChannelInfo info = LiveChannelManager.getInstance().getChannelInfo();
            channelInfoStr = String.format(Locale.CHINA, "sid:%d, ssid:%d, aid:%d",
                    info.getTopSid(), info.getSubSid(), info.getTopAsid());
        } else if (ChannelState.NOT_IN_CHANNEL.equals(state)) {
            channelInfoStr = String.format(Locale.CHINA, "sid:%d, ssid:%d, aid:%d", 0, 0, 0);
        }
        channelText.setText(channelInfoStr);
    }
}
