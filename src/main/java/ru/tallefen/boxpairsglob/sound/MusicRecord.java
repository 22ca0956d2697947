package ru.tallefen.boxpairsglob.sound;

/**
 * One music track: the bundled one (no file) or one of the device's. Only the title and the file
 * are read.
 */
public class MusicRecord {
    public final String TITLE;
    /**
     * Absolute path of the file.
     */
    public final String DATA;

    public MusicRecord(String id, String artist, String title, String data, String displayName, String duration) {
        TITLE = title;
        DATA = data;
    }
}
