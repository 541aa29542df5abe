/*
 * Carries one user's field map. The constructor stores the caller's map itself and getFields
 * returns that same map, so changes made through either side are shared.
 */
package com.duowan.datacore.sdkwrapper.common;

import java.util.Map;

/**
 * One user of an IM user-info answer: field name (id, nick, sex, sign, custom_logo, ...) to its raw
 * value.
 */
public class UserInfoFields {
    private final Map<String, byte[]> fields;

    public UserInfoFields(Map<String, byte[]> fields) {
        this.fields = fields;
    }

    public Map<String, byte[]> getFields() {
        return fields;
    }
}
