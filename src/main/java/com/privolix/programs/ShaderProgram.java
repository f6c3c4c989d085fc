/*
 * Reads two shader sources from raw resources, compiles each one, attaches both to a new program
 * and links it. If a compile or the link fails, it throws RuntimeException with GL's info log.
 * Subclasses look up locations from the protected program id after this constructor returns, and
 * every GL call here needs a current GL context.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GL program built from a vertex and a fragment shader held as text in res/raw.
 */
abstract class ShaderProgram {
    protected final int program;

    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        program = GLES20.glCreateProgram();
        // Each shader is read and compiled before it is attached, so a compile failure throws
        // before linking is attempted.
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, readText(context, vertexShaderResourceId)));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, readText(context, fragmentShaderResourceId)));
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    /**
     * Binds the texture to the given unit and points the sampler uniform at that unit.
     */
    protected static void bindTexture(int samplerLocation, int unit, int textureId) {
        // The unit index is added to GL_TEXTURE0 to select the unit, but the sampler takes the
        // bare index. Unit 1 selects GL_TEXTURE1 and sets the sampler to 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(samplerLocation, unit);
    }

    private static String readText(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            // The whole resource is read and decoded as UTF-8, and try-with-resources closes the
            // stream even when reading fails.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("Could not read shader " + resourceId, e);
        }
    }

    private static int compileShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A zero status means the compile failed, and the info log carries GL's message.
        if (status[0] == 0) {
            throw new RuntimeException("Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
