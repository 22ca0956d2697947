package ru.tallefen.boxpairsglob.utils.pictures;

import ru.tallefen.boxpairsglob.levels.Level;

// SKELETON
public class ScreenshotFactory {
	public static void saveScreenshot(Level level) { throw new UnsupportedOperationException("SKELETON"); }
}
