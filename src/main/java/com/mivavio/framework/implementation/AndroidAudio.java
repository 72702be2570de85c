/*
 * Opens game sounds and music from the app's assets. Short sounds are loaded into one shared
 * SoundPool and wrapped with their pool id, while each music file gets its own streaming player.
 * The constructor also points the device's volume keys at the music stream. Load failures surface
 * as unchecked exceptions that name the file.
 */
package com.mivavio.framework.implementation;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mivavio.framework.Audio;
import com.mivavio.framework.Music;
import com.mivavio.framework.Sound;

import java.io.IOException;

public class AndroidAudio implements Audio {
    /**
     * Up to 20 sounds from the pool can play at the same time.
     */
    private static final int MAX_STREAMS = 20;

    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
    }

    @Override
    public Music createMusic(String file) {
        try {
            return new AndroidMusic(assets.openFd(file));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + file + "'", e);
        }
    }

    @Override
    public Sound createSound(String file) {
        try {
            return new AndroidSound(soundPool, soundPool.load(assets.openFd(file), 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + file + "'", e);
        }
    }
}
