/*
 * Voice prompts of the JunYu flow: plays the app's raw sound of the given name through one
 * MediaPlayer, and lets the screens pause it and free it.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.media.MediaPlayer;

public class PlaySoundInstance {

    private static PlaySoundInstance mInstance = null;

    private final Context mContext;
    private MediaPlayer mMediaPlayer;

    private PlaySoundInstance(Context context) {
        mContext = context;
    }

    public static PlaySoundInstance getInstance() {
        return mInstance;
    }

    public static PlaySoundInstance getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PlaySoundInstance.class) {
                if (mInstance == null) {
                    mInstance = new PlaySoundInstance(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public synchronized void startMediaPlay(String rawName) {
        int id = mContext.getResources().getIdentifier(rawName, "raw", mContext.getPackageName());
        if (id == 0) {
            return;
        }
        releasePlayer();
        try {
            mMediaPlayer = MediaPlayer.create(mContext, id);
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (RuntimeException e) {
            mMediaPlayer = null;
        }
    }

    public synchronized boolean IsMediaPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void pauseMediaPlay() {
        if (IsMediaPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public synchronized void Release() {
        releasePlayer();
        mInstance = null;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
