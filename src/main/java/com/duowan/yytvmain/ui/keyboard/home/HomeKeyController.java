/*
 * Shows a floating key panel and reacts to show and hide callbacks. Building the controller
 * registers it as the listener on the FloatActionController singleton, registers a
 * HomeWatcherReceiver for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts on the given context, and shows
 * the window. Later show callbacks attach the float view and hide callbacks remove it immediately,
 * while release() hides it through FloatWindowManager.
 */
package com.duowan.yytvmain.ui.keyboard.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.duowan.yytvmain.ui.keyboard.FloatActionController;
import com.duowan.yytvmain.ui.keyboard.FloatActionListener;
import com.duowan.yytvmain.ui.keyboard.FloatWindowManager;
import com.duowan.yytvmain.ui.keyboard.receiver.HomeWatcherReceiver;

public class HomeKeyController implements FloatActionListener {

    private Context context;

    private HomeWatcherReceiver homeWatcherReceiver;

    public HomeKeyController(Context context){
        this.context = context;
        // The window is shown as soon as the controller is built: register() shows it.
        register();
    }

    public void register() {
        FloatActionController.getInstance().setListener(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is created inline and kept in homeWatcherReceiver, so the same instance is
        // available for later use with this context.
        context.registerReceiver(homeWatcherReceiver = new HomeWatcherReceiver(), intentFilter);
        startKeyboardService();
    }


    /**
     * 隐藏自定义按键悬浮窗
     */
    public void release(){
        FloatWindowManager.hide();
    }

    /**
     * 显示自定义按键悬浮窗
     */
    private void startKeyboardService(){
        FloatWindowManager.show(context);
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onFloatShow() {
        // Called back through FloatActionController after register() has set this object as its
        // listener.
        FloatWindowManager.attachFloatView();
    }

    @Override
    public void onFloatHide() {
        FloatWindowManager.removeImmediately();
    }
}
