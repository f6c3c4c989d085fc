/*
 * Stores each particle as ten floats in an array mirrored into a direct FloatBuffer, which GL
 * reads as a client-side vertex array. addParticle writes one slot at the ring's next index and
 * copies only that slot into the buffer. bindData points the four attributes of a ParticleSP into
 * the buffer, and draw then renders the live slots as points, so bindData must come before draw.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.programs.ParticleSP;
import com.privolix.util.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A ring of particles in a client-side array: past its capacity the oldest particle is replaced.
 */
public class ParticleSystem {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int COLOR_COMPONENT_COUNT = 3;
	private static final int VECTOR_COMPONENT_COUNT = 3;
	private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
	/**
	 * Each particle holds position, colour, direction and start time, 10 floats of 4 bytes.
	 */
	private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
			+ COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT;
	/**
	 * 40 bytes separate the starts of consecutive particles.
	 */
	private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;

	private final float[] particles;
	private final FloatBuffer particleBuffer;
	private final int maxParticleCount;

	private int currentParticleCount;
	private int nextParticle;

	public ParticleSystem(int maxParticleCount) {
		this.maxParticleCount = maxParticleCount;
		particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
		particleBuffer = ByteBuffer.allocateDirect(particles.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void addParticle(Geometry.Point position, int color, Geometry.Vector direction,
			float particleStartTime) {
		final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
		// With capacity 2, three additions use slots 0, 1, 0. The third overwrites the first,
		// nextParticle ends at 1 and the count stays 2. A capacity of 0 makes this modulo throw
		// ArithmeticException.
		nextParticle = (nextParticle + 1) % maxParticleCount;
		currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);

		int offset = particleOffset;
		particles[offset++] = position.x;
		particles[offset++] = position.y;
		particles[offset++] = position.z;
		// Colour channels go from 0-255 to 0-1; for example, 255 becomes 1.0.
		particles[offset++] = Color.red(color) / 255f;
		particles[offset++] = Color.green(color) / 255f;
		particles[offset++] = Color.blue(color) / 255f;
		particles[offset++] = direction.x;
		particles[offset++] = direction.y;
		particles[offset++] = direction.z;
		particles[offset] = particleStartTime;

		// Position and put count floats, not bytes, and only the changed slot is copied.
		particleBuffer.position(particleOffset);
		particleBuffer.put(particles, particleOffset, TOTAL_COMPONENT_COUNT);
	}

	public void bindData(ParticleSP particleProgram) {
		// These offsets count floats (0, 3, 6 and 9) because they become FloatBuffer positions,
		// whereas VertexBuffer's offsets count bytes.
		int dataOffset = 0;
		setVertexAttribPointer(dataOffset, particleProgram.getPositionAttributeLocation(),
				POSITION_COMPONENT_COUNT);
		dataOffset += POSITION_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getColorAttributeLocation(),
				COLOR_COMPONENT_COUNT);
		dataOffset += COLOR_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getDirectionVectorAttributeLocation(),
				VECTOR_COMPONENT_COUNT);
		dataOffset += VECTOR_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getParticleStartTimeAttributeLocation(),
				PARTICLE_START_TIME_COMPONENT_COUNT);
	}

	public void draw() {
		// Slots fill from 0 and the count is capped at capacity, so the first currentParticleCount
		// slots are always the live ones.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
	}

	private void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount) {
		// GL takes the pointer from the buffer's position at call time. The position is therefore
		// set first and can be reset afterwards without moving the attribute.
		particleBuffer.position(dataOffset);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false,
				STRIDE, particleBuffer);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		particleBuffer.position(0);
	}
}
