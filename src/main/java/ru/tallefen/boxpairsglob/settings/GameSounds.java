/*
 * Loads the game's short sound effects and one looping background track through libGDX, keeping
 * everything in static fields. soundsInit must run before any effect or combo method, because
 * those call play on the Sound fields it fills. Each effect plays at the sound volume read from
 * Storage at the moment of the call. The track list always holds a built-in entry at index 0;
 * reloadMusic rebuilds the list from the request handler's records plus that entry. musicPlayById
 * indexes into that list, and musicTitleList caches the titles in the same order.
 */
package ru.tallefen.boxpairsglob.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.List;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.sound.MusicRecord;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class GameSounds {
    /**
     * The single current track. It stays null until the first musicPlayById call and is stopped
     * and disposed each time a new track replaces it.
     */
    private static Music music;
    private static Sound flySound;
    private static Sound shuffleSound;
    private static Sound rejectSound;
    private static Sound gameoverSound;
    private static Sound fanfarySound;
    private static Sound combo1;
    private static Sound combo2;
    private static Sound combo3;
    /**
     * Cached track titles. A null value forces musicTitleList to rebuild the list.
     */
    static List<String> musicList;
    /**
     * A record's position in this list is the id passed to musicPlayById and its index in the
     * title list.
     */
    private static List<MusicRecord> musicRecords;

    /**
     * Make sounds initialise
     */
    public static void soundsInit() {
        musicRecords = new ArrayList<MusicRecord>();
        // Putting the built-in track at index 0 makes id 0 select the bundled file.
        musicRecords.add(0, new MusicRecord("-1", "folk", "Non Piu Andrai", null, null, null));

        flySound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/fly.mp3"));
        gameoverSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/game_over.mp3"));
        fanfarySound  = Gdx.audio.newSound(Gdx.files.internal("data/sounds/fanfary.mp3"));
        rejectSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/reject.mp3"));
        shuffleSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/shuffle.mp3"));
        combo1 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/combo1.mp3"));
        combo2 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/combo2.mp3"));
        combo3 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/combo3.mp3"));

    }

    public static void reloadMusic() {
        // The permission request is made before the device's track list is read.
        Mahjong3DBoxGame.requestHandler.requestPermissionsForMusic();
        musicRecords = Mahjong3DBoxGame.requestHandler.getAllMusicList();
        // The built-in entry is re-inserted at the front, so the handler's first record ends up at
        // id 1.
        musicRecords.add(0, new MusicRecord("-1", "folk", "Non Piu Andrai", null, null, null));
        // Dropping the cache makes the next musicTitleList call rebuild its titles from the new
        // records.
        musicList = null;
    }

    public static void setMusicVolume(float musicVolume) {
        // Music must already be loaded here, because it is used without a null check.
        // musicPlayById calls this only after it has assigned a track.
        music.setVolume(musicVolume);
        Storage.setMusicVolume(musicVolume);
    }

    public static void musicStop(){
        if (music == null) return;
        music.stop();
    }

    /**
     * Stops and releases the current track first, so only one Music instance plays at a time.
     */
    public static void musicPlayById(Integer id) {
        musicStop();
        if (music != null) music.dispose();

        if(id == 0){
            music = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/non_piu_andrai.mp3"));
        } else {
            try {
                // DATA is used as an absolute file path. Only load failures raised as
                // GdxRuntimeException are caught here.
                music = Gdx.audio.newMusic(Gdx.files.absolute(musicRecords.get(id).DATA));
            } catch (GdxRuntimeException e){
                // The error is reported with its message and its stack trace as text, and playback
                // then falls back to the bundled track.
                Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.error.name(), "MusicLoad", e.getMessage() + "stacktrace:" + Assets.stackTraceToString(e));
                music = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/non_piu_andrai.mp3"));
            }
        }
        // Applies the stored music volume to the new instance. The value is also written back to
        // Storage.
        setMusicVolume(Storage.getMusicVolume());

        // Looping keeps the track repeating until musicStop or the next musicPlayById call.
        music.setLooping(true);
        music.play();
    }

    public static void fanfarySoundPlay() {
        fanfarySound.play(Storage.getSoundVolume());
    }
    public static void gameOverSoundPlay() {
        gameoverSound.play(Storage.getSoundVolume());
    }

    public static void flySoundPlay() {
        flySound.play(Storage.getSoundVolume());
    }

    public static void rejectSoundPlay() {
        rejectSound.play(Storage.getSoundVolume());
    }

    public static void shuffleSoundPlay() {
        shuffleSound.play(Storage.getSoundVolume());
    }

    public static boolean isMusicPlaying() {
        // The null check lets callers ask before any track has ever been loaded.
        return music != null && music.isPlaying();
    }

    /**
     * Play combo according its amount, 1,2,3 or next for infinite.
     * @param comboCount amount of combo objects in row.
     */
    public static void playCombo(byte comboCount) {
        // The three checks are independent. A count of 5 plays combo3, while 0 or a negative byte
        // plays nothing.
        if (comboCount == 1) {
            combo1.play(Storage.getSoundVolume());
        }
        if (comboCount == 2) {
            combo2.play(Storage.getSoundVolume());
        }

        if (comboCount >= 3) {
            combo3.play(Storage.getSoundVolume());
        }
    }

    public static List<String> musicTitleList() {
        // The cached titles are rebuilt after a reload or when the number of records differs from
        // the cached size. Otherwise the cached list is returned as it is.
        if(musicList != null && musicRecords.size() == musicList.size()) return musicList;

        musicList = new ArrayList<String>();
        for (MusicRecord musicRecord : musicRecords) {
            musicList.add(musicRecord.TITLE);
        }

        return musicList;
    }
}
