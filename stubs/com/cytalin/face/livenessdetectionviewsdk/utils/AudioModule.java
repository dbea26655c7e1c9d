/*
 * Stand-in for the liveness SDK's voice prompts (the SDK is not served): plays the raw resource of
 * the given name, if the app has one, through one MediaPlayer.
 */
package com.cytalin.face.livenessdetectionviewsdk.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioModule {
    private MediaPlayer player;

    public void playAudio(Context context, String name) {
        if (context == null || name == null) {
            return;
        }
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return;
        }
        release();
        try {
            player = MediaPlayer.create(context, id);
            if (player != null) {
                player.start();
            }
        } catch (RuntimeException e) {
            player = null;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
