package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {

    /**
     * Fills m with a perspective projection; the field of view is the vertical one.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float n, float f) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, n, f);
    }
}
