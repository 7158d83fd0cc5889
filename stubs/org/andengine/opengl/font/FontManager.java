// Stand-in for AndEngine's FontManager (the project only passes it on): holds nothing.
package org.andengine.opengl.font;

public class FontManager {
}
