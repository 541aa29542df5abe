package com.duowan.datacore.danmu;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.yy.com.ylog.YLog;

public class ChannelLinkParser {

  public static final String UID_LINK_REGEX = "(((?i)yy)://(\\d+))";
  public static final String PD_LINK_REGEX = "((((?i)yy)://pd-)((\\[([^\\].]+)\\])|(\\w+))(/\\[([^\\]]+)\\])?)";

  public static final Pattern UID_LINK_PATTERN = Pattern.compile(UID_LINK_REGEX, Pattern.CASE_INSENSITIVE);

  public static final Pattern PD_LINK_PATTERN =
      Pattern.compile(PD_LINK_REGEX, Pattern.CASE_INSENSITIVE);

  public static boolean hasPdLink(CharSequence str) {
    if (str == null) {
      return false;
    }
    str = toPdLinks(str);
    return PD_LINK_PATTERN.matcher(str).find();
  }

  /**
   * Rewrites "yy://&lt;digits&gt;" links into the "yy://pd-" form.
   */
  public static CharSequence toPdLinks(CharSequence str) {
    CharSequence result = str;
    Matcher matcher = UID_LINK_PATTERN.matcher(str);
    while (matcher.find()) {
      try {
        CharSequence cs = str.subSequence(matcher.start(), matcher.end());
        CharSequence prefix = cs.subSequence(0, 2);
        String repl = cs.toString()
            .replace(prefix, "yy")
            .toString()
            .replace("yy://", "yy://pd-");
        // A converted link no longer matches the digit pattern, so each replaceFirst hits the next
        // unconverted link. The loop runs once per link in the input.
        result = UID_LINK_PATTERN.matcher(result).replaceFirst(repl);
      } catch (Throwable ex) {
        YLog.error("[ChannelAirTicketParser]", "[parseCompleteFormatMsg] error! " + ex);
      }
    }
    return result;
  }

  public static String replacePdLinks(String str, String replacement) {
    CharSequence result = toPdLinks(str);
    // The replacement is read as a regex replacement string, so "$" and "\" in it are special.
    // Surrounding whitespace is trimmed from the result.
    String r = PD_LINK_PATTERN.matcher(result).replaceAll(replacement);
    return r.trim();
  }

  public static String applyStyle(String text, String style) {
    Matcher matcher = UID_LINK_PATTERN.matcher(text);
    CharSequence result = text;
    while (matcher.find()) {
      try {
        result = UID_LINK_PATTERN.matcher(result).replaceFirst(style);
      } catch (Throwable ex) {
        YLog.error("[ChannelAirTicketParser]", "[styleMatcher] error! " + ex);
      }
    }

    try {
      Matcher normal = PD_LINK_PATTERN.matcher(result.toString());
      // Replaces one link per pass. The number of passes is capped by the links found in the text
      // as it was after the first loop.
      while (!TextUtils.isEmpty(result) && normal.find()) {
        result = PD_LINK_PATTERN.matcher(result).replaceFirst(style);
      }
    } catch (Throwable ex) {
      YLog.error("[ChannelAirTicketParser]", "[styleNormalMatcher] error! " + ex);
    }

    return result.toString();
  }
}
