/*
 * Keeps process-wide GL state for danmu drawing: a pool of texture names handed out and returned
 * under one monitor, and a single shader program handle whose uniform and attribute locations are
 * each looked up once and then cached. loadProgram must run before the location getters, since
 * they query programHandle. reset clears the program and the locations so they are looked up
 * again, but leaves the texture pool as it is.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl.glutil;

import android.opengl.GLES20;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GlResourceCache {

    /*
     * Texture Ids
     */
    private static Set<Integer> freeTextureIds = new HashSet<Integer>();
    /**
     * Used only as the monitor for the synchronized blocks that guard freeTextureIds; its boolean
     * value is never read.
     */
    private static AtomicBoolean lock = new AtomicBoolean(false);

    /*
     * GL Program
     */
    private static int programHandle = -1;
    private static int mvpMatrixLocation = -1;
    private static int positionLocation = -1;
    private static int texCoordLocation = -1;

    public static void reset() {
        programHandle = -1;
        positionLocation = -1;
        texCoordLocation = -1;
        mvpMatrixLocation = -1;
    }

    public static int acquireTexture() {
        synchronized (lock) {
            int texId;
            if (freeTextureIds.size() > 0) {
                texId = freeTextureIds.iterator().next();
                freeTextureIds.remove(texId);
            } else {
                // Pool empty: generates four names in one call, returns the first and pools the
                // other three, so the next three acquisitions skip glGenTextures.
                int[] texIds = new int[4];
                GLES20.glGenTextures(4, texIds, 0);
                for (int i = 1; i < texIds.length; i++) {
                    if (texIds[i] >= 0) {
                        freeTextureIds.add(texIds[i]);
                    }
                }
                texId = texIds[0];
            }
            return texId;
        }
    }

    public static void releaseTexture(int texId) {
        synchronized (lock)
        {
            if (texId >= 0) {
                freeTextureIds.add(texId);
            }
        }
    }

    public static int loadProgram(String vertexShader, String fragmentShader) {
        // -1 means no program yet; later calls return the cached handle and ignore the shader
        // sources passed in.
        if (programHandle == -1) {
            programHandle = ShaderLoader.createProgram(vertexShader, fragmentShader);
        }
        return programHandle;
    }

    public static int getMvpMatrixLocation() {
        if (mvpMatrixLocation == -1) {
            mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        }
        return mvpMatrixLocation;
    }

    public static int getPositionLocation() {
        if (positionLocation == -1) {
            positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        }
        return positionLocation;
    }

    public static int getTexCoordLocation() {
        if (texCoordLocation == -1) {
            texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTexCoor");
        }
        return texCoordLocation;
    }
}
