/*
 * Turns the stream list of one LiveInfo into Handler messages tagged with the broadcaster's uid: a
 * 106 message with the code rate of each video quality, and a 107 message with the code rate of
 * the subscribed stream at its current quality. Both methods share the LiveInfo and Handler set at
 * construction.
 */
package com.yy.yylivekit.audience;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.LiveKitMsg;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoQuality;

import java.util.Iterator;

class CodeRateHandler {

    private Handler msgHandler;
    private LiveInfo liveInfo;

    public CodeRateHandler(LiveInfo liveInfo, Handler msgHandler) {
        this.liveInfo = liveInfo;
        this.msgHandler = msgHandler;
    }

    public void sendVideoCodeRateInfo() {
        //send VideoCodeRateInfo
        SparseArray<Integer> videoCodeRates = new SparseArray<>();

        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.video != null) {
                // Keyed by the quality's ordinal, so when two streams share a quality the later
                // one in the list overwrites the earlier rate.
                videoCodeRates.put(streamInfo.video.quality().ordinal(), streamInfo.video.codeRate);
            }
        }
        Message codeRateMsg = new Message();
        codeRateMsg.what = 106;
        codeRateMsg.obj = new LiveKitMsg.VideoCodeRateInfo(liveInfo.uid, videoCodeRates);
        // The message is queued on the handler's looper, so receivers read the array later, not
        // during this call.
        msgHandler.sendMessage(codeRateMsg);
    }

    public void sendVideoCodeRateChange(String subscribedStreamName, VideoQuality currentVideoQuality) {
        boolean needPostVideoCodeRateChange = false;
        Integer codeRate = null;
        Iterator<StreamInfo> itl = liveInfo.streamInfoList.iterator();
        while (itl.hasNext()) {
            StreamInfo streamInfo = itl.next();
            // Calling equals on the stream's own name means a null subscribedStreamName simply
            // matches nothing.
            if (streamInfo.video != null && streamInfo.video.streamName.equals(subscribedStreamName)) {
                //subscribed stream
                if (streamInfo.video.quality().equals(currentVideoQuality)) {
                    codeRate = new Integer(streamInfo.video.codeRate);
                    needPostVideoCodeRateChange = true;
                    // Stops at the first matching stream with the current quality, so its code rate
                    // is the one reported.
                    break;
                }
            }
        }
        // Nothing is posted when no stream matches or no match has the current quality.
        if (needPostVideoCodeRateChange) {
            Message mcsg = new Message();
            mcsg.what = 107;
            mcsg.obj = new LiveKitMsg.VideoCodeRateChange(liveInfo.uid, codeRate, currentVideoQuality);
            msgHandler.sendMessage(mcsg);
        }
    }

}
