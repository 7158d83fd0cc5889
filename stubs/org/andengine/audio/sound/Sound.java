// Stand-in for AndEngine's Sound: makes no sound.
package org.andengine.audio.sound;

public class Sound {

    Sound() {
    }

    public void play() {
    }

    public void stop() {
    }

    public void resume() {
    }
}
