/*
 * Plays one asset through a MediaPlayer that is prepared at construction and tracked by
 * isPrepared. stop and the completion callback clear the flag, and play prepares the player again
 * when the flag is clear before starting it. play, stop, isStopped and onCompletion lock the
 * instance, so the flag is read and changed under one lock.
 */
package com.mivavio.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.mivavio.framework.Music;

import java.io.IOException;

/**
 * Music streamed by a MediaPlayer; after stop or the end of the track it is prepared again on the
 * next play.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * True while the player can start without calling prepare. It is false after stop or the end
     * of the track, which makes the next play call prepare first.
     */
    private boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
        mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                assetDescriptor.getStartOffset(), assetDescriptor.getLength());
        mediaPlayer.prepare();
        isPrepared = true;
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public synchronized void play() {
        // If the track is already playing, start is skipped, so a repeated play call doesn't
        // restart it.
        if (mediaPlayer.isPlaying())
            return;
        try {
            if (!isPrepared) {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't prepare music", e);
        }
    }

    @Override
    public synchronized void stop() {
        // Only a prepared player is stopped, so a second stop, or a stop after the track has
        // ended, does nothing.
        if (isPrepared) {
            mediaPlayer.stop();
            isPrepared = false;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void seekBegin() {
        // Moves to the start of the track without changing whether it is playing.
        mediaPlayer.seekTo(0);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public synchronized boolean isStopped() {
        return !isPrepared;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void dispose() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        // release frees the player for good; this object must not be used after dispose.
        mediaPlayer.release();
    }

    @Override
    public synchronized void onCompletion(MediaPlayer player) {
        isPrepared = false;
    }
}
