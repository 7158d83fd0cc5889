// Stand-in for AndEngine's OnCreateSceneCallback (obfuscated as org.andengine.e.c).
package org.andengine.e;

public interface c {

    /** onCreateSceneFinished */
    void a(org.andengine.c.c.e scene);
}
