/*
 * Serializable biz and subBiz pair that LivingActivity reads from an intent extra and stores in
 * LivingModel.
 */
package com.duowan.yytvmain.ui.live;

import java.io.Serializable;

public class LivingEntranceParam implements Serializable {
    public String biz;
    public String subBiz;

    @Override
    public String toString() {
        return "LivingEntranceParam:{" +
                "biz=" + biz +
                ", subBiz=" + subBiz +
                '}';
    }
}
