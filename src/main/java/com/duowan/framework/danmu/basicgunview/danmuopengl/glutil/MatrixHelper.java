/*
 * Holds one shared model, view and projection matrix as static state for building an MVP matrix
 * with android.opengl.Matrix. Callers set the projection and view, reset the model with
 * loadIdentity, apply translate and rotate to it in order, then call getMvpMatrix.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl.glutil;

import android.opengl.Matrix;

public class MatrixHelper {

    private static float[] projectionMatrix = new float[16];

    private static float[] viewMatrix = new float[16];

    private static float[] modelMatrix = new float[16];

    private static float[] mvpMatrix;

    public static void loadIdentity() {
        Matrix.setIdentityM(modelMatrix, 0);
    }


    /**
     * translateM post-multiplies, so a transform applied later acts on vertices before the ones
     * applied earlier.
     */
    public static void translate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }


    public static void rotate(float a, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, a, x, y, z);
    }


    public static void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                                 float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }


    public static void setFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }


    public static void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public static float[] getMvpMatrix() {
        // A new array on each call keeps earlier results intact; the product is projection × (view
        // × model), so the model transform reaches vertices first.
        mvpMatrix = new float[16];
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
        return mvpMatrix;
    }
}
