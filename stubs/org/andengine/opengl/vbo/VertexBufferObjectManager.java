// Stand-in for AndEngine's VertexBufferObjectManager: holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
