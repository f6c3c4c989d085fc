package com.privolix.shiv_4d;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's OpenGL ES 2.0 driver, which Robolectric has none of: a shadow of GLES20
 * that hands out texture, buffer, shader and program ids, reports every compile and link as done,
 * keeps the data uploaded to each texture and buffer until it is deleted and the last matrix
 * uniform set, and records each draw call. Nothing is rendered. Calls it does not shadow stay no-ops.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {

    /**
     * One draw call: its mode, its count, the textures bound to the units its samplers were pointed
     * at since the program was last used, and the last matrix uniform set.
     */
    public static final class Draw {
        public final int mode;
        public final int count;
        public final List<Integer> textures = new ArrayList<>();
        public final float[] matrix;

        Draw(int mode, int count) {
            this.mode = mode;
            this.count = count;
            this.matrix = ShadowGLES20.matrix;
            for (int unit : samplerUnits) {
                textures.add(boundTextures.getOrDefault(unit, 0));
            }
        }
    }

    public static final List<Draw> draws = new ArrayList<>();
    public static final Map<Integer, byte[]> textureData = new HashMap<>();
    public static final Map<Integer, Buffer> bufferData = new HashMap<>();
    /** The client-side array of the last glVertexAttribPointer that was given one. */
    public static Buffer attribArray;
    private static float[] matrix;
    private static int lastId;
    private static int activeUnit;
    private static final Map<Integer, Integer> boundTextures = new HashMap<>();
    private static final Map<Integer, Integer> boundBuffers = new HashMap<>();
    private static final List<Integer> samplerUnits = new ArrayList<>();

    /**
     * Forgets all ids, data and draws, as a new GL context would.
     */
    public static void reset() {
        draws.clear();
        textureData.clear();
        bufferData.clear();
        attribArray = null;
        matrix = null;
        lastId = 0;
        activeUnit = 0;
        boundTextures.clear();
        boundBuffers.clear();
        samplerUnits.clear();
    }

    private static void newIds(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = ++lastId;
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        newIds(n, textures, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textureData.remove(textures[offset + i]);
        }
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        newIds(n, buffers, offset);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = GLES20.GL_TRUE;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = GLES20.GL_TRUE;
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        activeUnit = texture - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        boundTextures.put(activeUnit, texture);
    }

    @Implementation
    protected static void glCompressedTexImage2D(int target, int level, int internalformat, int width,
            int height, int border, int imageSize, Buffer data) {
        final byte[] bytes = new byte[imageSize];
        ((ByteBuffer) data).duplicate().get(bytes);
        textureData.put(boundTextures.get(activeUnit), bytes);
    }

    @Implementation
    protected static void glBindBuffer(int target, int buffer) {
        boundBuffers.put(target, buffer);
    }

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        bufferData.put(boundBuffers.get(target), data);
    }

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized,
            int stride, Buffer ptr) {
        attribArray = ptr;
    }

    @Implementation
    protected static void glUseProgram(int program) {
        samplerUnits.clear();
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        samplerUnits.add(x);
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value,
            int offset) {
        matrix = value.clone();
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        draws.add(new Draw(mode, count));
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws.add(new Draw(mode, count));
    }
}
