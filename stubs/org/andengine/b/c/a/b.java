// Stand-in for AndEngine's FillResolutionPolicy (obfuscated as org.andengine.b.c.a.b): the surface fills its view.
package org.andengine.b.c.a;

public class b {
}
