/*
 * Matches a key against two string sets, encoder names and models, so contains is true if either
 * set holds it. Both sets must be non-null.
 */
package com.yy.yylivekit.model;

import java.util.Set;

public class HardwareEncodeBlacklist {

    private final Set<String> encoders; // 存在问题的编码器名字
    private final Set<String> models; // 黑名单

    public HardwareEncodeBlacklist(Set<String> encoders, Set<String> models) {
        this.encoders = encoders;
        this.models = models;
    }

    public boolean contains(String key) {
        return encoders.contains(key) || models.contains(key);
    }
}
