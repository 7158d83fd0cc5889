// Stand-in for AndEngine's OnCreateResourcesCallback (obfuscated as org.andengine.e.b).
package org.andengine.e;

public interface b {

    /** onCreateResourcesFinished */
    void a();
}
