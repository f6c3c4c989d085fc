/*
 * Drives the whole scene through Launcher. Each test starts an activity whose renderer has a
 * created, phone-sized surface, draws frames by calling onDrawFrame directly, and compares
 * Launcher's one-line description of each draw. Settings are written to the default shared
 * preferences and followed by an onSurfaceChanged call, which is when the tests expect the
 * renderer to pick them up.
 */
package com.privolix.shiv_4d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The scene, run as the app runs it: the launcher activity started, its renderer driven as the GL
 * thread would drive it (see Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /**
     * As a field initializer, this runs for JUnit's new instance per test, so every test gets a
     * fresh activity and freshly reset GL records.
     */
    private final FloatingActivity activity = Launcher.start();

    private void setting(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, (String) value).commit();
        }
        // commit writes synchronously, so the preference is stored before the surface change that
        // the tests expect to apply it.
        activity.renderer.onSurfaceChanged(null, 1080, 1920);
    }

    @Test
    public void startDrawsSkyboxCircleThenParticles() throws Exception {
        final List<String> frame = Launcher.frame(activity);
        // A frame draws the skybox, then the mesh, then the particles. The second frame has two
        // points, so particles accumulate from frame to frame.
        assertEquals(List.of("triangles 36 [h1] fov 80", "triangles 36 [f1, f1_alpha] fov 38"), frame.subList(0, 2));
        assertTrue(frame.get(2), frame.get(2).startsWith("points 1 "));
        assertTrue(Launcher.frame(activity).get(2).startsWith("points 2 "));
    }

    @Test
    public void eachBackgroundLoadsItsTexture() throws Exception {
        // Background index n expects entry n: bg 3 gives g2 at fov 50, and the others give fov 80.
        final String[] skyboxes = {"[h1] fov 80", "[diwali] fov 80", "[bokeh] fov 80", "[g2] fov 50", "[sea] fov 80"};
        final int textures = ShadowGLES20.textureData.size();
        for (int bg = 0; bg < skyboxes.length; bg++) {
            setting("bg", String.valueOf(bg));
            assertEquals("triangles 36 " + skyboxes[bg], Launcher.frame(activity).get(0));
        }
        // bg is still 4 at this point, yet animation 2 makes the skybox g2 at fov 50.
        setting("anim", "2");
        assertEquals("triangles 36 [g2] fov 50", Launcher.frame(activity).get(0));
        // Six surface changes above leave the count of uploaded textures where it started.
        assertEquals("each surface change replaces the skybox texture", textures, ShadowGLES20.textureData.size());
    }

    @Test
    public void eachAnimationDrawsItsMeshes() throws Exception {
        final String[][] meshes = {
                {"triangles 36 [f1, f1_alpha] fov 38"},
                {"triangles 36 [g5, g5_alpha] fov 11"},
                {"triangles 36 [f1, f1_alpha] fov 35", "triangles 36 [tree06, tree06_alpha] fov 35"},
                {"triangles 36 [f1, f1_alpha] fov 35", "triangles 36 [backgate01, backgate01_alpha] fov 35"},
                {"triangles 36 [g5, g5_alpha] fov 35"}};
        for (int anim = 0; anim < meshes.length; anim++) {
            setting("anim", String.valueOf(anim));
            final List<String> frame = Launcher.frame(activity);
            // Dropping the first draw (skybox) and the last (particles) leaves only the meshes,
            // and animations 2 and 3 draw two of them.
            assertEquals(List.of(meshes[anim]), frame.subList(1, frame.size() - 1));
        }
    }

    /**
     * Lets the given time pass on the main looper's clock, draws a frame, and returns the matrix
     * of draw 1, the first mesh.
     */
    private float[] meshMatrixAfter(Duration wait) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        Launcher.frame(activity);
        return ShadowGLES20.draws.get(1).matrix;
    }

    @Test
    public void rotationTurnsTheSceneWithTimeOrNot() throws Exception {
        final float[] turning = meshMatrixAfter(Duration.ZERO);
        // With rotation on, 25 seconds change the mesh matrix. With it off, two frames 25 seconds
        // apart match exactly.
        assertFalse(Arrays.equals(turning, meshMatrixAfter(Duration.ofSeconds(25))));

        setting("rotate", false);
        assertArrayEquals(meshMatrixAfter(Duration.ZERO), meshMatrixAfter(Duration.ofSeconds(25)), 0f);
    }

    @Test
    public void particlesOffDrawNoPoints() throws Exception {
        setting("particle", false);
        // With particles off, no points are drawn, and the frame is exactly the two triangle
        // draws.
        assertEquals(List.of("triangles 36 [h1] fov 80", "triangles 36 [f1, f1_alpha] fov 38"), Launcher.frame(activity));
    }

    @Test
    public void horizontalDragTurnsTheScene() throws Exception {
        // Rotation is off, so only the drag can change the matrix.
        setting("rotate", false);
        final float[] before = meshMatrixAfter(Duration.ZERO);
        final OverGLSurface view = activity.findViewById(R.id.gl_surface_view);
        // Down at (100, 500), then a move to (360, 500): a purely horizontal drag of 260 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 360, 500, 0));
        final CountDownLatch glThreadDone = new CountDownLatch(1);
        // The latch's task is queued behind the drag's task, so its countdown shows the drag has
        // been handled. await gives up after five seconds.
        view.queueEvent(glThreadDone::countDown);
        assertTrue(glThreadDone.await(5, TimeUnit.SECONDS));
        assertFalse(Arrays.equals(before, meshMatrixAfter(Duration.ZERO)));
    }

    @Test
    public void settingsButtonOpensSettingsWhoseChoiceTheNextSurfaceChangeDraws() throws Exception {
        activity.findViewById(R.id.image_button).performClick();
        // The click's startActivity is recorded rather than run, so the test builds
        // SettingActivity from that intent itself.
        final Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());

        // setValue on each ListPreference below persists its choice to the default shared
        // preferences.
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        ((ListPreference) settings.findPreference("bg")).setValue("2");
        ((ListPreference) settings.findPreference("anim")).setValue("1");
        // After this surface change, bg 2 and anim 1 are expected to draw bokeh at fov 80 and g5
        // at fov 11, the same as in the tables above.
        activity.renderer.onSurfaceChanged(null, 1080, 1920);
        assertEquals(List.of("triangles 36 [bokeh] fov 80", "triangles 36 [g5, g5_alpha] fov 11"),
                Launcher.frame(activity).subList(0, 2));
    }
}
