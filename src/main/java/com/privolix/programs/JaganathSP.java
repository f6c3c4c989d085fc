/*
 * Builds the jaganath shader pair through ShaderProgram and looks up its uniform and attribute
 * locations once. It then offers setters for the matrix and the two textures, and getters for the
 * attribute locations that vertex buffers point into. The setters issue uniform calls, which go to
 * the program in use, so useProgram must run first.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.shiv_4d.R;

/**
 * Draws a mesh with the rgb of a colour texture (unit 0) and the value of an alpha texture (unit 1).
 */
public class JaganathSP extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uAlphaUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public JaganathSP(Context context) {
        super(context, R.raw.jaganath_vertex_shader, R.raw.jaganath_fragment_shader);
        // glGetUniformLocation returns -1 for a name the linked program lacks, and GL ignores
        // uniform calls made at -1.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uAlphaUnitLocation = GLES20.glGetUniformLocation(program, "u_AlphaUnit");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void setMVP(float[] matrix) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    public void setTexture(int textureId) {
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

    public void setAlpha(int textureId) {
        // Putting the alpha texture on unit 1 keeps it from replacing the colour texture bound on
        // unit 0.
        bindTexture(uAlphaUnitLocation, 1, textureId);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinateAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
