/*
 * Holds one Level object per level name, filled once by the static initializer: each SPECS entry
 * is split at '=', the part before names a LevelName constant and the part after goes to the Level
 * constructor, which turns it into layers; LP4Tower is added as its own subclass. Lookups, box
 * counts and the sorted level list all read levelsMap. Which levels the player may open is derived
 * from Level.isActive and cached as a map from picture name to level name, rebuilt when the shared
 * reset flag is raised or the stored bonus-level string changes, and each rebuild lowers that flag
 * again.
 */
package ru.tallefen.boxpairsglob.levels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.levelpack4.LevelTower4_5;
import ru.tallefen.boxpairsglob.settings.Storage;

/**
 * Every level with its layout spec (see Level for the spec's ops). Needs no libGDX application.
 */
public class LevelsManager {
	/**
	 * Entries are Name=rows cols|op args|...; Medium=6 6|p 0 0 5 5 3, for one, is a 6x6 pyramid
	 * capped at 3: 20 border cells of height 1, 12 of height 2 and the inner 4 of height 3, giving
	 * 56 boxes in 3 layers, already a multiple of four, so Level.build removes none.
	 */
	private static final String[] SPECS = {
		"Test=2 4|b 0 0 1 3 1",
		"Easy=4 4|b 0 0 3 3 1|b 1 1 2 2 2",
		"Medium=6 6|p 0 0 5 5 3",
		"Cross=8 8|b 3 0 4 7 1|b 0 3 7 4 1|b 3 3 4 4 3",
		"Cross3D=9 9|b 3 0 5 8 2|b 0 3 8 5 2|b 3 3 5 5 5",
		"Fourteen=7 7|b 0 1 6 1 2|b 0 3 3 3 2|b 3 3 3 6 2|b 0 5 6 5 2",
		"Cheops=11 11|p 0 0 10 10 6",
		"Galera=5 13|b 1 0 3 12 1|b 0 2 4 10 1|b 2 3 2 3 4|b 2 6 2 6 5|b 2 9 2 9 4",
		"Hard=10 10|b 0 0 9 9 2|p 1 1 8 8 5",
		"LP1One=6 6|b 0 0 5 5 1",
		"LP1Two=6 8|b 0 0 5 7 1|b 1 1 4 6 2",
		"LP1Three=7 7|p 0 0 6 6 3",
		"LP1Four=8 8|f 0 0 7 7 2|b 3 3 4 4 4",
		"LP1Five=8 8|p 0 0 7 7 4",
		"LP2One=8 8|k 0 0 7 7 1",
		"LP2Two=8 8|k 0 0 7 7 2",
		"LP2Three=9 9|c 0 0 8 8 3",
		"LP2Four=8 8|s 0 0 7 7 4",
		"LP2Five=9 9|m 4 4 4 3",
		"LP2Six=10 10|f 0 0 9 9 1|f 2 2 7 7 2|f 4 4 5 5 3",
		"LP3Heart=9 9|d 2 2 2 2|d 2 6 2 2|m 4 4 4 1",
		"LP3Sphere=9 9|a 4 4 4 5",
		"LP3Tulip=11 7|b 6 3 10 3 1|d 3 3 3 2|b 0 1 2 1 3|b 0 5 2 5 3|b 0 3 1 3 3",
		"LP3Rose=11 11|d 5 5 5 1|o 5 5 4 2|o 5 5 2 3|b 5 5 5 5 4",
		"LP3Umbrella=11 11|a 5 5 5 3|b 5 5 5 5 6",
		"LP43D=9 9|b 0 0 8 8 1|b 2 2 6 6 2|b 3 3 5 5 3",
		"LP4Table=8 12|b 0 0 7 11 1|b 0 0 0 0 3|b 0 11 0 11 3|b 7 0 7 0 3|b 7 11 7 11 3",
		"LP4Word=5 11|b 0 0 4 0 2|b 4 0 4 2 2|f 0 4 4 6 2|x 0 8 2 10 1|b 3 9 4 9 1",
		"LP4Rocket=13 7|b 2 2 10 4 3|m 1 3 1 3|b 10 0 12 1 2|b 10 5 12 6 2|b 3 3 9 3 5",
		"Tower=4 4|b 0 0 3 3 6",
		"LP5Castle=11 11|f 0 0 10 10 2|c 0 0 10 10 3|b 0 0 1 1 4|b 0 9 1 10 4|b 9 0 10 1 4|b 9 9 10 10 4|b 4 4 6 6 5",
		"LP5Arc=8 15|o 7 7 7 3",
		"LP5Tower=5 5|b 0 0 4 4 4|b 1 1 3 3 7",
		"LP5Well=7 7|f 0 0 6 6 3|b 0 3 0 3 5|b 6 3 6 3 5",
		"LP5Cloud=7 13|d 3 3 3 1|d 3 9 3 1|d 2 6 2 2",
		"LP6Coliseum=13 13|o 6 6 6 3|o 6 6 5 2|o 6 6 4 1",
		"LP6Home=9 9|b 1 1 7 7 2|p 1 1 7 7 5|e 7 4 7 4",
		"LP6MinLabirintum=12 12|z 4 1 7",
		"LP6MaxLabirintum=18 18|z 6 1 11",
		"LP6Columns=9 9|c 0 0 8 8 4",
		"LP7Building=6 8|b 0 0 5 7 4|b 1 1 4 6 6",
		"LP7Bed=7 11|b 0 0 6 10 1|b 0 0 6 1 3|b 1 2 5 9 2",
		"LP7SpacePyramid=11 11|p 0 0 10 10 6|e 5 0 5 10|e 0 5 10 5",
		"LP7Rocket=15 9|b 3 3 12 5 4|m 2 4 2 4|b 11 0 14 2 2|b 11 6 14 8 2|b 12 4 14 4 1",
		"LP7SpacePlate=13 13|d 6 6 6 1|a 6 6 3 4",
		"LP8Dinner=8 12|b 0 0 7 11 1|d 3 3 2 2|d 3 8 2 2",
		"LP8Cap=11 13|d 5 7 5 1|a 5 5 3 4|b 3 0 7 2 1",
		"LP8Flat=12 12|b 0 0 11 11 1",
		"LP8Darts=13 13|o 6 6 6 1|o 6 6 4 2|o 6 6 2 3|b 6 6 6 6 4",
		"LP8Face=11 11|d 5 5 5 1|b 3 3 3 3 3|b 3 7 3 7 3|b 5 5 6 5 2|b 8 3 8 7 2",
		"LP9BigCube=6 6|b 0 0 5 5 6",
		"LP9Makivara=7 7|b 3 0 3 6 1|b 0 3 6 3 1|b 2 2 4 4 2|b 3 3 3 3 8",
		"LP9MirrirCube=7 7|f 0 0 6 6 5|b 3 3 3 3 5",
		"LP9StopChaos=11 11|b 0 3 10 7 2|b 3 0 7 10 2|b 1 2 9 8 2|b 2 1 8 9 2|b 5 2 5 8 3",
		"LP9TV=8 11|b 0 0 7 10 1|f 0 0 7 10 3|b 7 4 7 6 4",
		"LP10Arcs=8 15|o 7 3 3 3|o 7 11 3 3|o 7 7 7 2",
		"LP10HeadPhones=10 13|o 9 6 6 2|b 6 0 9 2 3|b 6 10 9 12 3",
		"LP10BigTower=7 7|b 0 0 6 6 2|p 0 0 6 6 4|b 2 2 4 4 9",
		"LP10CubicHeart=11 11|d 3 3 3 3|d 3 7 3 3|m 5 5 5 3",
		"LP10LibGDX=5 15|f 0 0 4 3 2|e 1 3 2 3|b 2 2 2 3 2|f 0 5 4 8 2|e 0 8 0 8|e 4 8 4 8|x 0 10 4 14 2",
		"LP11Cubical=8 8|c 0 0 7 7 2|b 2 2 5 5 3",
		"LP11Enigmatic=11 11|x 0 0 10 10 3|o 5 5 5 1",
		"LP11Stairs=4 8|s 0 0 3 7 8",
		"LP11Triangle=9 9|t 0 0 8 8 2",
		"LP11Cross=11 11|x 0 0 10 10 2|b 5 0 5 10 1|b 0 5 10 5 1",
		"LP12Tor=11 11|o 5 5 5 2|o 5 5 4 3|o 5 5 3 2",
		"LP12Rings=9 17|o 4 4 4 2|o 4 12 4 2|o 4 8 2 3",
		"LP12Tank=9 11|b 0 0 8 10 1|b 1 2 7 8 2|d 4 5 2 3|b 4 5 4 10 4",
		"LP12Tray=8 12|b 0 0 7 11 1|f 0 0 7 11 2",
		"LP12Ancient=9 9|p 0 0 8 8 3|c 0 0 8 8 5",
		"LP13BigTree=11 11|a 5 5 5 4|b 5 5 5 5 8",
		"LP13TRex=10 14|b 3 2 7 9 2|b 1 8 4 12 3|b 7 3 9 4 1|b 7 7 9 8 1|b 5 0 5 2 1",
		"LP13Gun=7 13|b 1 0 2 12 2|b 2 1 6 3 1|b 3 5 4 6 1",
		"LP13Monument=9 9|b 0 0 8 8 1|b 2 2 6 6 2|b 3 3 5 5 3|b 4 4 4 4 9",
		"LP13Butterfly=9 13|m 4 3 4 2|m 4 9 4 2|b 1 6 7 6 3",
		"LP14SimpleCross=6 6|b 2 0 3 5 1|b 0 2 5 3 1",
		"LP14SimpleCols=5 5|c 0 0 4 4 2",
		"LP14SimpleCube=4 4|b 0 0 3 3 4",
		"LP14SimpleBoxes=5 8|b 0 0 1 2 2|b 3 5 4 7 2|b 0 5 1 7 1|b 3 0 4 2 1",
		"LP14SimpleRows=7 6|r 0 0 6 5 1",
		"LP14SimpleTwinBox=4 9|b 0 0 3 3 2|b 0 5 3 8 2",
		"LP15RoundColoumn=7 7|d 3 3 3 6",
		"LP15Bear=11 11|d 6 5 4 2|d 1 1 1 3|d 1 9 1 3|b 6 5 7 5 3",
		"LP15Rainbow=8 15|o 7 7 7 1|o 7 7 6 2|o 7 7 5 3|o 7 7 4 4",
		"LP15MultiRays=13 13|x 0 0 12 12 2|b 6 0 6 12 2|b 0 6 12 6 2|b 6 6 6 6 4",
		"LP15Romb=11 11|m 5 5 5 5",
		"LP15DoubleS=9 7|f 0 0 4 6 2|f 4 0 8 6 2|e 1 6 3 6|e 5 0 7 0",
		"LP16Palaces=9 15|b 0 0 8 6 2|p 0 0 8 6 4|b 0 8 8 14 2|p 0 8 8 14 4",
		"LP16Barbell=7 15|b 3 0 3 14 1|d 3 2 2 3|d 3 12 2 3",
		"LP16Displays=5 14|f 0 0 4 3 3|f 0 5 4 8 3|f 0 10 4 13 3",
		"LP16MysteryCubes=8 8|b 0 0 2 2 3|b 5 5 7 7 3|b 0 5 2 7 2|b 5 0 7 2 2|b 3 3 4 4 5",
		"LP16Pagodas=7 15|p 0 0 6 6 4|p 0 8 6 14 4",
		"LP17Piles=7 7|c 0 0 6 6 1|b 0 0 0 0 5|b 6 6 6 6 5|b 0 6 0 6 3|b 6 0 6 0 3|b 3 3 3 3 6",
		"LP17Squared=11 11|f 0 0 10 10 1|f 2 2 8 8 2|f 4 4 6 6 3",
		"LP17Hexsagon=9 11|b 0 3 8 7 2|b 2 1 6 9 2|b 4 0 4 10 2",
		"LP17FiguresX=9 19|x 0 0 8 8 2|x 0 10 8 18 2",
		"LP17SeaWeed=11 9|b 10 0 10 8 1|b 2 1 10 1 3|b 0 4 10 4 5|b 4 7 10 7 2",
		"LP18Plinth=10 10|b 0 0 9 9 1|b 1 1 8 8 2",
		"LP18Pillar=5 5|b 0 0 4 4 1|b 1 1 3 3 8",
		"LP18Flags=9 13|b 0 0 8 0 6|b 0 1 3 5 1|b 0 12 8 12 6|b 5 7 8 11 1",
		"LP18Candies=5 17|d 2 2 2 2|d 2 8 2 2|d 2 14 2 2|b 2 0 2 16 1",
		"LP18InsideSquared=9 9|f 0 0 8 8 1|b 3 3 5 5 3",
		"LP19InvertedHouses=7 15|v 0 0 6 6 4|v 0 8 6 14 4",
		"LP19MultiTriangles=8 16|t 0 0 7 7 1|t 0 8 7 15 2",
		"LP19HourGlass=11 11|g 0 0 10 10 3",
		"LP19WheelInRomb=13 13|n 6 6 6 2|o 6 6 4 2|x 2 2 10 10 1",
		"LP19Reeling=11 11|f 0 0 10 10 1|f 2 2 8 8 2|f 4 4 6 6 3|e 0 1 0 1|e 2 3 2 3|e 4 5 4 5",
		"LP20Cradles=7 13|v 0 0 6 5 3|v 0 7 6 12 3",
		"LP20Tets=6 12|b 0 0 1 3 2|b 2 0 3 1 2|b 2 2 5 3 1|b 0 6 1 7 3|b 2 6 5 7 1|b 4 9 5 11 2",
		"LP20Lamps=9 15|d 2 2 2 1|b 2 2 8 2 3|d 2 7 2 1|b 2 7 8 7 4|d 2 12 2 1|b 2 12 8 12 3",
		"LP20Basket=8 8|v 0 0 7 7 3",
		"LP20Stretchers=7 13|r 0 0 6 12 1|b 0 0 6 0 3|b 0 12 6 12 3",
		"LP21Pyramids=5 17|p 0 0 4 4 3|p 0 6 4 10 3|p 0 12 4 16 3",
		"LP21Dumbell=7 15|b 3 0 3 14 2|b 1 0 5 2 4|b 1 12 5 14 4",
		"LP21RoadSign=9 9|b 0 4 8 4 5|d 2 4 2 3",
		"LP21Fences=9 12|r 0 0 8 11 2|c 0 0 8 11 3",
		"LP21Snakes=8 12|b 0 0 0 9 2|b 0 9 3 9 2|b 3 2 3 9 2|b 3 2 7 2 2|b 7 2 7 11 2",
		"LP22Chair=6 6|b 0 0 5 5 2|b 0 0 0 5 6",
		"LP22Okt=13 13|d 4 6 4 3|x 6 0 12 12 1|b 6 6 12 6 1",
		"LP22Scales=7 15|b 0 7 6 7 6|b 0 1 0 13 5|d 4 2 2 1|d 4 12 2 1",
		"LP22Competition=4 9|b 0 0 3 2 2|b 0 3 3 5 4|b 0 6 3 8 1",
		"LP22Fract=9 9|y 0 0 8 8 2",
		"LP23Resistor=5 15|b 2 0 2 14 1|b 1 4 3 10 3|b 0 6 4 6 3|b 0 8 4 8 3",
		"LP23CurentSources=9 15|o 4 4 4 2|o 4 10 4 2|b 4 0 4 14 1",
		"LP23Transistor=11 11|o 5 5 5 2|b 2 4 8 4 3|b 5 0 5 4 1|x 2 4 8 10 1",
		"LP23Diodes=7 17|t 0 2 6 8 2|b 0 8 6 8 3|t 0 10 6 16 2|b 0 16 6 16 3|b 3 0 3 16 1",
		"LP23Capacitor=7 11|b 3 0 3 10 1|b 0 4 6 4 4|b 0 6 6 6 4",
		"LP24IntegralCircuit=9 11|b 2 2 6 8 3|c 0 1 0 9 1|c 8 1 8 9 1",
		"LP24AlphavitABC=5 13|f 0 0 4 3 2|b 2 0 2 3 2|e 4 1 4 2|f 0 5 4 8 2|b 2 5 2 8 2|f 0 10 4 12 2|e 1 12 3 12",
		"LP24DualWheel=9 17|o 4 4 4 2|o 4 12 4 2|b 4 4 4 12 3",
		"LP24EndlessConectiones=7 13|o 3 3 3 2|o 3 9 3 2",
		"LP24SignNumber=9 9|b 2 0 2 8 2|b 6 0 6 8 2|b 0 2 8 2 2|b 0 6 8 6 2",
		"LP25Sigmas=7 15|x 0 0 6 6 2|e 0 4 6 7|b 0 0 0 6 2|b 6 0 6 6 2|x 0 8 6 14 1|e 0 12 6 14|b 0 8 0 14 1|b 6 8 6 14 1",
		"LP25SquareRoot=7 11|b 0 4 0 10 2|b 0 4 6 4 2|b 4 0 6 2 1|b 6 2 6 4 2",
		"LP25FormulesMC=7 15|b 0 0 6 0 2|r 0 0 6 3 2|b 2 5 2 7 1|b 4 5 4 7 1|f 0 9 6 14 2|e 2 14 4 14",
		"LP25DissymmetryZ=7 7|b 0 0 0 6 3|b 6 0 6 6 1|q 0 0 6 6 2",
		"LP25OmegaLiteral=9 11|o 4 5 4 2|e 7 3 8 7|b 8 0 8 3 2|b 8 7 8 10 2",
		"LP26Clubs=11 11|d 2 5 2 2|d 5 2 2 2|d 5 8 2 2|b 5 5 10 5 2|b 10 3 10 7 1",
		"LP26Spades=11 11|m 4 5 4 2|d 5 3 2 2|d 5 7 2 2|b 5 5 10 5 2|b 10 4 10 6 1",
		"LP26Hearts=10 11|d 3 3 3 3|d 3 7 3 3|m 5 5 4 3",
		"LP26Bubies=11 11|n 5 5 5 3|m 5 5 3 3",
		"LP26MixCardSuit=11 23|m 5 5 5 2|d 4 17 4 2|m 7 17 3 2",
		"LP27Lightning=11 8|q 0 2 5 7 2|b 5 2 5 6 2|q 5 0 10 5 2",
		"LP27Element=7 13|b 1 0 5 10 2|b 2 11 4 12 2|f 1 0 5 10 3",
		"LP27MagicBox=7 7|b 0 0 6 6 3|k 0 0 6 6 5",
		"LP27AthleticShell=9 9|d 5 4 3 4|o 2 4 2 2",
		"LP27HorizontalBar=5 13|b 2 0 2 12 1|b 0 0 4 0 5|b 0 12 4 12 5",
	};

	/**
	 * Public and mutable; one Level per name, and a second put for the same name replaces the
	 * first.
	 */
	public static Map<LevelName, Level> levelsMap = new HashMap<LevelName, Level>();
	/**
	 * Null until the first getActiveLevelsMapping call; the same map object is returned until a
	 * rebuild.
	 */
	private static Map<String, LevelName> activeLevelsMapping;
	/**
	 * The bonusLevels value the cached mapping was built from, compared on each call to notice new
	 * bonus levels.
	 */
	private static String mappedBonusLevels;

	static {
		for (String spec : SPECS) {
			// No layout part contains '=', so parts has exactly two entries.
			String[] parts = spec.split("=");
			// valueOf throws for a name with no LevelName constant, which aborts initialisation of
			// this class.
			LevelName name = LevelName.valueOf(parts[0]);
			levelsMap.put(name, new Level(name, parts[1]));
		}
		// LP4Tower is not in SPECS; its layout comes from the LevelTower4_5 constructor, which
		// builds it through the same spec parser in Level.
		levelsMap.put(LevelName.LP4Tower, new LevelTower4_5());
	}

	/**
	 * HashMap lookup: null for a name that was never put into levelsMap.
	 */
	public static Level getLevelByLevelName(LevelName levelName) {
		return levelsMap.get(levelName);
	}

	/**
	 * Hands out the Level's own layers array, so a change to it changes the level for every
	 * caller.
	 */
	public static Byte[][][] getLayersOfLevel(LevelName levelName) {
		return getLevelByLevelName(levelName).getLayersOfLevel();
	}

	/**
	 * Counts boxes; for LP4Tower the frame gives 20 cells of height 8 and the centre 4 cells of
	 * height 5, so 160 + 20 = 180 boxes, which Level prices at 1800 coins.
	 */
	public static int getCountLevelsElements(LevelName levelName) {
		int count = 0;
		// Level.build fills every cell with 1 or 0, so unboxing never meets null and the sum
		// equals the number of boxes.
		for (Byte[][] layer : getLayersOfLevel(levelName))
			for (Byte[] row : layer)
				for (Byte cell : row)
					count += cell;
		return count;
	}

	/**
	 * A new list on each call, sorted by Level.compareTo, that is by LevelName declaration order,
	 * so index 0 is the earliest declared name that is registered; callers may change the list
	 * freely.
	 */
	public static List<Level> getAllLevels() {
		List<Level> levels = new ArrayList<Level>(levelsMap.values());
		Collections.sort(levels);
		return levels;
	}

	/**
	 * Kept between calls; rebuilt after a pack was activated (isLevelsResetOn) or a level was
	 * added to the bonus levels (bought with coins or given).
	 */
	public static Map<String, LevelName> getActiveLevelsMapping() {
		// Read on every call; names in this comma-separated list count as active in Level.isActive
		// even when their pack is not.
		String bonusLevels = Storage.getStrParam(ActiveRes.bonusLevels);
		// Three triggers: no map yet, the reset flag raised on pack activation, or a bonus string
		// that differs from the one last mapped; an unchanged string costs only this comparison.
		if (activeLevelsMapping == null || Mahjong3DBoxGame.isLevelsResetOn || !bonusLevels.equals(mappedBonusLevels)) {
			// A fresh map instead of clearing the old one, so a map handed out earlier keeps its
			// old contents.
			activeLevelsMapping = new HashMap<String, LevelName>();
			// Keys are picture names such as level_Medium, built from each level's name by
			// getPictureName.
			for (Level level : getAllLevels())
				if (level.isActive())
					activeLevelsMapping.put(level.getPictureName(), level.getLevelName());
			// Remembered so the next call can tell whether the bonus list changed.
			mappedBonusLevels = bonusLevels;
			// Lowered only after the rebuild, so one raise of the flag causes one rebuild.
			Mahjong3DBoxGame.isLevelsResetOn = false;
		}
		return activeLevelsMapping;
	}

	/**
	 * Not cached: each call checks every level again and returns the names in sorted level order.
	 */
	public static List<String> getNotActiveLevels() {
		List<String> result = new ArrayList<String>();
		for (Level level : getAllLevels())
			if (!level.isActive())
				result.add(level.getLevelName().name());
		return result;
	}
}
