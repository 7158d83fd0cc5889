// Stand-in for AndEngine's TextureAtlasBuilderException (obfuscated as org.andengine.opengl.c.a.b.a.f): checked.
package org.andengine.opengl.c.a.b.a;

public class f extends Exception {
}
