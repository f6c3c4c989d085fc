/*
 * Reads a mesh from an XML resource into a DrawModel and draws it with OpenGL ES 2.0 as a list of
 * triangles. bindData binds the position and texture-coordinate attributes and draw issues the
 * indexed call, so bindData has to be called before draw.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.programs.JaganathSP;
import com.privolix.shiv_4d.R;

public class Gold {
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

	public Gold(Context context) {
		model = new DrawModel(context.getResources()
				.getXml(R.xml.gold2));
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
		// Indices are 16-bit unsigned values, so the mesh can address at most 65,536 vertices;
		// mIndexCount counts indices, not triangles, so every three indices make one triangle.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount,GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}


}
