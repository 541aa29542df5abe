// Stand-in for the media SDK's parameter types (com.duowan.mobile.mediaproxy.MediaInvoke), passed
// through MediaVideoImp to the channel session.
package com.duowan.mobile.mediaproxy;

public class MediaInvoke {

    public static class ChannelMetaData {
    }

    public static class LiveGroupInfo {
    }

    public static class LiveStreamInfo {
    }

    public static class VideoLayout {
    }
}
