/*
 * Builds the particle shader pair and caches the locations of its matrix, time and texture
 * uniforms and its four attributes. ParticleSystem.bindData reads the attribute getters to point
 * each attribute at its slice of the particle buffer. setUniforms sets the per-frame values, which
 * apply only after useProgram has made this the current program.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.shiv_4d.R;

/**
 * Draws particles as textured points, each moved along its direction by the time since it started.
 */
public class ParticleSP extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTimeLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aDirectionVectorLocation;
    private final int aParticleStartTimeLocation;

    public ParticleSP(Context context) {
        super(context, R.raw.particle_vertex, R.raw.particle_fragment);
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        // The four attributes match ParticleSystem's layout: position, colour and direction of
        // three floats each, then one start time.
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aColorLocation = GLES20.glGetAttribLocation(program, "a_Color");
        aDirectionVectorLocation = GLES20.glGetAttribLocation(program, "a_DirectionVector");
        aParticleStartTimeLocation = GLES20.glGetAttribLocation(program, "a_ParticleStartTime");
    }

    public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // elapsedTime must share its time scale with the start times passed to
        // ParticleSystem.addParticle, because particles move by the difference between the two.
        GLES20.glUniform1f(uTimeLocation, elapsedTime);
        // The particle texture always goes on unit 0.
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getDirectionVectorAttributeLocation() {
        return aDirectionVectorLocation;
    }

    public int getParticleStartTimeAttributeLocation() {
        return aParticleStartTimeLocation;
    }
}
