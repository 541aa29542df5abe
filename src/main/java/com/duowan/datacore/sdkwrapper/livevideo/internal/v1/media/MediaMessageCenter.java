/*
 * Receives media-engine messages on the main thread and fans them out to listeners filed by
 * MediaMessageType. MediaManager attaches the handler to the engine. handleMessage switches on the
 * message code, casts the payload to the matching callback type and calls one private handler.
 * Each handler returns early on a null payload. Otherwise it logs the notice and, for most types,
 * passes it to every listener registered under one key that implements the matching MediaCallbacks
 * interface. Video stream notices also update LiveInfoListHolder and the debug overlay, and
 * no-video notices are only logged.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norletix.video.MediaCallback;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl.ChannelInfoConverter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.LiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener.Listener;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener.ListenerRegistry;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.videometa.VideoStreamMetaDataParser;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.overlay.VideoDebugFloatingView;
import com.duowan.framework.utils.ListenerAction;

import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * 音视频消息分发中心，管理音视频消息回调
 */
public class MediaMessageCenter extends ListenerRegistry<MediaMessageType> {

    private static final String TAG = "MediaMessageCenter";

    /**
     * Bound to the main looper, so every handler below, the holder updates and all listener
     * callbacks run on the main thread, whichever thread the engine posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each case expects msg.obj to be the payload type paired with its code. A mismatched
            // object would throw ClassCastException on the main thread.
            switch (msg.what) {

                case 126:
                    MediaCallback.FirstVideoFrameRenderNotify firstVideoFrameRenderNotify = (MediaCallback.FirstVideoFrameRenderNotify) msg.obj;
                    onFirstVideoFrameRenderNotify(firstVideoFrameRenderNotify);
                    break;

                case 102:
                    MediaCallback.VideoStreamInfoNotify videoStreamInfoNotify = (MediaCallback.VideoStreamInfoNotify) msg.obj;
                    onVideoStreamInfoNotify(videoStreamInfoNotify);
                    break;

                case 129:
                    MediaCallback.VideoMetaDataInfo videoMetaDataInfo = (MediaCallback.VideoMetaDataInfo) msg.obj;
                    onVideoMetaDataInfoNotify(videoMetaDataInfo);
                    break;

                case 118:
                    MediaCallback.VideoDecodeInfo videoDecoderInfo = (MediaCallback.VideoDecodeInfo) msg.obj;
                    onVideoDecoderInfoNotify(videoDecoderInfo);
                    break;

                case 128:
                    MediaCallback.MediaCallbackData mediaCallbackData = (MediaCallback.MediaCallbackData) msg.obj;
                    onStreamConfigInfoNotify(mediaCallbackData);
                    break;

                case 105:
                    MediaCallback.LiveBroadcastNotify liveBroadcastNotify = (MediaCallback.LiveBroadcastNotify) msg.obj;
                    onVideoLiveBroadcastNotify(liveBroadcastNotify);
                    break;

                case 109:
                    MediaCallback.NoVideoNotify noVideoNotify = (MediaCallback.NoVideoNotify) msg.obj;
                    onNoVideoNotify(noVideoNotify);
                    break;

                case 125:
                    MediaCallback.DecodeSize decodeVideoSizeNotify = (MediaCallback.DecodeSize) msg.obj;
                    onDecodeVideoSizeChanged(decodeVideoSizeNotify);
                    break;

                case 138:
                    MediaCallback.HardwareDecodeError hardwareDecodeErrorNotify = (MediaCallback.HardwareDecodeError) msg.obj;
                    onHardwareDecodeError(hardwareDecodeErrorNotify);
                    break;

                case 130:
                    MediaCallback.VideoViewerLossNotify videoViewerLossNotify = (MediaCallback.VideoViewerLossNotify) msg.obj;
                    onVideoViewerLossNotify(videoViewerLossNotify);
                    break;

                // Codes without a case are dropped silently, with no log line.
                default:
                    break;
            }
        }
    };

    private MediaMessageCenter() {}

    public static MediaMessageCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void registerListener(MediaMessageType key, Listener listener) {
        // Delegates to the ListenerRegistry base. The key decides which dispatches reach the
        // listener, and the listener must also implement the matching MediaCallbacks interface or
        // it is passed over.
        addListener(key, listener);
    }

    void unregisterListener(MediaMessageType key, Listener listener) {
        removeListener(key, listener);
    }

    /**
     * Package-private; MediaManager.setMediaVideo hands it to the engine.
     */
    Handler getHandler() {
        return handler;
    }

    /**
     * 视频元数据信息
     */
    private void onVideoMetaDataInfoNotify(final MediaCallback.VideoMetaDataInfo metaDataInfo) {
        // A null payload returns before any logging or dispatch, as in every handler here.
        if (metaDataInfo == null) {
            YLog.log(TAG, "onVideoMetaDataInfoNotify: null metaDataInfo");
            return;
        }
        // The metadata is parsed only for this log line; listeners receive the raw
        // VideoMetaDataInfo.
        YLog.logArgs(TAG, "onVideoMetaDataInfoNotify: metaData:%s", VideoStreamMetaDataParser.parseVideoStreamMetaData(metaDataInfo.metaData));
        dispatchToListeners(MediaMessageType.VIDEO_META_DATA_INFO, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                // The instanceof check skips a listener filed under this key that lacks the
                // matching interface, so no cast fails. Every dispatch below works the same way.
                if (listener instanceof MediaCallbacks.VideoMetaDataListener) {
                    ((MediaCallbacks.VideoMetaDataListener) listener).onVideoMetaData(metaDataInfo);
                }
            }
        });
    }

    /**
     * 视频解码信息
     */
    private void onVideoDecoderInfoNotify(final MediaCallback.VideoDecodeInfo decoderInfo) {
        if (decoderInfo == null) {
            YLog.log(TAG, "onVideoDecoderInfoNotify: null decoderInfo");
            return;
        }
        YLog.log(TAG, "onVideoDecoderInfoNotify called with: decoderInfo = [" + decoderInfo + "]");

        // Listeners filed under VIDEO_DECODE_INFO that implement VideoDecodeInfoListener each get
        // the same decoderInfo instance.
        dispatchToListeners(MediaMessageType.VIDEO_DECODE_INFO, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                if (listener instanceof MediaCallbacks.VideoDecodeInfoListener) {
                    ((MediaCallbacks.VideoDecodeInfoListener) listener).onVideoDecodeInfo(decoderInfo);
                }
            }
        });
    }

    private void onNoVideoNotify(final MediaCallback.NoVideoNotify noVideoNotify) {
        if (noVideoNotify == null) {
            YLog.log(TAG, "onNoVideoNotify: null noVideoInfo");
            return;
        }
        // There is no dispatch for this type and no MediaMessageType key for it, so the notice
        // ends in the log.
        YLog.logArgs(TAG, "onNoVideoNotify streamId:%d, reason:%d", noVideoNotify.streamId, noVideoNotify.reason);
    }

    private void onStreamConfigInfoNotify(final MediaCallback.MediaCallbackData configInfo) {
        if (configInfo == null) {
            YLog.log(TAG, "onStreamConfigInfoNotify: null configInfo");
            return;
        }
        YLog.log(TAG, "onStreamConfigInfoNotify");
        // Only the null check guards this dispatch. The contents of configInfo are neither read
        // nor logged here.
        dispatchToListeners(MediaMessageType.STREAM_CONFIG_INFO, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                if (listener instanceof MediaCallbacks.StreamConfigListener) {
                    ((MediaCallbacks.StreamConfigListener)listener).onStreamConfigInfo(configInfo);
                }
            }
        });
    }

    /**
     * 视频流通知
     */
    private void onVideoStreamInfoNotify(final MediaCallback.VideoStreamInfoNotify videoStreamInfoNotify) {
        if (videoStreamInfoNotify == null) {
            YLog.log(TAG, "onVideoStreamInfoNotify: null streamInfo");
            return;
        }
        // Converted once before the switch, so every branch uses the same LiveInfo. Removal on a
        // stop notice succeeds only if this LiveInfo equals the one stored at start.
        final LiveInfo liveInfo = ChannelInfoConverter.convert(videoStreamInfoNotify);
        YLog.logArgs(TAG, "onVideoStreamInfoNotify: state:%d, userGroupId:%d, streamId:%d, metaData:%s",
                videoStreamInfoNotify.state, videoStreamInfoNotify.userGroupId, videoStreamInfoNotify.streamId,
                VideoStreamMetaDataParser.parseVideoStreamMetaData(videoStreamInfoNotify.metaData));
        switch (videoStreamInfoNotify.state) {
            case 1: // 视频开始的通知
                // The holder is updated before listeners run, so a listener reading
                // getLiveInfoList in onVideoStreamStarted already sees this stream.
                LiveInfoListHolder.getInstance().addLiveInfo(liveInfo);
                // Only start notices refresh the debug overlay's metadata. Change and stop notices
                // leave it as it was.
                VideoDebugFloatingView.getInstance().updateMetaData(videoStreamInfoNotify.metaData);
                dispatchToListeners(MediaMessageType.VIDEO_STREAM_INFO, new ListenerAction() {
                    @Override
                    public void invoke(Object listener) {
                        if (listener instanceof MediaCallbacks.VideoStreamInfoListener) {
                            ((MediaCallbacks.VideoStreamInfoListener) listener).onVideoStreamStarted(liveInfo);
                        }
                    }
                });
                break;
            case 3: // 视频结束的通知
                // Removed before dispatch, so listeners in onVideoStreamStopped no longer find
                // this stream in the holder.
                LiveInfoListHolder.getInstance().removeLiveInfo(liveInfo);
                dispatchToListeners(MediaMessageType.VIDEO_STREAM_INFO, new ListenerAction() {
                    @Override
                    public void invoke(Object listener) {
                        if (listener instanceof MediaCallbacks.VideoStreamInfoListener) {
                            ((MediaCallbacks.VideoStreamInfoListener) listener).onVideoStreamStopped(liveInfo);
                        }
                    }
                });
                break;
            case 2: // 视频切换
                // A stream change leaves the holder untouched; only listeners hear of it.
                dispatchToListeners(MediaMessageType.VIDEO_STREAM_INFO, new ListenerAction() {
                    @Override
                    public void invoke(Object listener) {
                        if (listener instanceof MediaCallbacks.VideoStreamInfoListener) {
                            ((MediaCallbacks.VideoStreamInfoListener) listener).onVideoStreamChanged(liveInfo);
                        }
                    }
                });
                break;
            default:
                // Unknown states are logged but neither stored nor dispatched.
                YLog.logArgs(TAG, "onVideoStreamInfoNotify: miss, state:%d", videoStreamInfoNotify.state);
                break;
        }
    }

    private void onFirstVideoFrameRenderNotify(final MediaCallback.FirstVideoFrameRenderNotify info) {
        if (info == null) {
            YLog.log(TAG, "onFirstVideoFrameRenderNotify: null info");
            return;
        }
        YLog.logArgs(TAG, "onFirstVideoFrameRenderNotify: userGroupId:%d, streamId:%d, happenTime:%d",
                info.userGroupId, info.streamId, info.happenTime);
        // Dispatched for every first-frame notice; repeated notices for the same stream are not
        // filtered here.
        dispatchToListeners(MediaMessageType.VIDEO_FIRST_FRAME_RENDER, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                if (listener instanceof MediaCallbacks.FirstFrameRenderListener) {
                    ((MediaCallbacks.FirstFrameRenderListener) listener).onFirstFrameRender(info);
                }
            }
        });
    }

    private void onVideoLiveBroadcastNotify(final MediaCallback.LiveBroadcastNotify broadcastInfo) {
        if (broadcastInfo == null) {
            YLog.log(TAG, "onVideoLiveBroadcastNotify: null broadcastInfo");
            return;
        }
        YLog.logArgs(TAG, "onVideoLiveBroadcastNotify: appId:%d, subsid:%d, hasVideo:%d", broadcastInfo.appId, broadcastInfo.subSid, broadcastInfo.hasVideo);
        // Forwarded whatever hasVideo holds. Any filtering on it is left to listeners.
        dispatchToListeners(MediaMessageType.VIDEO_LIVE_BROADCAST_NOTIFY, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                if (listener instanceof MediaCallbacks.LiveBroadcastNotifyListener) {
                    ((MediaCallbacks.LiveBroadcastNotifyListener) listener).onLiveBroadcastNotify(broadcastInfo);
                }
            }
        });
    }

    private void onDecodeVideoSizeChanged(final MediaCallback.DecodeSize videoSizeInfo) {
        if (videoSizeInfo == null) {
            YLog.log(TAG, "onDecodeVideoSizeChanged: null videoSizeInfo");
            return;
        }
        YLog.logArgs(TAG, "onDecodeVideoSizeChanged: streamId:%d, userGroupId:%d, width:%d, height:%d", videoSizeInfo.streamKey, videoSizeInfo.userGroupId, videoSizeInfo.width, videoSizeInfo.height);
        // Every size report is forwarded, even when width and height match the previous one, since
        // no last size is kept here.
        dispatchToListeners(MediaMessageType.VIDEO_DECODE_SIZE_CHANGED, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                if (listener instanceof MediaCallbacks.DecodeSizeChangedListener) {
                    ((MediaCallbacks.DecodeSizeChangedListener) listener).onDecodeSizeChanged(videoSizeInfo);
                }
            }
        });
    }

    private void onHardwareDecodeError(final MediaCallback.HardwareDecodeError decodeErrorInfo) {
        if (decodeErrorInfo == null) {
            YLog.log(TAG, "onHardwareDecodeError: null decodeErrorInfo");
            return;
        }
        YLog.record(TAG, "onHardwareDecodeError: decodeErrorInfo: errorType:%d, streamId:%d, groupId:%d",
                decodeErrorInfo.errorType, decodeErrorInfo.streamId, decodeErrorInfo.groupId);
        // Dispatched once per error notice. Nothing here retries decoding or changes decoder
        // settings.
        dispatchToListeners(MediaMessageType.VIDEO_HARDWARE_DECODE_ERROR, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                if (listener instanceof MediaCallbacks.HardwareDecodeErrorListener) {
                    ((MediaCallbacks.HardwareDecodeErrorListener) listener).onHardwareDecodeError(decodeErrorInfo);
                }
            }
        });
    }

    private void onVideoViewerLossNotify(final MediaCallback.VideoViewerLossNotify videoViewerLossNotify) {
        if (videoViewerLossNotify == null) {
            YLog.log(TAG, "onVideoViewerLossNotify: null publisherLossNotifyInfo");
            return;
        }

        YLog.log(TAG, "onVideoViewerLossNotify: videoViewLossNotifyInfo uid:" + videoViewerLossNotify.uid + " statMap:" + videoViewerLossNotify.statMap);
        final long uid = videoViewerLossNotify.uid;

        // Starts at LossReason.DEFAULT and is replaced only when statMap exists and holds a
        // LOSS_REASON entry. For example, statMap {LOSS_REASON=3} gives reason 3, while a null map
        // or a missing key keeps DEFAULT.
        int reason = MediaCallback.LossReason.DEFAULT;
        final Map<Integer, Integer> statMap = videoViewerLossNotify.statMap;
        if (statMap != null) {
            final Integer integer = statMap.get(MediaCallback.StatKey.LOSS_REASON);
            if (integer != null) {
                reason = integer;
            }
        }
        // a reason of 0 means there is nothing to report
        if (reason == 0) {
            return;
        }
        // reason is reassigned above, so this final copy is what the anonymous ListenerAction
        // captures. Java lets inner classes capture only effectively final locals.
        final int finalReason = reason;
        YLog.logArgs(TAG, "onVideoViewerLossNotify: uid:%d, loss reason:%d", uid, finalReason);
        dispatchToListeners(MediaMessageType.VIDEO_VIEWER_LOSS_NOTIFY, new ListenerAction() {
            @Override
            public void invoke(Object listener) {
                // Listeners get only the uid and the reason; the rest of statMap is not passed on.
                if (listener instanceof MediaCallbacks.ViewerLossListener) {
                    ((MediaCallbacks.ViewerLossListener) listener).onViewerLoss(uid, finalReason);
                }
            }
        });
    }

    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call. MediaManager calls it while it is being
         * constructed, so the center exists before any engine is attached.
         */
        private static final MediaMessageCenter INSTANCE = new MediaMessageCenter();
    }
}
