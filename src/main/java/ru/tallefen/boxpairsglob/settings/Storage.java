/*
 * Wraps one libGDX Preferences file that holds volumes, purchase flags, coins, level records,
 * saved boards and the bonus-level schedule, all through static methods. The Preferences object is
 * either injected with setPrefs or opened lazily, and every write method flushes right away.
 * ActiveRes names serve as keys, and the typed getters supply per-key defaults. Level records and
 * saved boards are stored as JSON through one shared Json instance, under keys made of a prefix
 * plus the level name. The bonus schedule uses two string keys: the next date in yyyy.MM.dd form,
 * and the offered level name with an optional ";used" suffix.
 */
package ru.tallefen.boxpairsglob.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.model.LevelBonusPeriod;
import ru.tallefen.boxpairsglob.model.LevelRecords;

public class Storage {
    private static final String SOUND_VOLUME = "soundVolume";
    public static final String MUSIC_VOLUME = "musicVolume";
    /**
     * The default used for both sound and music volume when nothing is stored.
     */
    public static final float DEFAULT_VAL = 0.5f;

    /**
     * The complexity returned while none has been stored.
     */
    public static final int MAX_COMPLEXITY = 20;
    public static final String PREFS_NAME = "prefs_mahjong3d2";
    /**
     * Prefixed to a LevelName's name to form the key for that level's records.
     */
    public static final String REC_PREFIX = "rec_";
    /**
     * Prefixed to a LevelName's name to form the key for that level's saved board.
     */
    public static final String SAV_PREFIX = "sav_";
    public static final int DEFAULT_COINS = 4000;
    public static boolean isPurchaseActivated = false;
    public static final String DATE_PATTERN = "yyyy.MM.dd";

    public static boolean isAdWareShowing(){
        // Ads show only in the free build while the removal flag is unset.
        return Mahjong3DBoxGame.requestHandler.isFreeApp() && !getBoolParam(ActiveRes.isAdwareRemoved);
    }

    private static Preferences prefs;
    private static Json json;
    /**
     * Dates are stored and compared as day-level text in this format, so the time of day plays no
     * part.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
    /**
     * This shared calendar is reset to the current time on every saveNextLevelBonusDate call.
     */
    private static Calendar calendar = Calendar.getInstance();

    public static void setPrefs(Preferences prefs) {
        Storage.prefs = prefs;
    }

    private static Preferences getPrefs(){
        if(prefs == null){
            // The file is opened on first use, so Gdx.app must be ready by then unless setPrefs
            // has supplied prefs.
            prefs = Gdx.app.getPreferences(PREFS_NAME);
        }
        return prefs;
    }

    public static float getSoundVolume(){
        return getPrefs().getFloat(SOUND_VOLUME, DEFAULT_VAL);
    }

    public static void setSoundVolume(float volume){
        getPrefs().putFloat(SOUND_VOLUME, volume);
        getPrefs().flush();
    }

    public static float getMusicVolume(){
        return getPrefs().getFloat(MUSIC_VOLUME, DEFAULT_VAL);
    }

    public static void setMusicVolume(float volume){
        getPrefs().putFloat(MUSIC_VOLUME, volume);
        getPrefs().flush();
    }

    public static Json getJson() {
        if (json == null) {
            json = new Json();
        }
        return json;
    }

    public static LevelRecords  getLevelRecords(Level level){
        // When no record is stored, the default is the JSON of a fresh LevelRecords, so parsing
        // still yields empty records.
        String s = getPrefs().getString(REC_PREFIX + level.getLevelName().name(), getJson().toJson(new LevelRecords()));
        LevelRecords levelRecords;
        try{
            levelRecords = getJson().fromJson(LevelRecords.class, s);
        } catch (SerializationException e){
            levelRecords = new LevelRecords();
        }

        return levelRecords;
    }

    public static void putLevelRecords(Level level){
             // Writes the level's current records under the same key that getLevelRecords reads.
             getPrefs().putString(REC_PREFIX + level.getLevelName().name(), getJson().toJson(level.getRecords()));
             getPrefs().flush();
    }

    /**
     * Round-trips a LevelRecords through the shared Json instance without touching Preferences.
     */
    public static void main(String ... args){
        LevelRecords levelRecords = new LevelRecords();
        levelRecords.addToScore(1000);
        String text = getJson().toJson(levelRecords);
        LevelRecords restored = getJson().fromJson(LevelRecords.class, text);
        restored.addToScore(1);
    }

    /**
     * Decodes the Base64 text into bytes and reads one Java-serialized object back from them.
     */
    private static Object fromString(String base64Str) throws IOException, ClassNotFoundException {
        byte [] data = Base64Coder.decode(base64Str);
        ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(data));
        Object o = ois.readObject();
        ois.close();
        return o;
    }

    /** Write the object to a Base64 string. */
    private static String toString(Serializable o ) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        oos.close();
        return new String( Base64Coder.encode( baos.toByteArray() ) );
    }

    //Save record
    public static <T> void saveParam(ActiveRes idParam, T paramValue) {
        // The put method is chosen by the value's runtime type. Any other type, such as Float, is
        // not written, although the flush still runs.
        if(paramValue instanceof Boolean){
            getPrefs().putBoolean(idParam.name(), (Boolean)paramValue);
        }
        if(paramValue instanceof Integer){
            getPrefs().putInteger(idParam.name(), (Integer) paramValue);
        }
        if(paramValue instanceof String){
            getPrefs().putString(idParam.name(), (String)paramValue);
        }
        getPrefs().flush();
    }

    public static Boolean getBoolParam(ActiveRes idParam) {
        return getPrefs().getBoolean(idParam.name(), false);
    }

    public static Integer getIntParam(ActiveRes idParam) {
        // Missing values default to 4000 for coins, 20 for complexity and 0 for any other key.
        if (idParam.equals(ActiveRes.coins)) {
            return getPrefs().getInteger(idParam.name(), DEFAULT_COINS);
        }
        if (idParam.equals(ActiveRes.complexity)) {
            return getPrefs().getInteger(idParam.name(), MAX_COMPLEXITY);
        }
        return getPrefs().getInteger(idParam.name(), 0);
    }

    public static String getStrParam(ActiveRes idParam) {
        // A missing string comes back as an empty string, which the bonus-date checks treat as
        // unset.
        return getPrefs().getString(idParam.name(), "");
    }

    public static void addWin() {
        Integer oldWinCount = getIntParam(ActiveRes.winCount);
        // For example, on the first win the stored count goes from its default of 0 to 1.
        oldWinCount++;
        saveParam(ActiveRes.winCount, oldWinCount);
    }

    public static void activateBonusLevel(Level bonus) {
        String oldStr = getStrParam(ActiveRes.bonusLevels);
        // Names are appended with a leading comma, so starting from nothing the stored value
        // becomes "," followed by the level name.
        saveParam(ActiveRes.bonusLevels, oldStr + "," + bonus.getLevelName());
    }

    /*The format of record: levelName, or levelName;used once the bonus level was used.
    * levelName - Name of LevelName enum, which describe given bonus level name
    * */
    public static void saveOfferedBonusLevelOnNextDate(String bonus, Date nextDate) {
        // The offered level is stored without the ";used" marker, together with the formatted next
        // date.
        Storage.saveParam(ActiveRes.offeredBonusLevel, bonus);
        Storage.saveParam(ActiveRes.levelBonusNextDate, dateFormat.format(nextDate));
    }

    public static boolean isPrefs() {
        return prefs != null;
    }
    /**
     * Show if bonus today time is now.
     **/
    public static boolean isBonusTimeToday() {
        String levelBonusNextDate = getStrParam(ActiveRes.levelBonusNextDate);
        if (levelBonusNextDate.equals("")) {
            return false;
        }

        String currentDate = dateFormat.format(new Date());
        // Both sides are day strings, so any moment on the stored day counts as a match.
        return currentDate.equals(levelBonusNextDate);
    }

    public static boolean isNextBonusInFuture() {
        // Today's date is excluded so that it does not count as the future.
        if (isBonusTimeToday()) {
            return false;
        }

        String levelBonusNextDate = getStrParam(ActiveRes.levelBonusNextDate);
        if (levelBonusNextDate.equals("")) {
            return false;
        }

        Date nextLevelDate;
        try{
            // Parsing gives midnight at the start of the stored day. If that day is tomorrow, its
            // midnight is later than now, so the method returns true.
            nextLevelDate = dateFormat.parse(levelBonusNextDate);
        } catch (ParseException e){
            return false;
        }

        return nextLevelDate.getTime() > new Date().getTime();
    }

    public static boolean wasBonusTodayShowed() {
        String offeredBonusLevel = getStrParam(ActiveRes.offeredBonusLevel);
        // "NAME;used" splits into two parts and returns true. A bare "NAME" or an empty value
        // gives one part and returns false.
        String[] split = offeredBonusLevel.split(";");
        if (split.length != 2) {
            return false;
        }

        return true;
    }

    public static Level getBonusLevelForToday() {
        // split[0] must be a LevelName constant, or valueOf throws IllegalArgumentException; an
        // empty stored value is one such case.
        String[] split = getStrParam(ActiveRes.offeredBonusLevel).split(";");

        return LevelsManager.getLevelByLevelName(LevelName.valueOf(split[0]));
    }

    public static void setBonusLevelTodayUsed() {
        String offeredBonusLevel = getStrParam(ActiveRes.offeredBonusLevel);
        // Adds the marker that wasBonusTodayShowed detects.
        offeredBonusLevel += ";used";

        saveParam(ActiveRes.offeredBonusLevel, offeredBonusLevel);
    }

    public static void setDontWantBonusLevel(){
        // The result of current() is not kept. The period that sets the date comes from next().
        LevelBonusPeriod.current();
        saveNextLevelBonusDate(LevelBonusPeriod.next());
    }

    public static void setWantBonusLevelTomorrow(){
        saveNextLevelBonusDate(LevelBonusPeriod.Tomorrow);
    }

    public static void saveNextLevelBonusDate(LevelBonusPeriod period) {
        calendar.setTime(new Date());
        // Adds period.get() days to today. Calendar rolls over month and year ends, so a value of
        // 1 always gives the next calendar day.
        calendar.add(Calendar.DATE, period.get());

        Storage.saveParam(ActiveRes.levelBonusNextDate, dateFormat.format(calendar.getTime()));
    }

    public static int getComplexityValue(){
        return getIntParam(ActiveRes.complexity);
    }

    public static void setComplexityValue(int i) {
        saveParam(ActiveRes.complexity, i);
    }

    public static void saveLevel(Byte[][][] objects, LevelName levelName) {
        // Serializes the three-dimensional Byte array as JSON under the "sav_" key for this level.
        String json = getJson().toJson(objects, Byte[][][].class);
        getPrefs().putString(SAV_PREFIX + levelName.name(), json);
        getPrefs().flush();
    }

    public static Byte[][][] getSavedLevel(LevelName levelName) {
        // isLevelSaving tells whether a usable save is stored under this key.
        String s = getPrefs().getString(SAV_PREFIX + levelName.name());
        return getJson().fromJson(Byte[][][].class, s);
    }

    public static boolean isLevelSaving(LevelName levelName) {
        String s = getPrefs().getString(SAV_PREFIX + levelName.name(), null);
        if (s == null) {
            return false;
        }

        // A stored value equal to "[[[null]]]" is reported as no save.
        return !s.equals("[[[null]]]");
    }

    public static void resetSavedLevel(LevelName levelName) {
        // Removing the key makes isLevelSaving return false for this level.
        getPrefs().remove(SAV_PREFIX + levelName.name());
        getPrefs().flush();
    }
}
