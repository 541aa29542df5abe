/*
 * Declares int flag constants from 0x00 to 0x20. Each non-zero value sets one distinct bit, so the
 * values can be combined with bitwise OR and tested with AND.
 */
package com.duowan.datacore.sdkwrapper.login;

/**
 * Login flag bits.
 */
public interface LoginFlags {
    int FLAG_NONE = 0x00;

    int FLAG_BIT_1 = 0x01;

    int FLAG_BIT_2 = 0x02;

    int FLAG_BIT_4 = 0x04;

    int FLAG_BIT_8 = 0x08;

    int FLAG_BIT_16 = 0x10;

    int FLAG_BIT_32 = 0x20;
}
