package ru.tallefen.boxpairsglob.levels;

import ru.tallefen.boxpairsglob.model.LevelRecords;

// SKELETON
public class Level implements Comparable<Level> {
	public LevelName getLevelName() { throw new UnsupportedOperationException("SKELETON"); }
	public LevelPackName getLevelPackName() { throw new UnsupportedOperationException("SKELETON"); }
	public String getPictureName() { throw new UnsupportedOperationException("SKELETON"); }
	public Byte[][][] getLayersOfLevel() { throw new UnsupportedOperationException("SKELETON"); }
	public float getInitialCameraRadius() { throw new UnsupportedOperationException("SKELETON"); }
	public float getPlatformScaleFactor() { throw new UnsupportedOperationException("SKELETON"); }
	public LevelRecords getRecords() { throw new UnsupportedOperationException("SKELETON"); }
	public void saveRecords() { throw new UnsupportedOperationException("SKELETON"); }
	public boolean isActive() { throw new UnsupportedOperationException("SKELETON"); }
	public int getCostLevelForCoins() { throw new UnsupportedOperationException("SKELETON"); }
	public static Level getCurrentLevel() { throw new UnsupportedOperationException("SKELETON"); }
	@Override
	public int compareTo(Level o) { throw new UnsupportedOperationException("SKELETON"); }
}
