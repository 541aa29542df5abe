package com.duowan.datacore.yyprotocol.v2;

/*
 * The listener of svc event posted
 */
public interface SvcEventListener {
    // channel event define
    public static final int CHANNEL_EVENT_0 = 0;
    public static final int CHANNEL_EVENT_1 = 1;
    public static final int CHANNEL_EVENT_2 = 2;
    public static final int CHANNEL_EVENT_3 = 3;
    public static final int CHANNEL_EVENT_4 = 4;
    public static final int CHANNEL_EVENT_5 = 5;
    
    /*
     * SvcData with version and the complete package
     */
    public void onSvcData(int channelId, byte[] data);
    
    /*
     * Channel state changed
     */
    public void onSvcChannelState(int state);
    
    /*
     * Other event posted
     */
    public void onSvcEvent(String event);
}
