package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureHelperEtc {

    private static final int PKM_HEADER_SIZE = 16;

    /**
     * Uploads an ETC1 texture, a PKM file in res/raw, into a new GL texture and returns its id. The
     * 16-byte header is "PKM 10", the format, the padded size and the size, as big-endian shorts.
     */
    public static int loadTexture(Context context, int resourceId) {
        final byte[] file;
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            file = in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("Could not read texture " + resourceId, e);
        }
        if (file.length < PKM_HEADER_SIZE || !new String(file, 0, 6).equals("PKM 10")) {
            throw new IllegalArgumentException("Not a PKM texture: " + resourceId);
        }
        final ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.BIG_ENDIAN);
        final int width = header.getShort(12) & 0xffff;
        final int height = header.getShort(14) & 0xffff;
        final ByteBuffer data = ByteBuffer.allocateDirect(file.length - PKM_HEADER_SIZE)
                .put(file, PKM_HEADER_SIZE, file.length - PKM_HEADER_SIZE);
        data.position(0);

        final int textureId = TextureHelper.newTexture();
        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0,
                data.capacity(), data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureId;
    }
}
