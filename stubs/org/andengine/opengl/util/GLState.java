// Stand-in for AndEngine's GLState: there is no GL state.
package org.andengine.opengl.util;

public class GLState {

    /** Nothing is drawn. */
    public void enableDither() {
    }
}
