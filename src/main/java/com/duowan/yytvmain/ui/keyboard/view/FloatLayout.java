/*
 * Implements a draggable floating panel of six image buttons that inject D-pad and menu key
 * events. Every button sends its touches to onTouch, which times each press: a release within 200
 * ms counts as a click and is turned into a key code by onButtonClick. A move beyond 3 px on both
 * axes drags the window instead. Touches on the layout's own area go through onTouchEvent, which
 * drags the same way. Both paths share downX/downY and the layoutParams given by setParams, which
 * must be called before any drag. Moves call windowManager.updateViewLayout, so the layout must
 * already be added to that window manager.
 */
package com.duowan.yytvmain.ui.keyboard.view;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.yytvmain.R;

import java.util.ArrayList;
import java.util.List;

//悬浮按键面板：每个按钮单独处理触摸事件，点击时发送对应的按键，拖动时移动悬浮窗
public class FloatLayout extends FrameLayout implements View.OnTouchListener {
    public static final String TAG = "FloatLayout";
    private float downX, downY;
    private WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;
    private long downTime, upTime;
    /**
     * The list order only drives listener setup; the key each button sends is chosen by view id in
     * onButtonClick.
     */
    private List<ImageView> buttons = new ArrayList<>();
    private Context context;

    @SuppressLint("ServiceCast")
    public FloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.layout_float_keyboard, this);
        buttons.add((ImageView) findViewById(R.id.float_id));
        buttons.add((ImageView) findViewById(R.id.float_id2));
        buttons.add((ImageView) findViewById(R.id.float_id3));
        buttons.add((ImageView) findViewById(R.id.float_id4));
        buttons.add((ImageView) findViewById(R.id.float_id5));
        buttons.add((ImageView) findViewById(R.id.float_id6));
        for (ImageView imageView : buttons) {
            //给每个悬浮窗按钮添加事件监听
            imageView.setOnTouchListener(this);
        }

    }

    public FloatLayout(@NonNull Context context) {
        this(context, null);
        // Only this constructor stores the context field; the two-argument constructor leaves it
        // null.
        this.context = context;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void onButtonClick(View view){
        // An id not listed here matches no case, so no key is sent.
        switch(view.getId()){
            case R.id.float_id:
                sendKey(KeyEvent.KEYCODE_DPAD_CENTER);
                break;
            case R.id.float_id2:
                sendKey(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case R.id.float_id3:
                sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case R.id.float_id4:
                sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case R.id.float_id5:
                sendKey(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case R.id.float_id6:
                sendKey(KeyEvent.KEYCODE_MENU);
                break;
        }
    }

    /**
     * One Instrumentation instance serves every sendKey call. Each call starts a new thread
     * because sendKeyDownUpSync waits for the event to be processed, and that wait would otherwise
     * block the touch handler.
     */
    Instrumentation instrumentation = new Instrumentation();
    public void sendKey(final int keyCode){
        new Thread(new Runnable() {
            public void run() {
                instrumentation.sendKeyDownUpSync(keyCode);
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 绝对坐标
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取按下的坐标
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag needs both axes to move more than 3 px. For example, a press at (10,10)
                // moved to (20,12) gives dx=10 and dy=2, so the window stays put.
                float currentFX = event.getX();
                float currentFY = event.getY();
                // 容许3个像素的误差
                if ((Math.abs(downX - currentFX) > 3 && Math.abs(downY - currentFY) > 3)) {
                    // 更新浮动窗口位置参数
                    layoutParams.x = (int) (rawX - downX);
                    // Subtracting the local press point keeps that point under the finger. A press
                    // at local (30,40) with the finger at raw (500,600) puts the window at
                    // (470,560).
                    layoutParams.y = (int) (rawY - downY);
                    windowManager.updateViewLayout(this, layoutParams); // 刷新显示
                    return false; // 返回false，继续把事件向后分发
                }
                break;
        }
        // Returning true on ACTION_DOWN keeps the later MOVE and UP events coming to this layout.
        return true; // 处理事件
    }

    // 设置悬浮窗布局参数
    public void setParams(WindowManager.LayoutParams mParams) {
        this.layoutParams = mParams;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //触摸悬浮窗自身获取绝对坐标
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        new StringBuilder("事件触发的绝对位置 x : ").append(rawX).append(",  y : ").append(rawY);
        switch (motionEvent.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                //获取按下时候的时间
                downTime = System.currentTimeMillis();
                // 获取按下的坐标
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                //标记Imageview的状态为按下，位图会发生变化
                view.setPressed(true);
                //按下不进行拖动的操作
                break;

            //当手指抬起时
            case MotionEvent.ACTION_UP:
                //抬起时候记录其中的值
                upTime = System.currentTimeMillis();
                //抬起时候和按下时相差不超过200毫秒，视为点击事件
                if (upTime - downTime <= 200.0) {
                    // Only elapsed time is checked, not distance. A press at 1000 ms released at
                    // 1180 ms sends a key even if it was dragged, while a release at 1250 ms sends
                    // nothing.
                    onButtonClick(view);
                }
                //抬起的时候标记Imageview的状态恢复为原始状态，位图会发生变化
                view.setPressed(false);
                break;

            //当拖动的时候
            case MotionEvent.ACTION_MOVE:
                // 获取当前的坐标
                float currentFX = motionEvent.getX();
                float currentFY = motionEvent.getY();
                // 按钮在布局中的位置
                float left = view.getX();
                // downX/downY are relative to the button, so the button's offset inside the layout
                // is also subtracted. With the button at left 100, a press at local x 20 and raw x
                // 600 give window x = 600 - 20 - 100 = 480.
                float top = view.getY();
                //容许3个像素的误差，判断是点击还是拖动
                if ((Math.abs(downX - currentFX) > 3 && Math.abs(downY - currentFY) > 3)) {
                    // 更新浮动窗口位置参数
                    layoutParams.x = (int) (rawX - downX - left);
                    layoutParams.y = (int) (rawY - downY - top);
                    windowManager.updateViewLayout(this, layoutParams); // 刷新显示
                }
                break;
        }
        // Returning true for every action, DOWN included, keeps the rest of each gesture flowing
        // to this listener.
        return true;
    }


}
