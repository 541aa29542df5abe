/*
 * Sets the contract for a danmu renderer: render walks a DanmuList against a DrawContext and
 * returns a RenderResult, a RenderListener can be attached or cleared, and paused state is set
 * from outside. RenderResult is a mutable holder that is reset and refilled on each pass. ClipRect
 * keeps a width and height and writes them into a four-float array in one of two layouts.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.renderer;

import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.DanmuItem;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DanmuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DrawContext;

/**
 * 渲染器接口（定义数据渲染行为）
 */
public interface Renderer {
    /**
     * Three state codes 0, 1 and 2; nothing in this interface reads them.
     */
    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;
    int STATE_FINISHED = 2;

    // 渲染弹幕列表
    RenderResult render(DrawContext context, DanmuList list, long deltaTime);

    // 监听器管理
    void setListener(RenderListener listener);
    void clearListener();

    // 暂停状态控制
    void setPaused(boolean paused);

    // 渲染结果容器
    class RenderResult {
        public static final int NO_VALUE = -1; // 空状态常量

        public long startTime;
        public long endTime;
        public long elapsed;
        public long offset;
        public long duration;
        public long lastTime;
        public int flags;
        public int count;// 本次仍在更新的弹幕数量
        public boolean finished;// 本次没有仍需更新的弹幕时为 true

        // 累加渲染计数
        public int addCount(int delta) {
            // Returns the running total, so count 2 with delta 1 gives 3.
            count += delta;
            return count;
        }

        // 重置渲染结果（每次调用render前调用）
        public void reset() {
            // Leaves flags, offset and duration untouched, so those values carry over from one
            // pass to the next.
            count = 0;
            startTime = 0;
            lastTime = 0;
            endTime = 0;
            elapsed = 0;
            finished = false;
        }

        // 复制另一个渲染结果
        public void copyFrom(RenderResult other) {
            // A null source changes nothing; unlike reset, this copies all nine fields, including
            // flags, offset and duration.
            if (other != null) {
                this.count = other.count;
                this.flags = other.flags;
                this.startTime = other.startTime;
                this.endTime = other.endTime;
                this.lastTime = other.lastTime;
                this.finished = other.finished;
                this.elapsed = other.elapsed;
                this.offset = other.offset;
                this.duration = other.duration;
            }
        }
    }



    // 渲染监听器接口
    interface RenderListener {
        void onItemRendered(DanmuItem item);
    }
    /**
     * setSize does not touch values, so one of the apply methods must follow it before values
     * reflects the new size.
     */
    class ClipRect {
        private int width;
        private int height;

        // 存储四个浮点值
        public final float[] values = new float[4];

        // 设置宽高
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * After setSize(100, 20), values becomes [100, 20, 0, 0].
         */
        public void applyWidthFirst() {
            // 格式：(width, height, 0, 0)
            setValues(width, height, 0, 0);
        }

        /**
         * After setSize(100, 20), values becomes [0, 0, 100, 20].
         */
        public void applyWidthSecond() {
            // 格式：(0, 0, width, height)
            setValues(0, 0, width, height);
        }

        // 设置四个值
        public void setValues(float x1, float y1, float x2, float y2) {
            values[0] = x1;
            values[1] = y1;
            values[2] = x2;
            values[3] = y2;
        }


    }
}
