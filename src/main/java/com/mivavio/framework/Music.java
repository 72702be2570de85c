/*
 * Control contract for a music track: play, pause, stop, rewind, looping, volume, state queries
 * and release.
 */
package com.mivavio.framework;

public interface Music {
    public void play();

    public void stop();

    public void pause();

    public void seekBegin();

    public boolean isPlaying();
    public boolean isStopped();
    public boolean isLooping();

    public void setLooping(boolean looping);
    public void setVolume(float volume);

    public void dispose();
}
