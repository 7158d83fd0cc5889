// Stand-in for AndEngine's SoundManager (the project only passes it on): holds nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
