package com.duowan.datacore.sdkwrapper.common;

/**
 * One channel's entry in a ChannelMap (sid to its fetch result). Nothing reads its contents.
 */
public class FetchResult {
}
