/*
 * Inflates the layout, gives its GL surface a KRenderer, and forwards drags and lifecycle events
 * to that surface. Touch handling runs on the UI thread, but each drag delta is handed through
 * queueEvent to the thread that draws.
 */
package com.privolix.shiv_4d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Shows the scene: an OpenGL ES 2.0 surface drawn by KRenderer, turned by a horizontal drag, with a
 * button that opens the settings.
 */
public class FloatingActivity extends Activity {

    private OverGLSurface glSurfaceView;
    KRenderer renderer;
    private float previousX;
    private float previousY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floatingactivity);

        glSurfaceView = findViewById(R.id.gl_surface_view);
        // This must come before setRenderer, because GLSurfaceView throws if the client version is
        // set after a renderer.
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new KRenderer(this);
        glSurfaceView.setRenderer(renderer);

        glSurfaceView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                final float deltaX = event.getX() - previousX;
                final float deltaY = event.getY() - previousY;
                glSurfaceView.queueEvent(() -> renderer.handleTouchDrag(deltaX, deltaY));
            }
            // These are updated on every event, including ACTION_DOWN, so the first move measures
            // from the press point. A press at x 100 and a move to 360 give a deltaX of 260.
            previousX = event.getX();
            previousY = event.getY();
            return true;
        });

        findViewById(R.id.image_button).setOnClickListener(
                view -> startActivity(new Intent(this, SettingActivity.class)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView pauses and resumes its render thread only when told to.
        glSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
    }
}
