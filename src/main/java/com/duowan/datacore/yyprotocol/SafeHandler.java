/*
 * Handler whose dispatchMessage catches every Exception and Error thrown while handling a message
 * and logs it, so a failing callback or handleMessage does not propagate out of the looper's
 * dispatch loop and later messages still run.
 */
package com.duowan.datacore.yyprotocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tv.yy.com.ylog.YLog;

public class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public SafeHandler(Callback callback) {
        super(callback);
    }

    public SafeHandler() {
    }
    @Override
    public void dispatchMessage(Message msg){
        try{
            super.dispatchMessage(msg);
        }catch(Exception e){
            YLog.error(e.getMessage(), e);
        }catch (Error e){
            YLog.error(e.getMessage(), e);
        }
    }
}
