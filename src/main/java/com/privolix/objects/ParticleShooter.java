/*
 * Spawns particles into a ParticleSystem from one fixed point. For each particle it rotates the
 * stored direction by three random Euler angles, scales the result by a random speed factor, and
 * adds it with the shooter's colour and the given time. The matrix and vector arrays are scratch
 * space reused for every particle, so only the Vector is allocated per particle.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

/**
 * Shoots particles from one point along a direction, each turned at random by up to half the angle
 * variance about each axis and sped up by up to the speed variance.
 */
public class ParticleShooter {
	private final Geometry.Point position;
	private final int color;
	private final float angleVariance;
	private final float speedVariance;

	private final Random random = new Random();
	private final float[] rotationMatrix = new float[16];
	private final float[] directionVector = new float[4];
	private final float[] resultVector = new float[4];

	public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color,
			float angleVarianceInDegrees, float speedVariance) {
		this.position = position;
		this.color = color;
		this.angleVariance = angleVarianceInDegrees;
		this.speedVariance = speedVariance;
		directionVector[0] = direction.x;
		directionVector[1] = direction.y;
		directionVector[2] = direction.z;
	}

	public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
		for (int i = 0; i < count; i++) {
			// Each angle is (r - 0.5) times the variance in degrees, for r in [0, 1). A variance
			// of 30 gives angles in [-15, 15).
			Matrix.setRotateEulerM(rotationMatrix, 0,
					(random.nextFloat() - 0.5f) * angleVariance,
					(random.nextFloat() - 0.5f) * angleVariance,
					(random.nextFloat() - 0.5f) * angleVariance);
			// The direction's fourth component stays 0, so only the rotation applies.
			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
			// The factor lies in [1, 1 + variance). A variance of 1 gives up to just under twice
			// the speed.
			final float speedAdjustment = 1f + random.nextFloat() * speedVariance;
			particleSystem.addParticle(position, color, new Geometry.Vector(
					resultVector[0] * speedAdjustment,
					resultVector[1] * speedAdjustment,
					resultVector[2] * speedAdjustment), currentTime);
		}
	}
}
