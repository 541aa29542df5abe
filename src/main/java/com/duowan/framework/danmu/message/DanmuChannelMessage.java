/*
 * Danmu subclass of ChannelMessage that adds no fields; its two constructors pass straight to the
 * matching ChannelMessage constructors.
 */
package com.duowan.framework.danmu.message;

import com.duowan.framework.utils.DontProguardClass;

@DontProguardClass
public class DanmuChannelMessage extends ChannelMessage {

    //constructors
    public DanmuChannelMessage() {
        super();
    }

    public DanmuChannelMessage(DanmuChannelMessage msg) {
        super(msg);
    }
}
