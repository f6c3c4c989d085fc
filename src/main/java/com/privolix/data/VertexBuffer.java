/*
 * Uploads interleaved floats, four bytes each, into a GL array buffer and later points shader
 * attributes into it. The static helpers that allocate buffers and create GL buffers are shared
 * with IndexBuffer.
 */
package com.privolix.data;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Interleaved float vertex data held in a GL array buffer.
 */
public class VertexBuffer {
    private final int bufferId;

    public VertexBuffer(float[] vertexData) {
        bufferId = createBuffer(GLES20.GL_ARRAY_BUFFER, newBuffer(vertexData.length * 4)
                .asFloatBuffer().put(vertexData).position(0), vertexData.length * 4);
    }

    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        // With a buffer bound, GL reads dataOffset and stride as byte offsets into it. Unbinding
        // afterwards still leaves the attribute tied to this buffer, and it keeps client-side
        // arrays such as ParticleSystem's from being read as offsets.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, dataOffset);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    static ByteBuffer newBuffer(int sizeInBytes) {
        // Native byte order makes the bytes GL copies read back as the device's own floats and
        // shorts.
        return ByteBuffer.allocateDirect(sizeInBytes).order(ByteOrder.nativeOrder());
    }

    /**
     * Generates a GL buffer of the given target, fills it with data and returns its id.
     */
    static int createBuffer(int target, Buffer data, int sizeInBytes) {
        final int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        GLES20.glBindBuffer(target, buffers[0]);
        GLES20.glBufferData(target, sizeInBytes, data, GLES20.GL_STATIC_DRAW);
        // Leaves the target unbound, so a caller binds the returned id again before using it.
        GLES20.glBindBuffer(target, 0);
        return buffers[0];
    }
}
