package ru.tallefen.boxpairsglob.levels;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// SKELETON
public class LevelsManager {
	public static Map<LevelName, Level> levelsMap = new HashMap<LevelName, Level>();
	public static Level getLevelByLevelName(LevelName levelName) { throw new UnsupportedOperationException("SKELETON"); }
	public static Byte[][][] getLayersOfLevel(LevelName levelName) { throw new UnsupportedOperationException("SKELETON"); }
	public static int getCountLevelsElements(LevelName levelName) { throw new UnsupportedOperationException("SKELETON"); }
	public static List<Level> getAllLevels() { throw new UnsupportedOperationException("SKELETON"); }
	public static Map<String, LevelName> getActiveLevelsMapping() { throw new UnsupportedOperationException("SKELETON"); }
	public static List<String> getNotActiveLevels() { throw new UnsupportedOperationException("SKELETON"); }
}
