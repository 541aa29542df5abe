/*
 * Integer result codes that UpdateManager passes to UpdateListener.onError, separating check,
 * download and missing-info failures.
 */
package com.duowan.yytvmain.update;

public class UpdateCode {
    public static int CODE_OK = 0;
    public static int CODE_CHECK_FAILED = 1;    //校验失败
    public static int CODE_DOWNLOAD_FAILED = 2; //下载失败
    public static int CODE_NO_APK_INFO = 3; //无更新信息
}
