/*
 * Contract for a short sound effect that is played at a given volume and later disposed.
 */
package com.mivavio.framework;

public interface Sound {
    public void play(float volume);

    public void dispose();
}
