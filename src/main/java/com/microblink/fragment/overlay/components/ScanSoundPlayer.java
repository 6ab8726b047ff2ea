/*
 * Keeps at most one SoundPool with one loaded sound. initialize replaces any earlier pool, play
 * fires the sound only while a pool exists, and clear releases the pool.
 */
package com.microblink.fragment.overlay.components;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Plays the overlay's beep (a raw sound resource) when a scan step succeeds. With no sound
 * resource (0) it stays silent.
 */
public class ScanSoundPlayer {

    @Nullable
    private SoundPool soundPool;
    private int soundId;

    public void initialize(@Nullable Context context, @RawRes int soundResourceId) {
        // Releases any previous pool first, so calling initialize again does not keep two pools;
        // with no context or a zero resource, the player ends up silent.
        clear();
        if (context == null || soundResourceId == 0) {
            return;
        }
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // SoundPool loads asynchronously, so a play right after initialize can come before the
        // sound is ready and make no sound.
        soundId = soundPool.load(context, soundResourceId, 1);
    }

    public void play() {
        if (soundPool != null) {
            // Full volume on both channels, priority 0, no loop and normal playback rate.
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    public void clear() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundId = 0;
    }
}
