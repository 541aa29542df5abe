/*
 * Base for live players that keeps three listener lists (viewer, player and QoS event handlers)
 * and lets subclasses walk each list with a visitor under the same lock that add and remove take.
 * It also turns MediaEvent subscribe, video stream and audio stream status codes into readable
 * names for logs or callbacks.
 */
package com.yy.yylivekit.audience;

import android.util.SparseArray;

import com.norletix.video.MediaEvent;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public abstract class AbsLivePlayer implements ILivePlayer {

    /**
     * Each handler list is guarded by synchronizing on the list object itself, and every adder,
     * remover and iterate helper below takes that same lock.
     */
    protected final List<ILivePlayer.PlayerEventHandler> playerEventHandlers = new ArrayList<ILivePlayer.PlayerEventHandler>();

    /**
     * A null handler fails the JUnit assertion, and the method returns 0 in every other case.
     * Duplicates are kept, so a handler added twice is visited twice, and a remove drops only the
     * first match.
     */
    public int addViewerEventHandler(ILivePlayer.ViewerEventHandler eventHandler) {
        Assert.assertNotNull(eventHandler);
        synchronized (viewerEventHandlers) {
            viewerEventHandlers.add(eventHandler);
        }
        return 0;
    }

    public int removeViewerEventHandler(ILivePlayer.ViewerEventHandler eventHandler) {
        Assert.assertNotNull(eventHandler);
        synchronized (viewerEventHandlers) {
            viewerEventHandlers.remove(eventHandler);
        }
        return 0;
    }

    protected final List<ViewerEventHandler> viewerEventHandlers              = new ArrayList<ViewerEventHandler>();

    public int addPlayerEventHandler(PlayerEventHandler eventHandler) {
        Assert.assertNotNull(eventHandler);
        synchronized (playerEventHandlers) {
            playerEventHandlers.add(eventHandler);
        }
        return 0;
    }

    public int removePlayerEventHandler(PlayerEventHandler eventHandler) {
        Assert.assertNotNull(eventHandler);
        synchronized (playerEventHandlers) {
            playerEventHandlers.remove(eventHandler);
        }
        return 0;
    }

    protected final List<QosEventHandler> qosEventHandlers                = new ArrayList<QosEventHandler>();

    /**
     * Works the same way as the other adders but returns nothing.
     */
    public void addQosEventHandler(QosEventHandler eventHandler) {
        Assert.assertNotNull(eventHandler);
        synchronized (qosEventHandlers) {
            qosEventHandlers.add(eventHandler);
        }
    }

    public void removeQosEventHandler(QosEventHandler eventHandler) {
        Assert.assertNotNull(eventHandler);
        synchronized (qosEventHandlers) {
            qosEventHandlers.remove(eventHandler);
        }
    }

    /**
     * The visitor runs while the list lock is held, so a concurrent add or remove waits until the
     * whole walk has finished.
     */
    protected void iterateViewerEventHandlers(CollectionUtils.Visitor<ViewerEventHandler> visitor) {
        synchronized (viewerEventHandlers) {
            CollectionUtils.iterate(viewerEventHandlers, visitor);
        }
    }

    protected void iterateQosEventHandlers(CollectionUtils.Visitor<QosEventHandler> visitor) {
        synchronized (qosEventHandlers) {
            CollectionUtils.iterate(qosEventHandlers, visitor);
        }
    }

    protected void iteratePlayerEventHandlers(CollectionUtils.Visitor<PlayerEventHandler> visitor) {
        synchronized (playerEventHandlers) {
            CollectionUtils.iterate(playerEventHandlers, visitor);
        }
    }

    /**
     * Builds a new SparseArray on every call and looks up the code in it. Any code other than the
     * four subscribe statuses gives null.
     */
    protected String subscribeStatus(int enumId) {
        String name = new SparseArray<String>() {{
            put(MediaEvent.SubscribeStatus.SUCCESS, "Success");
            put(MediaEvent.SubscribeStatus.ERROR, "Error");
            put(MediaEvent.SubscribeStatus.FAILED, "Failed");
            put(MediaEvent.SubscribeStatus.CANCEL, "Cancel");
        }}.get(enumId);

        return name;
    }

    /**
     * Uses the same lookup for the three video stream states, and unknown codes give null.
     */
    protected String videoStreamStatus(int enumId) {
        String name = new SparseArray<String>() {{
            put(MediaEvent.StreamStatus.ARRIVE, "Arrive");
            put(MediaEvent.StreamStatus.START, "Start");
            put(MediaEvent.StreamStatus.STOP, "Stop");
        }}.get(enumId);

        return name;
    }

    /**
     * Uses the same lookup for the two audio stream states, with upper-case labels.
     */
    protected String audioStreamStatus(int enumId) {
        String name = new SparseArray<String>() {{
            put(MediaEvent.AudioStreamStatus.START, "START");
            put(MediaEvent.AudioStreamStatus.STOP, "STOP");
        }}.get(enumId);

        return name;
    }
}
