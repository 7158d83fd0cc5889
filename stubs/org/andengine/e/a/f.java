// Stand-in for AndEngine's layout game fragment (obfuscated as org.andengine.e.a.f): runs the game hooks, hands touches to the scene.
package org.andengine.e.a;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The hooks run in the engine's order: z() (engine options) when the view is made, then, once,
 * when the fragment resumes (or when createGame() is called): a(resources callback), whose
 * callback runs a(scene callback), whose callback sets the scene on the engine and runs
 * a(scene, populate callback). Touches on the surface view reach the scene in camera
 * coordinates.
 */
public abstract class f extends a.a.a.a.f {
    /** The engine */
    protected org.andengine.b.a_2 bn;
    private View surfaceView;
    private boolean gameStarted;

    /** onCreateEngineOptions */
    public abstract org.andengine.b.c.c z();

    /** onCreateResources */
    public abstract void a(org.andengine.e.b callback);

    /** onCreateScene */
    public abstract void a(org.andengine.e.c callback);

    /** onPopulateScene */
    public abstract void a(org.andengine.c.c.e scene, org.andengine.e.d callback);

    /** getLayoutID */
    protected abstract int x();

    /** getRenderSurfaceViewID */
    protected abstract int y();

    /** getVertexBufferObjectManager */
    public org.andengine.opengl.d.e U() {
        return bn.g();
    }

    /** getTextureManager */
    public org.andengine.opengl.c.e V() {
        return bn.h();
    }

    /** getFontManager */
    public org.andengine.opengl.a.c W() {
        return bn.getFontManager();
    }

    /**
     * onCreateView: makes the engine, then inflates x() and finds the surface view y() in it; with
     * no such layout or view, a FrameLayout holding a surface view of id y() stands in.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bn == null) {
            bn = new org.andengine.b.a_2(z());
        }
        View root;
        try {
            root = inflater.inflate(x(), container, false);
        } catch (Resources.NotFoundException e) {
            root = new FrameLayout(inflater.getContext());
        }
        surfaceView = root.findViewById(y());
        if (surfaceView == null) {
            surfaceView = new org.andengine.opengl.view.RenderSurfaceView(inflater.getContext());
            surfaceView.setId(y());
            ((ViewGroup) root).addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        surfaceView.setOnTouchListener((view, event) -> onSurfaceTouch(view, event));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        createGame();
    }

    /** Runs the resources, scene and populate hooks once; later calls do nothing. */
    public void createGame() {
        if (gameStarted) {
            return;
        }
        gameStarted = true;
        if (bn == null) {
            bn = new org.andengine.b.a_2(z());
        }
        a(() -> a(scene -> {
            bn.setScene(scene);
            a(scene, () -> { });
        }));
    }

    public org.andengine.b.a_2 getEngine() {
        return bn;
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    // View pixels to camera coordinates: scaled to the camera's size (1:1 while the view has no
    // size yet), y flipped to point up. A move reports every pointer, like the engine does.
    private boolean onSurfaceTouch(View view, MotionEvent event) {
        org.andengine.c.c.e scene = bn.getScene();
        if (scene == null) {
            return false;
        }
        org.andengine.b.a.a_2 camera = bn.getEngineOptions().getCamera();
        float scaleX = view.getWidth() > 0 ? camera.getWidth() / view.getWidth() : 1;
        float scaleY = view.getHeight() > 0 ? camera.getHeight() / view.getHeight() : 1;
        int masked = event.getActionMasked();
        int action = masked == MotionEvent.ACTION_POINTER_DOWN ? MotionEvent.ACTION_DOWN
                : masked == MotionEvent.ACTION_POINTER_UP ? MotionEvent.ACTION_UP : masked;
        int first = masked == MotionEvent.ACTION_MOVE ? 0 : event.getActionIndex();
        int last = masked == MotionEvent.ACTION_MOVE ? event.getPointerCount() - 1 : first;
        for (int i = first; i <= last; i++) {
            float x = camera.getXMin() + event.getX(i) * scaleX;
            float y = camera.getYMin() + camera.getHeight() - event.getY(i) * scaleY;
            scene.onSceneTouchEvent(new org.andengine.d.b.a_2(action, x, y, event.getPointerId(i)));
        }
        return true;
    }
}
