/*
 * Carries the same strategy bit constants and fields as DynamicAuth. Here the title and prompt
 * fields start as null rather than an empty string.
 */
package com.duowan.datacore.sdkwrapper.login;

public class NextVerify {
    // strategy bit flags
    public static int STRATEGY_NONE = 0x00;
    public static int STRATEGY_BIT_1 = 0x01;
    public static int STRATEGY_BIT_2 = 0x02;
    public static int STRATEGY_BIT_4 = 0x04;
    public static int STRATEGY_BIT_8 = 0x08;
    public static int STRATEGY_BIT_32 = 0x20;

    public int strategy;
    public String selectTitle;
    public String promptTitle;
    public String promptContent;
    public String data;
    public int dataType;

    /**
     * Prints only strategy; the titles, prompt content, data and data type are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "NextVerify{" +
                "strategy=" + strategy +
                '}';
    }
}
