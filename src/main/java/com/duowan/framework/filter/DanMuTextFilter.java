/*
 * Detects or masks sensitive words in danmu text. getWords loads the list once under the class
 * lock, and hasFilterWord and filterText then scan every word by plain substring match.
 */
package com.duowan.framework.filter;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.AssetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 弹幕敏感词过滤。词表取自 assets/danmu_filter_words.txt(UTF-8, 每行一个词, 空行忽略),
 * 第一次使用时读入; 没有该文件时词表为空。
 */
public class DanMuTextFilter {

    private static final String WORDS_ASSET = "danmu_filter_words.txt";

    private static List<String> words;

    private static synchronized List<String> getWords() {
        // The list is built once per process and an empty result is cached too, so a missing file
        // is never looked for again.
        if (words == null) {
            List<String> list = new ArrayList<>();
            String text = "";
            try {
                String[] assets = BasicConfig.getInstance().getContext().getAssets().list("");
                // Listing the asset root first avoids an open failure for a missing file. Without
                // the file, text stays empty.
                if (assets != null && Arrays.asList(assets).contains(WORDS_ASSET)) {
                    text = AssetUtils.readAsset(BasicConfig.getInstance().getContext().getAssets(), WORDS_ASSET, "UTF-8");
                }
            } catch (IOException e) {
                text = "";
            }
            // trim also removes a trailing carriage return, so CRLF files work. Empty text splits
            // into one empty line, which is skipped.
            for (String line : text.split("\n")) {
                String word = line.trim();
                if (word.length() > 0) {
                    list.add(word);
                }
            }
            words = list;
        }
        return words;
    }

    public static boolean hasFilterWord(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (String word : getWords()) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 每个敏感词替换为同样长度的 *。
     */
    public static String filterText(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (String word : getWords()) {
            // Words apply in list order and each pass changes the text. With words ab then bc, the
            // text abc becomes **c, and bc no longer matches.
            if (result.contains(word)) {
                StringBuilder mask = new StringBuilder(word.length());
                for (int i = 0; i < word.length(); i++) {
                    mask.append('*');
                }
                result = result.replace(word, mask.toString());
            }
        }
        return result;
    }
}
