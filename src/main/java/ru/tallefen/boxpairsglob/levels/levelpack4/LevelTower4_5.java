package ru.tallefen.boxpairsglob.levels.levelpack4;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelName;

/**
 * The tower of pack 4; SplashScreen shows it turning.
 */
public class LevelTower4_5 extends Level {
	public LevelTower4_5() {
		super(LevelName.LP4Tower, "6 6|f 0 0 5 5 8|b 2 2 3 3 5");
	}
}
