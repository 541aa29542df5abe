/*
 * Draws every item of a DanmuList on each pass, then either advances the item or removes it from
 * the list and releases its bitmap. Items that are still updating are counted in a single reused
 * RenderResult. That result is reset at the start of each call and returned by reference, so a
 * caller that keeps it sees it overwritten by the next render.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.renderer.impl;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.DanmuItem;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DanmuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DrawContext;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.config.RenderConfig;
import com.duowan.framework.danmu.basicgunview.danmucanvas.renderer.BaseRenderer;
import com.duowan.framework.danmu.basicgunview.danmucanvas.renderer.Renderer;
import com.duowan.framework.danmu.basicgunview.danmucanvas.utils.BitmapPool;

import java.util.Iterator;

/**
 * 弹幕渲染器（负责渲染弹幕）
 */
public class DanmuRenderer extends BaseRenderer {
    public static final String TAG = "DanMuDanmakuRenderer";

    private Renderer.RenderListener listener;//监听器
    private final Renderer.RenderResult result = new Renderer.RenderResult();//渲染结果数据


    private final RenderConfig config;

    public DanmuRenderer(RenderConfig config) {
        this.config = config;
    }

    public void drawItem(DanmuItem item, DrawContext context, float left, float right) {
        item.draw(context, item.getClip(), item.getPaint(context.getCanvas()), left, right);
    }


    @Override
    public Renderer.RenderResult render(DrawContext context, DanmuList danmuList, long deltaTime) {
        result.reset();
        Iterator<DanmuItem> iterator = danmuList.items().iterator();
        //更新仍在显示的弹幕，移除已结束的弹幕
        while (iterator.hasNext()) {
            DanmuItem item = iterator.next();
            // Each item is drawn before its state is checked, so an item removed in this pass
            // still appears in this frame; the config width and height go in as drawItem's left
            // and right.
            drawItem(item, context, config.getWidth(), config.getHeight());
            // An item stays only if it is unfinished and can update; failing either check removes
            // it.
            if (!item.isFinished() && item.canUpdate()) {
                item.update(context);
                result.addCount(1);
            } else {
                // 清除弹幕渲染状态
                item.setRendered(false);
                // 移除已结束的弹幕
                iterator.remove();
                // A poolIndex of -1 marks a bitmap outside the pool. A pooled slot is only marked
                // free for reuse, while any other bitmap is recycled and the field is cleared.
                if (item.poolIndex != -1) {
                    BitmapPool.getInstance().markFree(item.poolIndex);
                } else {
                    // 回收不在池中的Bitmap
                    if (item.bitmap != null) {
                        item.bitmap.recycle();
                        item.bitmap = null;
                    }
                }
            }

        }

        // Also true for an empty list, since count stays 0.
        result.finished = result.count == 0;
        return result;
    }

    @Override
    public void setListener(Renderer.RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void setPaused(boolean paused) {

    }
}
