// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (obfuscated as org.andengine.opengl.c.a.b.a.a_2): places nothing.
package org.andengine.opengl.c.a.b.a;

public class a_2 {

    public a_2(int textureAtlasBorderSpacing, int textureAtlasSourceSpacing, int textureAtlasSourcePadding) {
    }
}
