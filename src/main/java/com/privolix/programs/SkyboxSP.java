/*
 * Builds the skybox shader pair and caches its matrix and texture uniform locations, plus its
 * position and texture-coordinate attributes. After useProgram, setUniforms sets the matrix and
 * binds the texture on unit 0 in one call. The getters give the locations that a VertexBuffer
 * points its data into.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.shiv_4d.R;

/**
 * Draws the skybox mesh with one 2D texture.
 */
public class SkyboxSP extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public SkyboxSP(Context context) {
        super(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void setUniforms(float[] matrix, int textureId) {
        // false means GL takes the matrix untransposed, in the column-major layout that
        // android.opengl.Matrix produces.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinateAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
