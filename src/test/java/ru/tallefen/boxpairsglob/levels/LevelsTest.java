/*
 * Checks the level catalogue built by LevelsManager and how packs, coin purchases and bonus grants
 * make levels active, starting from fresh preferences. It validates every layout's shape and box
 * count, checks a maze layout with a breadth-first search, and round-trips a level's score records
 * through Storage. Each test first sets Mahjong3DBoxGame.isLevelsResetOn, so the stored
 * active-level mapping is rebuilt from empty preferences.
 */
package ru.tallefen.boxpairsglob.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.levelpack4.LevelTower4_5;
import ru.tallefen.boxpairsglob.model.LevelRecords;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.StaticPanel;

public class LevelsTest {
	@Before
	public void setUp() {
		GdxTestSupport.start();
		// fresh prefs: the kept active mapping must be rebuilt
		Mahjong3DBoxGame.isLevelsResetOn = true;
	}

	@Test
	public void everyLevelHasItsOwnPlayableLayout() {
		List<Level> all = LevelsManager.getAllLevels();
		// The catalogue must hold exactly one level per LevelName, in enum order.
		assertEquals(LevelName.values().length, all.size());
		for (int n = 0; n < all.size(); n++) {
			Level level = all.get(n);
			String name = level.getLevelName().name();
			assertEquals(LevelName.values()[n], level.getLevelName());
			// The layout is indexed [layer][row][column]. Every layer must have the first layer's
			// row count, and every row its column count.
			Byte[][][] l = LevelsManager.getLayersOfLevel(level.getLevelName());
			int count = 0;
			for (int z = 0; z < l.length; z++) {
				assertEquals(name, l[0].length, l[z].length);
				for (int r = 0; r < l[0].length; r++) {
					assertEquals(name, l[0][0].length, l[z][r].length);
					for (int c = 0; c < l[0][0].length; c++) {
						assertTrue(name, l[z][r][c] == 0 || l[z][r][c] == 1);
						// A filled cell above the bottom layer needs a filled cell directly
						// beneath it. For example, l[2][r][c]=1 over l[1][r][c]=0 fails as
						// "floats".
						assertTrue(name + " floats", z == 0 || l[z][r][c] == 0 || l[z - 1][r][c] == 1);
						count += l[z][r][c];
					}
				}
			}
			// The reported element count must equal the number of 1 cells.
			assertEquals(name, count, LevelsManager.getCountLevelsElements(level.getLevelName()));
			// At least 8 boxes and a multiple of 4: 36 passes, while 34 and 4 fail.
			assertTrue(name, count >= 8 && count % 4 == 0);
			// The scale factor times 20 must cover 3 units per cell along the longer side. A 12x8
			// layer needs 12*3=36, so the factor must be at least 1.8.
			assertTrue(name, level.getPlatformScaleFactor() * 20 >= Math.max(l[0].length, l[0][0].length) * 3);
			// Each layout is compared with every earlier one, so no two levels share a layout.
			for (int m = 0; m < n; m++)
				assertFalse(name, Arrays.deepEquals(level.getLayersOfLevel(), all.get(m).getLayersOfLevel()));
		}
		assertTrue(Arrays.deepEquals(new LevelTower4_5().getLayersOfLevel(), LevelsManager.getLayersOfLevel(LevelName.LP4Tower)));
	}

	@Test
	public void levelsBelongToTheirPacks() {
		assertTrue(LevelsManager.getLevelByLevelName(LevelName.LP4Tower) instanceof LevelTower4_5);
		assertEquals(LevelPackName.lp4, LevelsManager.getLevelByLevelName(LevelName.LP43D).getLevelPackName());
		assertEquals(LevelPackName.lp5, LevelsManager.getLevelByLevelName(LevelName.Tower).getLevelPackName());
		assertEquals(LevelPackName.lp27, LevelsManager.getLevelByLevelName(LevelName.LP27HorizontalBar).getLevelPackName());
		assertEquals(LevelPackName.free, LevelsManager.getLevelByLevelName(LevelName.Cheops).getLevelPackName());
		for (LevelPackName pack : LevelPackName.values())
			assertFalse(pack.name(), LevelPackName.getLevelByLvlPack(pack).isEmpty());
	}

	@Test
	public void lockedLevelOpensWhenItsPackIsActivated() {
		Level level = LevelsManager.getLevelByLevelName(LevelName.LP3Rose);
		assertFalse(level.isActive());
		assertTrue(level.getCostLevelForCoins() > 0);
		assertTrue(LevelsManager.getActiveLevelsMapping().containsValue(LevelName.Easy));
		assertFalse(LevelsManager.getActiveLevelsMapping().containsValue(LevelName.LP3Rose));
		MainGameScreen.staticPanel = mock(StaticPanel.class);
		LevelPackName.lp3.activateLevelPack();
		assertTrue(level.isActive());
		assertEquals(LevelName.LP3Rose, LevelsManager.getActiveLevelsMapping().get("level_LP3Rose"));
		assertFalse(Mahjong3DBoxGame.isLevelsResetOn);
		// The not-active list omits the unlocked level and the Test level, and begins with LP1One.
		List<String> notActive = LevelsManager.getNotActiveLevels();
		assertFalse(notActive.contains("LP3Rose"));
		assertFalse(notActive.contains("Test"));
		assertEquals("LP1One", notActive.get(0));
	}

	@Test
	public void boughtOrGivenLevelIsActiveAlone() {
		// Builds the mapping from the fresh preferences before any bonus is stored.
		LevelsManager.getActiveLevelsMapping();
		// what LevelsOfLevelPackMenu stores after a coin purchase
		Storage.saveParam(ActiveRes.bonusLevels, Storage.getStrParam(ActiveRes.bonusLevels) + ",LP4Tower");
		Storage.activateBonusLevel(LevelsManager.getLevelByLevelName(LevelName.LP9TV));
		// Both single grants become active, while other levels such as Tower and LP4Rocket stay
		// locked, so one level can open without its whole pack.
		assertTrue(LevelsManager.getActiveLevelsMapping().containsValue(LevelName.LP4Tower));
		assertTrue(LevelsManager.getActiveLevelsMapping().containsValue(LevelName.LP9TV));
		assertFalse(LevelsManager.getLevelByLevelName(LevelName.Tower).isActive());
		assertFalse(LevelsManager.getLevelByLevelName(LevelName.LP4Rocket).isActive());
		assertFalse(LevelsManager.getNotActiveLevels().contains("LP9TV"));
	}

	@Test
	public void labyrinthIsAPerfectMazeOfCells() {
		for (LevelName name : new LevelName[] {LevelName.LP6MinLabirintum, LevelName.LP6MaxLabirintum}) {
			Byte[][] w = LevelsManager.getLayersOfLevel(name)[0];
			// The layer is read as a grid of 3x3 blocks whose centres sit at rows and columns of
			// the form 3k+1. A 12-wide layer gives 12/3 = 4 cells per side, so 16 centres.
			int cells = w.length / 3;
			// every cell centre is open and reached from the first one
			boolean[][] seen = new boolean[w.length][w.length];
			Deque<int[]> todo = new ArrayDeque<int[]>();
			todo.add(new int[] {1, 1});
			seen[1][1] = true;
			int reached = 0;
			// Breadth-first search over open (0) squares from (1,1), stepping in four directions
			// and counting each cell centre it reaches.
			while (!todo.isEmpty()) {
				int[] p = todo.poll();
				if (p[0] % 3 == 1 && p[1] % 3 == 1)
					reached++;
				for (int[] d : new int[][] {{0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
					int r = p[0] + d[0], c = p[1] + d[1];
					if (r >= 0 && c >= 0 && r < w.length && c < w.length && !seen[r][c] && w[r][c] == 0) {
						seen[r][c] = true;
						todo.add(new int[] {r, c});
					}
				}
			}
			// Every centre must be reached, for example 16 for a 12-wide grid.
			assertEquals(name.name(), cells * cells, reached);
			// cell corners are walls (the count fix may only take the first ones)
			assertEquals(1, (int) w[w.length - 1][w.length - 1]);
			assertEquals(1, (int) w[3][2]);
		}
		// The two maze sizes must yield different element counts.
		assertNotEquals(LevelsManager.getCountLevelsElements(LevelName.LP6MinLabirintum),
				LevelsManager.getCountLevelsElements(LevelName.LP6MaxLabirintum));
	}

	@Test
	public void recordsSurviveStorage() {
		Level level = LevelsManager.getLevelByLevelName(LevelName.Medium);
		Storage.saveParam(ActiveRes.currentLevelName, "Medium");
		// The stored current level name resolves to the same Level instance.
		assertSame(level, Level.getCurrentLevel());
		LevelRecords records = level.getRecords();
		// getRecords returns the same object each time rather than a new one.
		assertSame(records, level.getRecords());
		// A score of 1000 with a 50 combo, after updateMaxScore, gives a max of 1000. Saving and
		// loading must keep score, max and combo text.
		records.addToScore(1000);
		records.addCombo(50);
		records.updateMaxScore();
		level.saveRecords();
		LevelRecords loaded = Storage.getLevelRecords(level);
		assertEquals(1000, loaded.getScoreCounter());
		assertEquals(1000, loaded.getMaxScore());
		assertEquals(records.getComboText(), loaded.getComboText());
		// Adding the loaded combo gives 1000 + 50 = 1050, which shows the combo value survived
		// storage.
		loaded.addComboToScore();
		assertEquals(1050, loaded.getScoreCounter());
		// The reset zeroes the stored score but keeps the max score of 1000.
		records.initAndResetLevelRecords(level);
		assertEquals(0, Storage.getLevelRecords(level).getScoreCounter());
		assertEquals(1000, Storage.getLevelRecords(level).getMaxScore());
	}
}
