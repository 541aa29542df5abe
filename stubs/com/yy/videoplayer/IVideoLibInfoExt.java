// Stand-in for the video player's host interface (com.yy.videoplayer.IVideoLibInfoExt): what the
// player asks of, and reports to, the app (VideoLibInfoImpl implements it).
package com.yy.videoplayer;

import android.content.Context;

import com.yy.videoplayer.render.VideoRenderNotify;

import java.util.ArrayList;
import java.util.Map;

public interface IVideoLibInfoExt {

    long getUid();

    long getTopSid();

    long getSubSid();

    String getPackageName();

    boolean isLibraryLoaded();

    int getConfig(int id);

    void setConfigs(int configType, Map<Integer, Integer> configs);

    void notifyHardwareCodecConfigured(boolean enableHravc, boolean enableHwc, boolean smear, boolean playBack);

    void onCoefficientOfVariationOfRenderInterval(long stickyId, long subSid, long macAddress, double coeffOfVar);

    void onViewPlayEventNotify(long stickyId, long topSid, int hardwareLevel, long lastWatchTime);

    void onVideoRenderNotify(ArrayList<VideoRenderNotify> listParam);

    void onFirstFrameRenderNotify(long stickyId, long topSid, long subSid, long firstFrameMillisecond, int playType);

    Context HWCodecConfigGetmCtx();

    void HWCodecConfigSetRunTimeStamp(String streamFmt, long runTimes);

    boolean HWCodecConfigGetIsRooted();

    void onFirstFrameSeeNotify(long stickyId, long topSid, long subSid);

    void onHardwareDecodeErrorNotify(long ssrc, long errorTime, int errorTimes);
}
