package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.impl;

public class LongBitUtils {

    /**
     * 把 base 左移 (32 + value 的低 32 位) 位，移位位数按 Java 规则对 64 取模
     * @param base 被移位的数
     * @param value 只取低32位，其他部分丢弃
     * @return 移位后的值
     */
    public static long shiftLeftByLow32(long base, long value) {
        long low32BitValue = 0xFFFFFFFFL & value;
        // Java uses only the low six bits of the shift count. A value of 40 shifts by 72 mod 64,
        // which is 8.
        return  base << ((int)(32 + low32BitValue));
    }

}
