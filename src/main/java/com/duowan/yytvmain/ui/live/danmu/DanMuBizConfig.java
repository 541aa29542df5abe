/*
 * Holds the danmu display settings as plain mutable fields: position, alpha and whether danmu is
 * shown. LiveDanMuComponent reads the instance it gets from LivingModel and applies each field to
 * its display.
 */
package com.duowan.yytvmain.ui.live.danmu;

import com.duowan.framework.danmu.basicgunview.DanMuPosition;

/**
 * ********************************************************************************************************************
 * Description:  
 * 
 * 保存弹幕的配置（位置，透明度与显示）
 * ********************************************************************************************************************
 */
public class DanMuBizConfig {

    public DanMuPosition position;

    public int alpha;

    public boolean isShow;

    public DanMuBizConfig() {
        reset();
    }

    /**
     * The constructor calls this too, so a new config and a reset one share the same defaults:
     * bottom position, alpha 100, shown.
     */
    public void reset() {
        position = DanMuPosition.BOTTOM;
        alpha = 100;
        isShow = true;
    }

    @Override
    public String toString() {
        return "DanMuBizConfig:{" +
                "mDanMuPosition=" + position +
                ", mDanMuAlpha=" + alpha +
                ", mIsDanMuShow=" + isShow +
                '}';
    }
}
