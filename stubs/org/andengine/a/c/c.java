// Stand-in for AndEngine's SoundManager (free name; the project only passes it on): holds nothing.
package org.andengine.a.c;

public class c {
}
