/*
 * Turns the "tvIndex" entry in the shared BizRegistry on or off.
 */
package com.duowan.yytvmain.ui.live;

import com.duowan.yytvmain.ui.helper.biz.BizRegistry;

public class LivingTabUtil {

    public static void enableTvIndex() {
        BizRegistry.getInstance().enable("tvIndex");
    }

    public static void disableTvIndex() {
        BizRegistry.getInstance().disable("tvIndex");
    }
}
