/*
 * Holds the GLSL source for the textured quad and a hook to rebuild it. The vertex shader
 * multiplies each corner by the MVP matrix that DanmakuRenderer uploads per item, and passes the
 * texture coordinate along. The fragment shader outputs the texel unchanged, and the alpha
 * blending set by the renderer makes transparent pixels show through.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl.shader;

import com.duowan.framework.danmu.basicgunview.danmuopengl.glutil.GlResourceCache;

/**
 * The textured-quad program the OpenGL danmaku renderer draws with.
 */
public class ShaderProgram {

    public static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoor;\n"
                    + "varying vec2 vTexCoor;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMVPMatrix * aPosition;\n"
                    + "  vTexCoor = aTexCoor;\n"
                    + "}\n";

    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "varying vec2 vTexCoor;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoor);\n"
                    + "}\n";

    /**
     * May run on any thread: drops the cached program so the GL thread builds it again on its next
     * frame (a new surface has a new GL context).
     */
    public static void invalidate() {
        GlResourceCache.reset();
    }
}
