/*
 * OpenGL ES 2.0 renderer that scrolls bitmap danmakus right to left. Items may be added from any
 * thread into a copy-on-write list. On the GL thread, each frame advances every item's x by speed
 * times the elapsed seconds and drops items that have passed the left edge. An item's texture is
 * uploaded the first time it is drawn, and each item is drawn as a quad in pixel coordinates,
 * translated to its position. The listener hears about surface recreation, viewport size, each
 * finished frame and an empty list.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.duowan.framework.danmu.basicgunview.danmuopengl.glutil.GlResourceCache;
import com.duowan.framework.danmu.basicgunview.danmuopengl.glutil.MatrixHelper;
import com.duowan.framework.danmu.basicgunview.danmuopengl.item.DanmuItem;
import com.duowan.framework.danmu.basicgunview.danmuopengl.shader.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of DanmakuSurfaceView: each item's bitmap is a texture drawn as a quad that moves
 * left at the set speed; items that have left the screen are dropped.
 */
public class DanmakuRenderer implements GLSurfaceView.Renderer {

    public interface RenderCallback {
        void onSurfaceReset();

        void onUpdateFinished();

        void onEmpty();

        void onItemsUpdated(CopyOnWriteArrayList<DanmuItem> currentDanmakus);

        void onViewportChanged(int width, int height);
    }

    /**
     * Texture coordinates for the four strip corners, in the same order as the vertices written
     * per item (top-left, bottom-left, top-right, bottom-right). With the y-down projection, the
     * bitmap is therefore drawn upright.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    /**
     * Copy-on-write, so addItem from other threads and removal during the frame loop never
     * conflict with the loop's iteration, which runs over a snapshot.
     */
    private final CopyOnWriteArrayList<DanmuItem> items = new CopyOnWriteArrayList<>();
    private final FloatBuffer texCoords = floatBuffer(TEX_COORDS);
    /**
     * Rewritten with each item's size before its draw call; absolute puts leave the position at 0,
     * where GL starts reading.
     */
    private final FloatBuffer vertices = floatBuffer(new float[8]);
    private volatile RenderCallback listener;
    private volatile float speed;
    private int width;
    /**
     * Uptime of the last frame, or 0 when the next frame should not move anything.
     */
    private long lastFrameTime;

    public DanmakuRenderer(Context context, DanmakuSurfaceView view) {
    }

    public void setListener(RenderCallback listener) {
        this.listener = listener;
    }

    /**
     * Pixels per second.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void addItem(DanmuItem item) {
        items.add(item);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ShaderProgram.invalidate();
        // Textures belonged to the old context.
        for (DanmuItem item : items) {
            item.textureId = -1;
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The first frame on the new surface moves nothing, instead of making up for the time the
        // surface was gone.
        lastFrameTime = 0;
        RenderCallback callback = listener;
        if (callback != null) {
            callback.onSurfaceReset();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        GLES20.glViewport(0, 0, width, height);
        // Pixel coordinates with y pointing down, like the view.
        MatrixHelper.setOrtho(0, width, height, 0, -1, 1);
        MatrixHelper.setLookAt(0, 0, 1, 0, 0, 0, 0, 1, 0);
        RenderCallback callback = listener;
        if (callback != null) {
            callback.onViewportChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // Speed is in px per second. At 200 px/s, a 16 ms gap gives 200 * 16 / 1000 = 3.2 px, and
        // the first frame after a reset gives 0.
        float step = lastFrameTime == 0 ? 0 : speed * (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        int program = GlResourceCache.loadProgram(ShaderProgram.VERTEX_SHADER, ShaderProgram.FRAGMENT_SHADER);
        GLES20.glUseProgram(program);
        int position = GlResourceCache.getPositionLocation();
        int texCoord = GlResourceCache.getTexCoordLocation();
        int mvp = GlResourceCache.getMvpMatrixLocation();
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        // All items share the same texture coordinates, so they are bound once before the loop.
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);

        for (DanmuItem item : items) {
            item.x += step;
            // The left edge on screen is width - x, so the item is fully off screen once x > width
            // + item width: with width 1080 and a 200 px item, that is after 1280.
            if (item.x > width + item.width) {
                // Removing during the loop is allowed because the loop iterates a snapshot of the
                // list.
                items.remove(item);
                if (item.textureId != -1) {
                    GlResourceCache.releaseTexture(item.textureId);
                }
                continue;
            }
            if (item.textureId == -1) {
                item.textureId = GlResourceCache.acquireTexture();
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, item.textureId);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // Uploads the bitmap to the newly bound texture on the GL thread; the texture is
                // then reused until the item leaves.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, item.bitmap, 0);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, item.textureId);
            }
            // Quad from (0, 0) to (width, height) in item-local pixels; the translation below
            // moves it to the screen.
            vertices.put(0, 0).put(1, 0).put(2, 0).put(3, item.height)
                    .put(4, item.width).put(5, 0).put(6, item.width).put(7, item.height);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
            MatrixHelper.loadIdentity();
            // Converts travelled distance into a screen x, with the item's line top as y.
            MatrixHelper.translate(width - item.x, item.y, 0);
            GLES20.glUniformMatrix4fv(mvp, 1, false, MatrixHelper.getMvpMatrix(), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        RenderCallback callback = listener;
        if (callback != null) {
            callback.onItemsUpdated(items);
            callback.onUpdateFinished();
            if (items.isEmpty()) {
                // Once the list is empty, the next item's first frame does not move by the whole
                // idle gap.
                lastFrameTime = 0;
                callback.onEmpty();
            }
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL needs a direct buffer in native byte order; each float takes 4 bytes. The position is
        // reset to 0 so GL reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
