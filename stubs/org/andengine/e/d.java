// Stand-in for AndEngine's OnPopulateSceneCallback (obfuscated as org.andengine.e.d).
package org.andengine.e;

public interface d {

    /** onPopulateSceneFinished */
    void a();
}
