/*
 * Checks three rules against the GL calls that ShadowGLES20 records. A model's parsed numbers
 * reach its GL buffers unchanged. The particle ring overwrites its oldest slot once it is full.
 * Only data with the PKM signature is accepted as an ETC1 texture.
 */
package com.privolix.shiv_4d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Color;

import com.privolix.data.DrawModel;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.programs.ParticleSP;
import com.privolix.util.Geometry;
import com.privolix.util.TextureHelperEtc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The rules the scene rests on: models as parsed, the particle ring, PKM textures only.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newContext() {
        // Runs before every test, so records from one test do not carry into the next.
        ShadowGLES20.reset();
    }

    @Test
    public void modelUploadsItsVerticesAndIndicesAsWritten() {
        final DrawModel model = new DrawModel(context.getResources().getXml(R.xml.k01_old));
        assertEquals(36, model.getIndexCount());
        // Removing the index buffer's entry leaves the vertex buffer's data as the entry read
        // next, since the model creates just these two buffers.
        final ShortBuffer indices = (ShortBuffer) ShadowGLES20.bufferData.remove(model.getIndexBuffer().getBufferId());
        assertEquals(36, indices.remaining());
        assertEquals(3, indices.get(2));
        final FloatBuffer vertices = (FloatBuffer) ShadowGLES20.bufferData.values().iterator().next();
        // Eight vertices of five floats each; position 5 is where the second vertex starts.
        assertEquals(8 * 5, vertices.remaining());
        final float[] secondVertex = new float[5];
        vertices.position(5);
        vertices.get(secondVertex);
        assertArrayEquals(new float[] {4f, -1.5f, -4f, 1f, 0f}, secondVertex, 0f);
    }

    @Test
    public void particleRingReplacesItsOldestPastCapacity() {
        final ParticleSystem system = new ParticleSystem(2);
        final ParticleShooter shooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f),
                new Geometry.Vector(0f, -0.5f, 0f), Color.WHITE, 30f, 1f);
        // With capacity 2 and start times 1, 2 and 3, the third particle lands in slot 0.
        for (int time = 1; time <= 3; time++) {
            shooter.addParticles(system, time, 1);
        }
        system.bindData(new ParticleSP(context));
        system.draw();
        assertEquals(2, ShadowGLES20.draws.get(0).count);
        final FloatBuffer particles = (FloatBuffer) ShadowGLES20.attribArray;
        // Float 9 is the last of slot 0's ten floats, its start time, and float 19 is the start
        // time of slot 1.
        assertEquals("start time of the first slot, now the third particle", 3f, particles.get(9), 0f);
        assertEquals("start time of the second particle", 2f, particles.get(19), 0f);
    }

    @Test
    public void textureThatIsNotPkmIsRefused() {
        // A shader text resource lacks the "PKM 10" signature that the loader checks before
        // anything else.
        assertThrows(IllegalArgumentException.class, () -> TextureHelperEtc.loadTexture(context, R.raw.particle_vertex));
    }
}
