package com.privolix.shiv_4d;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device that runs the app: Robolectric starts the launcher activity, then this
 * plays the GL thread's part, which Robolectric has none of: surface created, surface changed to a
 * phone size, three frames, printing what each frame drew (see ShadowGLES20). Run it with
 * mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws IOException {
        final FloatingActivity activity = start();
        for (int frame = 1; frame <= 3; frame++) {
            System.out.println("frame " + frame + ": " + String.join("; ", frame(activity)));
        }
    }

    /**
     * Starts the launcher activity, then creates its surface and sizes it to a phone's screen.
     */
    static FloatingActivity start() {
        ShadowGLES20.reset();
        final FloatingActivity activity = Robolectric.buildActivity(FloatingActivity.class).setup().get();
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 1080, 1920);
        return activity;
    }

    /**
     * Draws one frame and describes each draw: mode, count, the textures it samples and the vertical
     * field of view of its matrix, e.g. "triangles 36 [f1, f1_alpha] fov 38".
     */
    static List<String> frame(FloatingActivity activity) throws IOException {
        ShadowGLES20.draws.clear();
        activity.renderer.onDrawFrame(null);
        final List<String> described = new ArrayList<>();
        for (ShadowGLES20.Draw draw : ShadowGLES20.draws) {
            final List<String> textures = new ArrayList<>();
            for (int texture : draw.textures) {
                textures.add(textureName(texture));
            }
            described.add((draw.mode == GLES20.GL_POINTS ? "points " : "triangles ") + draw.count + " "
                    + textures + " fov " + Math.round(Math.toDegrees(2 * Math.atan(1 / draw.matrix[5]))));
        }
        return described;
    }

    /**
     * The res/raw texture whose data was uploaded to this texture, or #id for another texture.
     */
    static String textureName(int texture) throws IOException {
        final byte[] data = ShadowGLES20.textureData.get(texture);
        for (File file : new File("src/main/res/raw").listFiles((dir, name) -> name.endsWith(".pkm"))) {
            final byte[] pkm = Files.readAllBytes(file.toPath());
            if (Arrays.equals(data, Arrays.copyOfRange(pkm, 16, pkm.length))) {
                return file.getName().replace(".pkm", "");
            }
        }
        return "#" + texture;
    }
}
