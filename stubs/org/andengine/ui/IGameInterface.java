// Stand-in for AndEngine's IGameInterface: the callbacks that the game fragment's hooks are handed.
package org.andengine.ui;

import org.andengine.entity.scene.Scene;

public interface IGameInterface {

    interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene scene);
    }

    interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}
