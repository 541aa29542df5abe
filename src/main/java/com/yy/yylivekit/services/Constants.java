/*
 * Numeric ids that the operations return as service and job numbers.
 */
package com.yy.yylivekit.services;

public class Constants {

    public static final int   StreamingService    = 9700;
    public static final int   StreamMgrMediaAudio = 1;
    public static final int   StreamMgrMediaVideo = 2;
}
