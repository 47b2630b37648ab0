/*
 * Plays sound effects and music through the MIDP media API, keeping all of its state in static
 * fields. initAudio and initmusic each load one realized, prefetched Player per AUDIO entry from
 * /bin/sound/. playAudio plays an effect at volumeAudio and counts running effects, a count the
 * listener lowers on endOfMedia; playMusic(int, boolean) keeps a current and a previous music id
 * for stopMusic to fall back on. The byte playMusic and playBGMusic hand off to SoundPlayer, so
 * setMusicVolume and continueMusic end up playing through SoundPlayer.
 */
package game.sound;

import com.util.Tools;

import game.CGame;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundManager implements PlayerListener {

  /**
   * These are setLoopCount arguments: 1 plays a sound once and -1 repeats it until stopped.
   */
  private static final byte DEF_AUDIO_LOOP = 1;
  private static final byte DEF_MUSIC_LOOP = -1;
  public static final byte MUSIC_BUTTLE = 1;
  public static final byte MUSIC_EXPLOSION = 2;
  public static final byte MUSIC_MENU = 3;
  public static final byte MUSIC_EXP = 4;
  public static final byte MUSIC_LEVUP = 5;
  public static final byte MUSIC_SKILL = 6;
  public static final byte MUSIC_TICK = 16;
  public static final byte MUSIC_TICK2 = 17;
  public static final byte MUSIC_TICK3 = 18;
  public static final byte MUSIC_TICK4 = 19;
  public static final byte MUSIC_TICK5 = 20;
  public static boolean bPlayAudio = false, bPlayMusic = false;
  public static byte volumeAudio = 0,  volumeMusic = 50;
  private static SoundManager audioListener = null;
  public static SoundManager audioListener1 = null;
  private static VolumeControl audioControl = null, musicControl = null;
  public static byte MUSIC_FONT = 0;
  /**
   * An index into this array is the id used by loadAudio, playAudio and playMusic(int, boolean).
   * MUSIC_FONT (0) points at font.ogg, and MUSIC_TICK to MUSIC_TICK5 (16 to 20) at the five
   * x-*.wav files.
   */
  private static final String AUDIO[] = {"font.ogg","0.wav", "1.wav", "2.wav", "3.wav", "4.wav", "5.wav", "6.wav", "7.wav", "8.wav", "9.wav", "10.wav", "11.wav", "12.wav", "13.wav", "14.wav", "x-1.wav", "x-2.wav", "x-3.wav", "x-4.wav", "x-5.wav"};
    public static Player[] audio = null;
    /**
     * curPlayAudioNum counts effects started with a listener that have not yet reached endOfMedia;
     * skippedPlays counts playAudio calls refused since the last reset.
     */
    private static byte curPlayAudioNum = 0,  skippedPlays = 0;
    public static Player[] musicPlayer = new Player[AUDIO.length];
    public static byte MUSIC_BG = 0;
    public static int curMusicId = -1;
    private static int[] musicId = {-1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1, -1, -1, -1, -1, -1};
    public static int preMusicId = -1;

    /**
     * Must run before any effects play: playSound only adds a listener and raises curPlayAudioNum
     * when the listener is non-null.
     */
    public static final void init() {
        audioListener = new SoundManager();
        audioListener1 = new SoundManager();
    }

  private static Player loadAudio(int id) {
    return loadSound("/bin/sound/" + AUDIO[id]);
  }

  /**
   * The null check makes repeat calls do nothing; a load that fails leaves null in its slot.
   */
  public static void initAudio() {
    if (audio != null) {
      return;
    }
    audio = new Player[AUDIO.length];
    for (int i = 0; i < audio.length; i++) {
      audio[i] = loadAudio(i);
    }
  }

    /**
     * Requires initAudio to have loaded audio[id]. The limit lets an effect start while at most
     * one other is counted as running.
     */
    public static void playAudio(int id) {
        if (bPlayAudio && curPlayAudioNum <= 1) {
      playSound(audio[id], audioListener, DEF_AUDIO_LOOP);
      audioControl = null;
      audioControl = (VolumeControl) audio[id].getControl("VolumeControl");
      audioControl.setLevel(volumeAudio);
    } else {
      // after several skipped calls, assume the playing count is stale and reset it
      skippedPlays++;
      // For example, once two effects are counted, the sixth refused call resets both counters and
      // the next call plays.
      if (skippedPlays > 5) {
        skippedPlays = 0;
        curPlayAudioNum = 0;
      }
    }
  }

  /**
   * Clamps the level to 0 to 100, and a level of zero or less also turns effects off.
   */
  public static void setAudioVolume(byte volume) {
    if (volume <= 0) {
      volumeAudio = 0;
      bPlayAudio = false;
    } else {
      volumeAudio = volume > 100 ? 100 : volume;
      bPlayAudio = true;
    }
  }

  @Override
  public void playerUpdate(Player player, String event, Object eventData) {
    if (event.equals("started")) {
    } else if (event.equals("endOfMedia")) {
      curPlayAudioNum--;
      player.removePlayerListener(audioListener);
    }
  }

  /**
   * Only null slots are loaded, so a repeat call retries just the ones that failed before.
   */
  public static void initmusic() {
    for (int i = 0; i < musicPlayer.length; i++) {
      if (musicPlayer[i] == null) {
                musicPlayer[i] = loadSound("/bin/sound/" + AUDIO[i]);
      }
    }
  }

    /**
     * The id here is a SoundPlayer effect index, not an AUDIO index; playBGMusic likewise ignores
     * playId.
     */
    public static void playMusic(byte id) {
        SoundPlayer.playEffect(id);
    }

    public static void playBGMusic(int id, byte playId) {
        SoundPlayer.playMusic(id);
    }

    /**
     * When the same id is requested again, playSound only rewinds it if it is already playing.
     * When the id differs, isOnlyBGM stops both remembered tracks; otherwise the current id
     * becomes preMusicId, which stopMusic can restore later.
     */
    public static void playMusic(int id, boolean isOnlyBGM) {
        if (bPlayMusic) {
            if (curMusicId == id) {
                playSound(musicPlayer[id], null, DEF_MUSIC_LOOP);
            } else {
                if (isOnlyBGM) {
                    stopMusic(preMusicId);
                    stopMusic(curMusicId);
                } else {
                    preMusicId = curMusicId;
                }
                curMusicId = id;
                playSound(musicPlayer[id], null, DEF_MUSIC_LOOP);
        }
    }
  }

    public static void stopMusic(int playId) {
        // Does nothing while no music is current, even when playId is valid.
        if (playId < 0 || curMusicId < 0) {
            return;
        }
        if (musicPlayer[playId] == null) {
            return;
        }
        // Stopping the current track promotes the previous one, but only when preMusicId > 0, so
        // id 0 is never restored.
        if (curMusicId == playId) {
            curMusicId = -1;
        if (preMusicId > 0) {
                curMusicId = preMusicId;
                preMusicId = -1;
            }
        }
        if (preMusicId == playId) {
            preMusicId = -1;
        }
    // The player is stopped even when it was neither the current nor the previous track.
    stopSound(musicPlayer[playId], null);
  }

    /**
     * Zero or less stops the music players and turns music off; turning it back on starts the
     * scene's music (or id 0 when there is no scene) through SoundPlayer.
     */
    public static void setMusicVolume(byte volume) {
        if (volume <= 0) {
            volumeMusic = 0;
            if (bPlayMusic) {
                for (int i = 0; i < musicPlayer.length; i++) {
                    stopMusic(i);
                }
                bPlayMusic = false;
            }

    } else {
            volumeMusic = volume > 100 ? 100 : volume;
            if (!bPlayMusic) {
                bPlayMusic = true;
                if (CGame.curScene != null) {
                    playBGMusic(CGame.curScene.sceneMusicId, (byte) 0);
                } else {
                    playBGMusic(0, (byte) 0);
                }

            }
        }
    }

  
  /**
   * Only slot 0 is stopped, whichever track is current.
   */
  public static void pauseMusic() {
    if (!bPlayMusic) {
      return;
    }
    try {
      if (musicPlayer[0] != null) {
        musicPlayer[0].stop();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void continueMusic() {
    if (!bPlayMusic) {
      return;
    }
    try {
      playBGMusic(CGame.curScene != null ? CGame.curScene.sceneMusicId : 0, (byte) 0);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Acts by player state: a CLOSED player is closed again, a REALIZED or PREFETCHED one starts
   * from time zero, and a STARTED one is handled below. Any other state, and any exception, leaves
   * the player unchanged.
   */
  public static void playSound(Player p, PlayerListener listener, int loop) {
    try {
      switch (p.getState()) {
        case Player.CLOSED:
        {
          p.close();
          break;
        }
        case Player.REALIZED:
        case Player.PREFETCHED:
        {
          if (listener != null) {
            p.addPlayerListener(listener);
            curPlayAudioNum++;
          }
          p.setLoopCount(loop);
          p.setMediaTime(0);
          p.start();
          break;
        }
        case Player.STARTED:
        {
          // getMediaTime is in microseconds, so playback past 50 µs rewinds to the start rather
          // than starting a second copy.
          if (p.getMediaTime() > 50) {
            p.setMediaTime(0);
          }
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void stopSound(Player p, PlayerListener listener) {
    try {
      p.stop();
      if (listener != null) {
        p.removePlayerListener(listener);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Realizing and prefetching here means start does not have to acquire resources first; on
   * failure the method returns null or a player that has not been prefetched.
   */
  private static Player loadSound(String path) {
    InputStream is = Tools.getResourceAsStream(path);
    Player p = null;
    try {
      p = Manager.createPlayer(is, getType(path));
      p.realize();
      p.prefetch();
      is.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return p;
  }
  private static final String STR_MUSIC_TYPE_MAP[][] = {
    {"mid", "audio/midi"},
    {"amr", "audio/amr"},
    {"wav", "audio/x-wav"},
    {"ogg", "audio/ogg"},
  };

  /**
   * Scans the map from the end with endsWith; for example "x-1.wav" matches "wav" and gives
   * "audio/x-wav". With no match it returns null, which createPlayer then receives.
   */
  private static String getType(String path) {
    int i = STR_MUSIC_TYPE_MAP.length;
    while (--i >= 0) {
      if (path.endsWith(STR_MUSIC_TYPE_MAP[i][0])) {
        return STR_MUSIC_TYPE_MAP[i][1];
      }
    }
    return null;
  }
}
