// Stand-in for AndEngine's LayoutGameFragment: runs the game hooks, hands touches to the scene.
package org.andengine.ui.fragment;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * The hooks run in the engine's order: onCreateEngineOptions() when the view is made, then, once,
 * when the fragment resumes (or when createGame() is called): onCreateResources(), whose
 * callback runs onCreateScene(), whose callback sets the scene on the engine and runs
 * onPopulateScene(). Touches on the surface view reach the scene in camera
 * coordinates.
 */
public abstract class LayoutGameFragment extends Fragment {
    protected Engine mEngine;
    private View surfaceView;
    private boolean gameStarted;

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources(IGameInterface.OnCreateResourcesCallback callback);

    public abstract void onCreateScene(IGameInterface.OnCreateSceneCallback callback);

    public abstract void onPopulateScene(Scene scene, IGameInterface.OnPopulateSceneCallback callback);

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    /**
     * Makes the engine, then inflates getLayoutID() and finds the surface view getRenderSurfaceViewID()
     * in it; with no such layout or view, a FrameLayout holding a surface view of that id stands in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mEngine == null) {
            mEngine = new Engine(onCreateEngineOptions());
        }
        View root;
        try {
            root = inflater.inflate(getLayoutID(), container, false);
        } catch (Resources.NotFoundException e) {
            root = new FrameLayout(inflater.getContext());
        }
        surfaceView = root.findViewById(getRenderSurfaceViewID());
        if (surfaceView == null) {
            surfaceView = new RenderSurfaceView(inflater.getContext());
            surfaceView.setId(getRenderSurfaceViewID());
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
        if (mEngine == null) {
            mEngine = new Engine(onCreateEngineOptions());
        }
        onCreateResources(() -> onCreateScene(scene -> {
            mEngine.setScene(scene);
            onPopulateScene(scene, () -> { });
        }));
    }

    public Engine getEngine() {
        return mEngine;
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    // View pixels to camera coordinates: scaled to the camera's size (1:1 while the view has no
    // size yet), y flipped to point up. A move reports every pointer, like the engine does.
    private boolean onSurfaceTouch(View view, MotionEvent event) {
        Scene scene = mEngine.getScene();
        if (scene == null) {
            return false;
        }
        Camera camera = mEngine.getEngineOptions().getCamera();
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
            scene.onSceneTouchEvent(new TouchEvent(action, x, y, event.getPointerId(i)));
        }
        return true;
    }
}
