package com.duowan.framework.danmu.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.duowan.framework.danmu.message.ChannelMessage;

/**
 *
 * 活动勋章
 */
public class ActMedalInfo {

    /**
     * Both medal size constants are raw ints with no unit conversion applied in this class.
     */
    public static final int MEDAL_WIDTH = 140;
    public static final int MEDAL_HEIGHT = 40;
    public static boolean enabled = false;

    public String level = "";
    public String url = "";
    public int index = 0;

    public ActMedalInfo(String level, String url) {
        this.level = level;
        this.url = url;
    }

    public SpannableStringBuilder obtainSpannable(Context context,
                                                  ChannelMessage msg,
                                                  SpannableStringBuilder spannableStringBuilder,
                                                  int spanPos,
                                                  int width,
                                                  int height
    ) {
        // No medal span is added here. Returns the given builder unchanged, or a new one from
        // msg.content when it is null, so msg may be null only when a builder is passed.
        return spannableStringBuilder == null?new SpannableStringBuilder(msg.content):spannableStringBuilder;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ActMedalInfo{ ").append("level: ").append(level).append(", url: ").append(url).append("}");
        return stringBuilder.toString();
    }
}
