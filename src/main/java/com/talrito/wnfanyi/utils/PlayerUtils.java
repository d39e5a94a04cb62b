/*
 * Starts playback of a remote audio URL without blocking the caller, using a new MediaPlayer for
 * each call that releases itself when done.
 */
package com.talrito.wnfanyi.utils;

import android.media.MediaPlayer;

/**
 * Plays an audio URL once with MediaPlayer.
 */
public class PlayerUtils {

    public static void playerMethod(String url) {
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            // Returning true marks the error as handled, so the completion listener does not also
            // run and the player is released only once.
            player.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            LogUtils.e("play failed: " + e.getMessage());
        }
    }
}
