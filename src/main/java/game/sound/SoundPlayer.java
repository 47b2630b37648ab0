/*
 * Plays sound effects through an Android SoundPool and one looping music track through a
 * MediaPlayer, all held in static fields. The constructor stores the Context and, on screens wider
 * than 320, loads every effectFiles entry from assets into the pool and sets isInit. Effects play
 * only when both isInit and isMusicOn are true, while music needs only isMusicOn and a stored
 * Context. playMusic records the requested track so musicGono can start it again until stopMusic
 * or pauseMusic clears isMusicStart.
 */
package game.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import game.CGame;

import java.io.IOException;
import java.util.HashMap;

import yc.ydkz.appydmm.R;

public class SoundPlayer {

    /**
     * Effect ids index effectFiles, for example BOMB 0 is explosion.ogg and FONT 7 is font.wav.
     * The BGMUSIC ids (0 to 6) index musicID, and MAINMENU 7 used as a music id selects
     * R.raw.mainmenu.
     */
    public static final int BOMB = 0;
    public static final int CLEAR = 1;
    public static final int LOADING = 2;
    public static final int LSNS = 3;
    public static final int MENUBACK = 4;
    public static final int MENUSELECT = 5;
    public static final int PICK = 6;
    public static final int FONT = 7;
    public static final int MAINMENU = 7;
    public static final int BGMUSIC1 = 0;
    public static final int BGMUSIC2 = 1;
    public static final int BGMUSIC3 = 2;
    public static final int BGMUSIC4 = 3;
    public static final int BGMUSIC5 = 4;
    public static final int BGMUSIC6 = 5;
    public static final int BGMUSIC7 = 6;
    private static AssetFileDescriptor afd;
    private static Context context;
    private static SoundPool pool;
    private static HashMap<Integer, Integer> soundMap;
    public static MediaPlayer musicPlayer;
    /**
     * Holds the musicID index the current MediaPlayer was created for, which lets
     * playMusicInternal reuse it.
     */
    private static int musicResId = 0;
    public static boolean isInit = false;
    public static boolean isMusicOn = false;
    public static boolean isMusicStart = false;
    public static int curMusic = 0;
    private static String[] effectFiles = {"explosion.ogg",
        "clear.wav",
        "loading.ogg",
        "lsns.wav",
        "menuback.ogg",
        "menuselect.ogg",
        "pick.wav",
        "font.wav"};
    private static int[] musicID = {R.raw.m1, R.raw.m2, R.raw.m3, R.raw.m4, R.raw.m5, R.raw.m6, R.raw.m7, R.raw.mainmenu};

    public SoundPlayer(Context context) {
        if (context == null) {
            return;
        }
        SoundPlayer.context = context;
        // Small screens keep the Context but get no pool, so isInit stays false and playSound
        // returns -1 at once, while music still plays.
        if (CGame.curWidth <= 320) {
            return;
        }
        // maxStreams equals the number of effects, so every effect can sound at the same time.
        pool = new SoundPool(effectFiles.length, AudioManager.STREAM_MUSIC, 0);
        soundMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < effectFiles.length; i++) {
            try {
                afd = context.getAssets().openFd("bin/sound/" + effectFiles[i]);
            } catch (IOException e) {
                Log.e("error", e.toString());
            }
            // Each key is the effect index and each value the pool's sound id. SoundPool.load
            // works asynchronously, so a sound may stay silent until its loading finishes.
            soundMap.put(i, pool.load(afd, 0));
            try {
                afd.close();
            } catch (IOException e) {
                Log.e("error", e.toString());
            }
        }
        isInit = true;
    }

    public static void playEffect(int resId) {
        SoundPlayer.playSound(resId, 0);
    }

    public static void playEffect(int resId, int loop) {
        SoundPlayer.playSound(resId, loop);
    }

    public static void playMusic(int resId) {
        if (isMusicOn) {
            isMusicStart = true;
            curMusic = resId;
            playMusicInternal(resId);
        }
    }

    /**
     * Runs at most once for each playMusic call, because it clears isMusicStart afterwards.
     */
    public static void musicGono() {
        if (isMusicStart && isMusicOn) {
            playMusicInternal(curMusic);
            isMusicStart = false;
        }
    }

    private static void load(int resourceId) {
        // The constructor loads every effect file, so an id met here has none: it gets sound id
        // 0, which the pool does not play.
        int soundId = resourceId < effectFiles.length ? pool.load(afd, 0) : 0;
        soundMap.put(resourceId, soundId);
    }

    public static void stopMusic() {
        // Cleared before the early return, so musicGono will not replay the track even when
        // nothing was stopped.
        isMusicStart = false;
        if (context == null || !isMusicOn || musicPlayer == null) {
            return;
        }
        musicPlayer.stop();
        musicPlayer.release();
        musicPlayer = null;
    }

    /**
     * Keeps the player, so a later playMusicInternal call with the same id resumes it with start.
     */
    public void pauseMusic() {
        isMusicStart = false;
        if (context == null || musicPlayer == null) {
            return;
        }
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    private static void playMusicInternal(int resId) {
        if (context == null || !isMusicOn) {
            return;
        }
        if (musicPlayer != null) {
            // If the requested track is already loaded, it is not recreated; a paused one goes on.
            if (musicResId == resId) {
                musicPlayer.start();
                return;
            }
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
            // MediaPlayer.create returns null when it fails.
            musicPlayer = MediaPlayer.create(context, musicID[resId]);
            musicResId = resId;
            musicPlayer.setLooping(true);
            musicPlayer.start();
        } else {
            musicResId = resId;
            musicPlayer = MediaPlayer.create(context, musicID[resId]);
            if (musicPlayer != null) {
                musicPlayer.setLooping(true);
                musicPlayer.start();
            }
        }
    }

    /**
     * A loop of 0 plays once and -1 repeats. The result is the pool's stream id, -1 when effects
     * are off, or 0 when pool.play fails.
     */
    private static int playSound(int resId, int loop) {
        if (!isInit || !isMusicOn) {
            return -1;
        }
        if (!soundMap.containsKey(resId)) {
            load(resId);
            try {
                // Waits 100 ms to give the pool's asynchronous load a chance to finish before
                // play.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        int soundId = soundMap.get(resId);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both channels use the music stream's level as a fraction of its maximum; for example 6
        // out of 15 gives 0.4.
        float streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return pool.play(soundId, streamVolume, streamVolume, 0, loop, 1f);

    }

    public boolean unload(int soundID) {
        return false;
    }

    public void release() {
    }
}
