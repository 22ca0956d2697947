package ru.tallefen.boxpairsglob.sound;

/**
 * One music track: the bundled one (no file) or one of the device's.
 */
public class MusicRecord {
    public final String ID;
    public final String ARTIST;
    public final String TITLE;
    /**
     * Absolute path of the file.
     */
    public final String DATA;
    public final String DISPLAY_NAME;
    public final String DURATION;

    public MusicRecord(String id, String artist, String title, String data, String displayName, String duration) {
        ID = id;
        ARTIST = artist;
        TITLE = title;
        DATA = data;
        DISPLAY_NAME = displayName;
        DURATION = duration;
    }
}
