/*
 * Plays and unloads one sample, by its id, in a SoundPool that all sounds share. play uses the
 * same volume on both channels, priority 0, no loop and the normal rate of 1.
 */
package com.mivavio.framework.implementation;

import android.media.SoundPool;

import com.mivavio.framework.Sound;

public class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        soundPool.unload(soundId);
    }
}
