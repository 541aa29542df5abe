package com.duowan.framework.danmu.basicgunview;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.framework.danmu.basicgunview.callback.GunNewPower;
import com.duowan.framework.danmu.basicgunview.callback.GunPowerListener;
import com.duowan.framework.danmu.basicgunview.callback.GunVisibilityListener;

import java.util.HashMap;

/**
 * View that scrolls gifts in rows and owns a render thread. release ends that thread and reset
 * restarts it.
 */
public interface BasicGunView {

    /**
     * 添加滚动礼物
     *
     * @param powerup 滚动礼物
     * @param rowm 需要显示滚动礼物的行数
     */
    void addDanMu(GunNewPower powerup, int rowm);

    void attachTo(ViewGroup viewGroup, RelativeLayout.LayoutParams layoutParams);

    void removeFrom(ViewGroup viewGroup);

    /**
     * 渲染线程退出
     */
    void release();

    /**
     * 渲染线程重启
     */
    void reset();

    void onPause();

    void onResume();

    /**
     * 弹幕停止，渲染线程停止，并清空弹幕数据
     */
    void removeDanMu(GunVisibilityListener zan);

    void setSpeed(float speed);


    /**
     * 添加点击效果监听
     */
    void setOnClickListener(GunPowerListener updateListener);

    /**
     * 设置滚动礼物的显隐性（Android的一套逻辑）
     *
     * @param visibility 礼物可见性
     */
    void setVisibility(int visibility);

    /**
     * 该滚动视图显示几行滚动礼物
     */
    void setLines(int lines);

    /**
     * @return 该滚动视图显示几行滚动礼物
     */
    int getLines();

    /**
     * 获取指定滚动礼物行的层级
     * @return Map<弹幕显示行, 该行弹幕对应层级>
     */
    HashMap<Integer, Integer> getLevelMap();

    /**
     * 调整滚动礼物大小
     *
     * @param width 滚动礼物宽
     * @param height 滚动礼物高
     */
    void setSize(int width,int height);

    /**
     * 调整滚动礼物行间距
     *
     * @param size 滚动礼物行间距
     */
    void setLineSpace(int size);

    void setScreenWidth(float screenWidth);

    /**
     * 传递渲染间隔
     *
     * @param minute 渲染时间
     */
    void setDrawTime(int minute);

    /**
     * 用来设置滚动礼物的不透明度。
     */
    void setDanMuAlpha(int alpha);

    /**
     * 滚动视图是否在动画
     */
    boolean isRunning();

    void show();

}
