/*
 * Supplies the video player library with host-side values and forwards its render, playback and
 * decode-error reports to the MediaEngine held by MediaManager. The host values are the user id,
 * the channel ids from ChannelWrapper, the package name, the library load state and the hardware
 * codec settings from HwCodecConfig. Each forwarding method looks up the engine afresh on every
 * call and does nothing while it is null, and getConfig returns 0 in that case.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media;

import android.content.Context;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.norletix.video.HwCodecConfig;
import com.norletix.video.MediaLibLoader;
import com.yy.MediaEngine;
import com.yy.videoplayer.IVideoLibInfoExt;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.bratevik.db.UserInfoHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementation of IVideoLibInfoExt.
 */
public class VideoLibInfoImpl implements IVideoLibInfoExt {

    /**
     * Read only by getPackageName; no other method here touches it.
     */
    private Context context;

    public VideoLibInfoImpl(Context context) {
        this.context = context;
    }

    /**
     * Not cached, so each call sees whichever engine MediaManager holds at that moment, including
     * null. Callers fetch it twice, once for the null check and once for the call.
     */
    private MediaEngine getEventSink() {
        // Get media engine through Media Manager
        return MediaManager.getInstance().getMediaVideo();
    }

    @Override
    public long getUid() {
        return UserInfoHolder.getUid();
    }

    @Override
    public long getTopSid() {
        // Read from the channel info at call time, so the value follows channel switches.
        return ChannelWrapper.getInstance().getChannelInfo().getTopSid();
    }

    @Override
    public long getSubSid() {
        return ChannelWrapper.getInstance().getChannelInfo().getSubSid();
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public boolean isLibraryLoaded() {
        return MediaLibLoader.isLibraryLoaded();
    }

    @Override
    public int getConfig(int id) {
        // With no engine every id reads as 0, whatever value the engine would hold.
        return getEventSink() != null ? getEventSink().getConfig(id) : 0;
    }

    @Override
    public void setConfigs(int configType, Map<Integer, Integer> configs) {
        // Configs sent while no engine exists are dropped, not queued, so an engine created later
        // never receives them.
        if (getEventSink() != null) {
            getEventSink().setConfigs(configType, configs);
        }
    }

    @Override
    public void notifyHardwareCodecConfigured(boolean enableHravc, boolean enableHwc, boolean smear, boolean play_back) {
        if (getEventSink() != null) {
            // The four flags go to notifyFlags in the order they are received.
            getEventSink().notifyFlags(enableHravc, enableHwc, smear, play_back);
        }
    }

    @Override
    public void onCoefficientOfVariationOfRenderInterval(long stickyId, long subSid,
            long macAddress, double coeffOfVar) {
        // The render-interval statistics reach the engine under the name onRenderIntervalStats.
        if (getEventSink() != null) {
            getEventSink()
                    .onRenderIntervalStats(stickyId, subSid, macAddress,
                            coeffOfVar);
        }
    }

    @Override
    public void onViewPlayEventNotify(long stickyId, long topSid, int hardwareLevel,
            long lastWatchTime) {
        if (getEventSink() != null) {
            getEventSink().onViewPlayEventNotify(stickyId, topSid, hardwareLevel, lastWatchTime);
        }
    }

    @Override
    public void onVideoRenderNotify(ArrayList<VideoRenderNotify> listParam) {
        if (getEventSink() != null) {
            getEventSink().onVideoRenderNotify(listParam);
        }
    }

    @Override
    public void onFirstFrameRenderNotify(long stickyId, long topSid, long subSid, long firstFrameMillisecond, int playType) {
        if (getEventSink() != null) {
            // The first-frame time and play type go to notifyStats unchanged; with no engine the
            // report is lost.
            getEventSink().notifyStats(stickyId, topSid, subSid, firstFrameMillisecond, playType);
        }
    }

    /**
     * The three HWCodecConfig methods call HwCodecConfig statics directly and work with or without
     * an engine.
     */
    @Override
    public Context HWCodecConfigGetmCtx() {
        return HwCodecConfig.getContext();
    }

    @Override
    public void HWCodecConfigSetRunTimeStamp(String streamFmt, long runTimes) {
        HwCodecConfig.setRunTimeStamp(streamFmt, runTimes);
    }

    @Override
    public boolean HWCodecConfigGetIsRooted() {
        return HwCodecConfig.isRooted();
    }

    @Override
    public void onFirstFrameSeeNotify(long stickyId, long topSid, long subSid) {
        if (getEventSink() != null) {
            // The three ids go to notifyTripleLong in the order they are received.
            getEventSink().notifyTripleLong(stickyId, topSid, subSid);
        }
    }

    @Override
    public void onHardwareDecodeErrorNotify(long ssrc, long errorTime, int errorTimes) {
        if (getEventSink() != null) {
            // The ssrc, error time and error count go to notifySid in the order they are received.
            getEventSink().notifySid(ssrc, errorTime, errorTimes);
        }
    }
}
