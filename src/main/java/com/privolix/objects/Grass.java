/*
 * Wraps a mesh loaded from an XML resource and draws it with OpenGL ES 2.0 indexed triangles. The
 * vertex buffer interleaves positions and texture coordinates. bindData points the given program's
 * attributes into it, and draw then walks the index buffer, binding it only for the length of the
 * call.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.programs.JaganathSP;
import com.privolix.shiv_4d.R;

public class Grass {
	private static final int POSITION_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
	private static final int STRIDE = (POSITION_DATA_SIZE + TEXTURE_COORDINATE_DATA_SIZE)
			* 4;

	private final VertexBuffer mVertexPackBuffer;

	private DrawModel model;
	private final IndexBuffer mIndex;
	private int mIndexCount;
	private final int mPositionOffset = 0;
	private final int mTextureOffset = POSITION_DATA_SIZE * 4;

	public Grass(Context context) {
		model = new DrawModel(context.getResources().getXml(R.xml.green2));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();

	}

	public void bindData(JaganathSP jaganathSP) {

		mVertexPackBuffer.setVertexAttribPointer(mPositionOffset,
				jaganathSP.getPositionAttributeLocation(), POSITION_DATA_SIZE,
				STRIDE);

		mVertexPackBuffer.setVertexAttribPointer(mTextureOffset,
				jaganathSP.getTextureCoordinateAttributeLocation(),
				TEXTURE_COORDINATE_DATA_SIZE, STRIDE);
	}

	public void draw() {

		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount,GLES20.GL_UNSIGNED_SHORT, 0);
		// Resetting the element array binding to 0 keeps later GL code from drawing from, or
		// writing into, this mesh's index buffer.
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}


}
