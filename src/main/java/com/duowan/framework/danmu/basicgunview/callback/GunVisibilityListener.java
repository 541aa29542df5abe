/*
 * Callback receiving a map of integer keys to visibility flags on each change.
 */
package com.duowan.framework.danmu.basicgunview.callback;

import java.util.HashMap;

public interface  GunVisibilityListener {
    void onVisibilityChanged(HashMap<Integer, Boolean> hashMap);
}
