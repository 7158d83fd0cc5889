// Stand-in for AndEngine's FontManager (free name; the project only passes it on): holds nothing.
package org.andengine.opengl.a;

public class c {
}
