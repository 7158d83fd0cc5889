// Stand-in for AndEngine's ITiledTextureRegion (obfuscated as org.andengine.opengl.c.c.c): its size is one tile's.
package org.andengine.opengl.c.c;

public interface c extends b {
}
