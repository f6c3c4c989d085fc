/*
 * Copies a short array into a native-order direct buffer of two bytes per index, then hands it to
 * VertexBuffer.createBuffer as element array data, keeping only the returned GL buffer id.
 */
package com.privolix.data;

import android.opengl.GLES20;

/**
 * 16-bit indices held in a GL element array buffer.
 */
public class IndexBuffer {
    private final int bufferId;

    public IndexBuffer(short[] indexData) {
        bufferId = VertexBuffer.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, VertexBuffer
                .newBuffer(indexData.length * 2).asShortBuffer().put(indexData).position(0), indexData.length * 2);
    }

    public int getBufferId() {
        return bufferId;
    }
}
