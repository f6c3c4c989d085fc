/*
 * Renders a scene of a spinning skybox, one or two textured models chosen by a stored animation
 * setting, and an optional additive particle fountain. onSurfaceCreated builds the shader
 * programs, meshes, particle system and fixed textures. onSurfaceChanged then reads the
 * background, animation, rotation and particle preferences and rebuilds the viewport, projections,
 * cameras and skybox texture, which onDrawFrame uses each frame. Touch drags feed xRotation, which
 * the models and the skybox read. The draw methods share scratch model and MVP matrices, so each
 * one resets the model matrix before use.
 */
package com.privolix.shiv_4d;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Circle;
import com.privolix.objects.GGG;
import com.privolix.objects.Gold;
import com.privolix.objects.Grass;
import com.privolix.objects.Large;
import com.privolix.objects.More;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.programs.JaganathSP;
import com.privolix.programs.ParticleSP;
import com.privolix.programs.SkyboxSP;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "Narasimha";
    /**
     * Keys into the default SharedPreferences. BACKGROUND and ANIMATION hold numeric strings,
     * ROTATE and PARTICLE hold booleans, and all four are read in onSurfaceChanged.
     */
    private static final String BACKGROUND = "bg";
    private static final String ANIMATION = "anim";
    private static final String ROTATE = "rotate";
    private static final String PARTICLE = "particle";
    private final Context context;
    /**
     * One projection per drawn object, each with its own field of view and far plane set in
     * onSurfaceChanged; for example, the Large model uses an 11-degree view clipped at 19 units.
     */
    private final float[] projectionMatrixLarge = new float[16];
    private final float[] projectionMatrixCircle = new float[16];
    private final float[] projectionMatrixMore = new float[16];
    private final float[] projectionMatrixGGG = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];

    /**
     * Scratch matrices overwritten by each draw method; mMVPMatrix ends as projection × view ×
     * model, or projection × model for the skybox and particles.
     */
    private final float[] mModelMatrix = new float[16];

    /**
     * One camera per model; drawGrass and drawGold reuse the GGG camera.
     */
    private final float[] mViewMatrixLarge = new float[16];
    private final float[] mViewMatrixGGG = new float[16];
    private final float[] mViewMatrixMore = new float[16];
    private final float[] mViewMatrixCircle = new float[16];

    private final float[] mMVPMatrix = new float[16];

    /**
     * skyboxTexture is 0 between onSurfaceCreated and the first onSurfaceChanged; glDeleteTextures
     * ignores the name 0.
     */
    private int skyboxTexture;
    private int particleTexture;

    /**
     * Color and matching alpha texture handles, passed together to the model shader through
     * setTexture and setAlpha.
     */
    private int largeColor;
    private int largeAlpha;
    private int circleColor;
    private int circleAlpha;
    private int goldColor;
    private int goldAlpha;
    private int grassColor;
    private int grassAlpha;

    /**
     * nanoTime at surface creation; particle time is counted in seconds from here.
     */
    private long globalStartTime;

    /**
     * Yaw in degrees built up from drags; added to each model's rotation and applied at minus half
     * to the skybox.
     */
    private float xRotation;

    /**
     * Settings snapshot taken in onSurfaceChanged; the frame and draw methods only read these.
     */
    private int bgOption;
    private int animOption;
    private boolean rotate;
    private boolean particle;

    private Skybox skybox;
    private JaganathSP jagganathProgram;
    private SkyboxSP skyboxProgram;
    private ParticleSP particleProgram;

    private Large large;
    private Circle circle;
    private More more;
    private GGG ggg;
    private Gold gold;
    private Grass grass;

    private ParticleSystem particleSystem;
    private ParticleShooter particleShooter;

    public KRenderer(Context context) {
        this.context = context;
    }

    /**
     * Turns horizontal drag into yaw at 26 units of delta per degree, so a 260-unit drag adds 10
     * degrees; vertical drag is ignored.
     */
    public void handleTouchDrag(float deltaX, float deltaY) {
        xRotation += deltaX / 26f;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        // Depth testing is never switched off; only drawParticle turns off depth writes.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        skyboxProgram = new SkyboxSP(context);
        skybox = new Skybox(context);

        jagganathProgram = new JaganathSP(context);
        large = new Large(context);
        more = new More(context);
        circle = new Circle(context);
        ggg = new GGG(context);
        gold = new Gold(context);
        grass = new Grass(context);

        particleProgram = new ParticleSP(context);
        particleSystem = new ParticleSystem(3000);
        // Reset with each new surface, so particle time restarts from zero.
        globalStartTime = System.nanoTime();

        // Model textures are loaded here because they don't depend on preferences; only the skybox
        // texture changes with settings.
        largeColor = TextureHelperEtc.loadTexture(context, R.raw.g5);
        largeAlpha = TextureHelperEtc.loadTexture(context, R.raw.g5_alpha);

        circleColor = TextureHelperEtc.loadTexture(context, R.raw.f1);
        circleAlpha = TextureHelperEtc.loadTexture(context, R.raw.f1_alpha);

        goldColor = TextureHelperEtc.loadTexture(context, R.raw.backgate01);
        goldAlpha = TextureHelperEtc.loadTexture(context, R.raw.backgate01_alpha);

        grassColor = TextureHelperEtc.loadTexture(context, R.raw.tree06);
        grassAlpha = TextureHelperEtc.loadTexture(context, R.raw.tree06_alpha);

        particleTexture = TextureHelper.loadTexture(context, R.drawable.red_flower);
        // A skybox texture of an earlier context went with it.
        skyboxTexture = 0;

        // Particles start at the origin heading down (-0.5 in y), spread within 30 degrees with a
        // speed variance of 1; drawParticle then moves the emitter up 10 units.
        final Geometry.Vector particleDirection = new Geometry.Vector(0f, -0.5f, 0f);
        final float angleVarianceInDegrees = 30f;
        final float speedVariance = 1f;

        particleShooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f), particleDirection, Color.WHITE,
                angleVarianceInDegrees, speedVariance);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        GLES20.glViewport(0, 0, width, height);

        // Preferences are read on each surface change, so a new setting takes effect when the
        // surface is recreated or resized. A missing key gives "0" or true; a non-numeric string
        // makes parseInt throw NumberFormatException.
        bgOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(BACKGROUND, "0"));
        animOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(ANIMATION, "0"));
        rotate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE, true);
        particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE, true);

        // The projections share the aspect ratio and differ in field of view and far plane, fitted
        // to each camera's distance: the Large camera sits at z=16 with a far plane of 19, the GGG
        // camera at z=56 with 250.
        MatrixHelper.perspectiveM(projectionMatrixCircle, 38f, (float) width / height, 1f, 150f);
        MatrixHelper.perspectiveM(projectionMatrixLarge, 11f, (float) width / height, 1f, 19f);
        MatrixHelper.perspectiveM(projectionMatrixGGG, 35f, (float) width / height, 1f, 250f);
        MatrixHelper.perspectiveM(projectionMatrixMore, 35f, (float) width / height, 1f, 40f);
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25f, (float) width / height, 1f, 100f);
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 80f, (float) width / height, 1f, 150f);

        // Each camera is on the +z axis at the height it looks at, so its line of sight is level;
        // for example, the Circle camera at (0, 2.5, 38) looks at (0, 2.5, 0).
        Matrix.setLookAtM(mViewMatrixLarge, 0, 0f, 0.37f, 16f, 0f, 0.37f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixCircle, 0, 0f, 2.5f, 38f, 0f, 2.5f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixGGG, 0, 0f, 2.5f, 56f, 0f, 2.5f, 0f, 0f, 1f, 0f);
        Matrix.setLookAtM(mViewMatrixMore, 0, 0f, 2.4f, 38f, 0f, 2.4f, 0f, 0f, 1f, 0f);

        // The skybox texture of the last surface change is replaced below, so free it.
        GLES20.glDeleteTextures(1, new int[]{skyboxTexture}, 0);
        // Any other value, including 0, falls to the default background.
        switch (bgOption) {
            case 1: {
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.diwali);
                break;
            }
            case 2: {
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
                break;
            }
            case 3: {
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
                // Background 3 also narrows the skybox view from 80 to 50 degrees.
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50f, (float) width / height, 1f, 150f);
                break;
            }
            case 4: {
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.sea);
                break;
            }
            default: {
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.h1);
                break;
            }
        }

        // Animation 2 overrides the chosen background with the same texture and 50-degree view as
        // background 3, first freeing the texture the switch just loaded.
        if (animOption == 2) {
            GLES20.glDeleteTextures(1, new int[]{skyboxTexture}, 0);
            skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
            MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50f, (float) width / height, 1f, 150f);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Depth is cleared with color because the models depth-test against it every frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The skybox goes first as the backdrop and particles last, since they draw without
        // writing depth and blend over what is already there.
        drawSkybox();

        // Animations 2 and 3 draw two models with the same camera, projection and 120-second
        // period, so the pair turns together.
        switch (animOption) {
            case 1: {
                drawLarge();
                break;
            }
            case 2: {
                drawGGG();
                drawGrass();
                break;
            }
            case 3: {
                drawGGG();
                drawGold();
                break;
            }
            case 4: {
                drawMore();
                break;
            }
            default: {
                drawCircle();
                break;
            }
        }

        if (particle) {
            drawParticle();
        }

    }

    private void drawCircle() {
        // Reset first because the model matrix is shared; the drag yaw is applied, then the timed
        // spin in the opposite sense.
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            // One full turn every 100 s; for example, 25000 ms into the cycle is 90 degrees.
            long time = SystemClock.uptimeMillis() % 100000L;
            float angleInDegrees = (360.0f / 100000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        // View first, then projection, giving projection × view × model.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixCircle, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixCircle, 0, mMVPMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(circleColor);
        jagganathProgram.setAlpha(circleAlpha);
        circle.bindData(jagganathProgram);
        circle.draw();
    }

    private void drawLarge() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            // 70-second period: 17500 ms into the cycle gives 90 degrees.
            long time = SystemClock.uptimeMillis() % 70000L;
            float angleInDegrees = (360.0f / 70000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixLarge, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixLarge, 0, mMVPMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(largeColor);
        jagganathProgram.setAlpha(largeAlpha);
        large.bindData(jagganathProgram);
        large.draw();
    }

    private void drawGGG() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            long time = SystemClock.uptimeMillis() % 120000L;
            float angleInDegrees = (360.0f / 120000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGGG, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGGG, 0, mMVPMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setMVP(mMVPMatrix);
        // Uses the Circle texture pair.
        jagganathProgram.setTexture(circleColor);
        jagganathProgram.setAlpha(circleAlpha);
        ggg.bindData(jagganathProgram);
        ggg.draw();
    }

    private void drawGrass() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            long time = SystemClock.uptimeMillis() % 120000L;
            float angleInDegrees = (360.0f / 120000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGGG, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGGG, 0, mMVPMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(grassColor);
        jagganathProgram.setAlpha(grassAlpha);
        grass.bindData(jagganathProgram);
        grass.draw();
    }

    private void drawGold() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            long time = SystemClock.uptimeMillis() % 120000L;
            float angleInDegrees = (360.0f / 120000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGGG, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGGG, 0, mMVPMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(goldColor);
        jagganathProgram.setAlpha(goldAlpha);
        gold.bindData(jagganathProgram);
        gold.draw();
    }

    private void drawMore() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            long time = SystemClock.uptimeMillis() % 120000L;
            float angleInDegrees = (360.0f / 120000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixMore, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMore, 0, mMVPMatrix, 0);
        jagganathProgram.useProgram();
        jagganathProgram.setMVP(mMVPMatrix);
        // Uses the Large texture pair.
        jagganathProgram.setTexture(largeColor);
        jagganathProgram.setAlpha(largeAlpha);
        more.bindData(jagganathProgram);
        more.draw();
    }

    private void drawSkybox() {
        Matrix.setIdentityM(mModelMatrix, 0);
        // Half the drag yaw in the opposite direction to the models, with the spin at a positive
        // angle, so the background turns against the foreground.
        Matrix.rotateM(mModelMatrix, 0, -xRotation / 2f, 0f, 1f, 0f);
        if (rotate) {
            long time = SystemClock.uptimeMillis() % 120000L;
            float angleInDegrees = (360.0f / 120000.0f) * time;
            Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0f, 1f, 0f);
        }
        // No view matrix: the camera stays at the skybox's origin, so only its rotation changes
        // what is seen.
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixSkyBox, 0, mModelMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(mMVPMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }

    private void drawParticle() {
        Matrix.setIdentityM(mModelMatrix, 0);
        // Fixed placement: the emitter is moved up 10 and toward the viewer by 1, with no drag or
        // spin.
        Matrix.translateM(mModelMatrix, 0, 0f, 10f, 1f);
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixParticle, 0, mModelMatrix, 0);

        // Seconds since onSurfaceCreated; 1.5e9 ns elapsed gives 1.5.
        final float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;

        // One new particle per frame, so the emission rate follows the frame rate.
        particleShooter.addParticles(particleSystem, currentTime, 1);

        // Depth writes are off so particles don't hide each other, and additive GL_ONE/GL_ONE
        // blending brightens where they overlap.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        particleProgram.useProgram();
        particleProgram.setUniforms(mMVPMatrix, currentTime, particleTexture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();

        // Both must be restored: glClear only clears depth while the depth mask is true, so
        // leaving it off would block the next frame's depth clear and the models' depth writes.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

}
