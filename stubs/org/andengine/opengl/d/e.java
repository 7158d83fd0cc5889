// Stand-in for AndEngine's VertexBufferObjectManager (obfuscated as org.andengine.opengl.d.e): holds nothing.
package org.andengine.opengl.d;

public class e {
}
