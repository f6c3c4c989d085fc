/*
 * Builds a mesh from an XML pull parser by splitting the text of the vertices and indices elements
 * into float and short arrays, then uploads each array to its own GL buffer. The constructor does
 * all the work and issues GL calls, so it must run where a GL context is current. After that, the
 * getters only return the two buffers and the index count.
 */
package com.privolix.data;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A mesh read from a res/xml model: &lt;vertices&gt; holds x y z u v per vertex, &lt;indices&gt; three
 * vertex indices per triangle, all separated by white space.
 */
public class DrawModel {
    private final VertexBuffer vertexBuffer;
    private final IndexBuffer indexBuffer;
    private final int indexCount;

    public DrawModel(XmlResourceParser parser) {
        String[] vertices = new String[0];
        String[] indices = new String[0];
        try {
            // Walks every event to the end of the document but acts only on start tags. A second
            // vertices or indices element replaces the tokens of the first. A missing element
            // leaves its array empty, which gives a zero-size buffer.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("vertices")) {
                    // Trimming first keeps split from producing a leading empty token. An empty
                    // element still yields one empty token, and parseFloat below rejects it with
                    // NumberFormatException.
                    vertices = parser.nextText().trim().split("\\s+");
                } else if (parser.getName().equals("indices")) {
                    indices = parser.nextText().trim().split("\\s+");
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Could not read model", e);
        } finally {
            parser.close();
        }
        final float[] vertexData = new float[vertices.length];
        for (int i = 0; i < vertices.length; i++) {
            vertexData[i] = Float.parseFloat(vertices[i]);
        }
        final short[] indexData = new short[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // Each index is parsed as an int and the cast keeps its low 16 bits, matching the
            // two-byte slots that IndexBuffer uploads.
            indexData[i] = (short) Integer.parseInt(indices[i]);
        }
        // The vertex buffer is created before the index buffer.
        vertexBuffer = new VertexBuffer(vertexData);
        indexBuffer = new IndexBuffer(indexData);
        indexCount = indexData.length;
    }

    public VertexBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public IndexBuffer getIndexBuffer() {
        return indexBuffer;
    }

    /**
     * The number of indices, which the meshes pass to glDrawElements.
     */
    public int getIndexCount() {
        return indexCount;
    }
}
