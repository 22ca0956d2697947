/*
 * Plays the Easy level through a real MajhongGameModel and StaticPanel on a fresh Stage, and reads
 * the model's private box list by reflection. setUp loads sounds and assets, marks Easy as the
 * current level, resets its records and builds the model. Helpers rename boxes so that only chosen
 * pairs match, tap a box with a vertical ray from a camera 50 units above or below it, and search
 * the stage for labels. With them, tests drive selection, removal, scoring, combos, game over,
 * winning, shuffling and save-and-restore, then read the results from Storage and the stage.
 */
package ru.tallefen.boxpairsglob.model;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.RecordingRequestHandler;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.StaticPanel;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * Playing a level through MajhongGameModel as MainGameScreen builds it, with a real StaticPanel.
 */
public class PlayTest {
	static final LevelName LVL = LevelName.Easy;
	PerspectiveCamera cam;
	Stage stage;
	RecordingRequestHandler h;
	MajhongGameModel m;

	@Before
	public void setUp() {
		h = GdxTestSupport.start();
		cam = new PerspectiveCamera(67, 1280, 720);
		GameSounds.soundsInit();
		Assets.assetsManager().finishLoading();
		Storage.saveParam(ActiveRes.currentLevelName, LVL.name());
		Mahjong3DBoxGame.game = mock(Mahjong3DBoxGame.class);
		Level level = LevelsManager.getLevelByLevelName(LVL);
		// Resetting the records makes score assertions start from 0.
		level.getRecords().initAndResetLevelRecords(level);
		m = newModel();
	}

	MajhongGameModel newModel() {
		stage = new Stage(new ScreenViewport());
		MajhongGameModel model = new MajhongGameModel(cam, new StaticPanel(stage, LevelsManager.getLevelByLevelName(LVL)), LVL);
		// Each new model is processed once with 100 before use; the shuffle tests do the same
		// after shuffling, before reading positions.
		model.process(100);
		return model;
	}

	@SuppressWarnings("unchecked")
	List<BambooModel> boxes() throws Exception {
		// The field is private. Reflection returns the model's live list, so retainAll in a test
		// removes boxes from the model itself.
		Field f = MajhongGameModel.class.getDeclaredField("bamboos");
		f.setAccessible(true);
		return (List<BambooModel>) f.get(m);
	}

	/**
	 * A box counts as free when it is opened and not surrounded by neighbours; the result follows
	 * the model's box order.
	 */
	List<BambooModel> free() throws Exception {
		List<BambooModel> r = new ArrayList<BambooModel>();
		for (BambooModel b : boxes()) {
			if (b.isOpened && !b.isAllNeighbours()) r.add(b);
		}
		return r;
	}

	/** Every box gets its own name, except the given boxes, which share one name per pair. */
	void name(BambooModel... pairs) throws Exception {
		int i = 0;
		for (BambooModel b : boxes()) b.bambooName = String.valueOf(i++);
		// With four boxes and name(b0, b2), the names become "0", "1", "0", "3". An odd number of
		// arguments would index past the array.
		for (int p = 0; p < pairs.length; p += 2) pairs[p + 1].bambooName = pairs[p].bambooName;
	}

	/** Taps straight down on a box (or up from below it). */
	void tap(BambooModel b, boolean fromBelow) {
		// The camera and ray run along the y axis only, so the first box hit is b unless another
		// lies between them in that column. Tapping from below reaches covered bottom-layer boxes.
		cam.position.set(b.getTranslation()).add(0, fromBelow ? -50 : 50, 0);
		m.tap(new Ray(cam.position.cpy(), new Vector3(0, fromBelow ? 1 : -1, 0)));
	}

	/**
	 * Depth-first search for the first label whose text contains the given text; null when none
	 * matches.
	 */
	Label find(Group g, String text) {
		for (Actor a : g.getChildren()) {
			if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return (Label) a;
			Label l = a instanceof Group ? find((Group) a, text) : null;
			if (l != null) return l;
		}
		return null;
	}

	void click(Actor a) {
		for (EventListener l : a.getListeners()) {
			// Passes a null event, unlike GdxTestSupport.click, so a listener that reads its event
			// would throw here.
			if (l instanceof ClickListener) ((ClickListener) l).clicked(null, 0, 0);
		}
	}

	boolean stageShows(Group g, String text) {
		return find(g, text) != null;
	}

	@Test
	public void equalFreeBoxesAreRemovedAndScored() throws Exception {
		List<BambooModel> f = free();
		BambooModel a = f.get(0), b = f.get(1);
		// Only a-b and f2-f3 match. The second pair stays on the board, so removing a and b does
		// not end the game.
		name(a, b, f.get(2), f.get(3));
		int instances = m.getAllInstances().size;
		tap(a, false);
		assertTrue(a.isSelected());
		tap(b, false);
		assertFalse(boxes().contains(a) || boxes().contains(b));
		// The score is three times the higher tier of the pair; tiers 1 and 2 would give 6.
		assertEquals(Math.max(a.tier, b.tier) * 3, LevelsManager.getLevelByLevelName(LVL).getRecords().getScoreCounter());
		// The removed boxes' instances disappear from the model only after a process step.
		m.process(5);
		assertEquals(instances - 2, m.getAllInstances().size);
		assertFalse(m.wasLevelDone);
	}

	@Test
	public void differentBoxClearsBothSelections() throws Exception {
		List<BambooModel> f = free();
		// With no pairs given every name is distinct, so the second tap clears both selections.
		name();
		tap(f.get(0), false);
		tap(f.get(1), false);
		assertFalse(f.get(0).isSelected() || f.get(1).isSelected());
		assertTrue(boxes().contains(f.get(0)) && boxes().contains(f.get(1)));
	}

	@Test
	public void blockedBoxIsRefusedWithACue() throws Exception {
		BambooModel blocked = null;
		for (BambooModel b : boxes()) {
			// Keeps the last bottom-layer box that is not free; it is tapped from below because it
			// may be covered.
			if (b.zz == 0 && !(b.isOpened && !b.isAllNeighbours())) blocked = b;
		}
		tap(blocked, true);
		assertFalse(blocked.isSelected());
		// A refused box turns red, and one process step restores white.
		assertEquals(Color.RED, ((ColorAttribute) blocked.instance.materials.get(0).get(ColorAttribute.Diffuse)).color);
		m.process(1);
		assertEquals(Color.WHITE, ((ColorAttribute) blocked.instance.materials.get(0).get(ColorAttribute.Diffuse)).color);
	}

	@Test
	public void noFreePairLeftIsGameOverAndTryAgainRestarts() throws Exception {
		List<BambooModel> f = free();
		// The only matching pair; the level is saved first so the test can check that the save is
		// cleared.
		name(f.get(0), f.get(1));
		m.saveLevel();
		tap(f.get(0), false);
		tap(f.get(1), false);
		assertTrue(m.wasLevelDone);
		assertFalse(Storage.isLevelSaving(LVL));
		assertTrue(stageShows(stage.getRoot(), Assets.bdl().get("gameOver")));
		// The label's parent is the button that holds it, and that parent carries the click
		// listener.
		click(find(stage.getRoot(), Assets.bdl().get("tryAgain")).getParent());
		verify(Mahjong3DBoxGame.game).setMainScreen(LVL);
	}

	@Test
	public void clearingTheBoardWinsAndPaysTheScore() throws Exception {
		List<BambooModel> f = free();
		// Leaves only the first two free boxes, so removing them clears the board.
		boxes().retainAll(f.subList(0, 2));
		name(f.get(0), f.get(1));
		int coins = Storage.getIntParam(ActiveRes.coins);
		tap(f.get(0), false);
		tap(f.get(1), false);
		assertTrue(m.wasLevelDone);
		// Winning adds the score to the coins, so coins grow by three times the higher tier.
		int score = Math.max(f.get(0).tier, f.get(1).tier) * 3;
		assertEquals(coins + score, (int) Storage.getIntParam(ActiveRes.coins));
		assertEquals(1, (int) Storage.getIntParam(ActiveRes.winCount));
		assertTrue(stageShows(stage.getRoot(), Assets.bdl().get("congratulate")));
	}

	@Test
	public void twoQuickPairsAreACombo() throws Exception {
		List<BambooModel> f = free();
		name(f.get(0), f.get(1), f.get(2), f.get(3), f.get(4), f.get(5));
		tap(f.get(0), false);
		tap(f.get(1), false);
		// The second pair comes one process step after the first, and that counts as a combo.
		m.process(1);
		tap(f.get(2), false);
		tap(f.get(3), false);
		assertTrue(stageShows(stage.getRoot(), "COMBO!!!"));
		assertEquals("COMBO x1: +2", LevelsManager.getLevelByLevelName(LVL).getRecords().getComboText());
	}

	@Test
	public void shuffleButtonCostsCoinsOrAsksToBuy() {
		MainGameScreen s = new MainGameScreen(LVL);
		s.show();
		s.render(0);
		// From 600 coins, one shuffle leaves 100. A second shuffle with 100 coins changes nothing
		// and asks to buy 1000 coins.
		Storage.saveParam(ActiveRes.coins, 600);
		click(MainGameScreen.staticPanel.shuffleButton);
		assertEquals(100, (int) Storage.getIntParam(ActiveRes.coins));
		click(MainGameScreen.staticPanel.shuffleButton);
		assertEquals(100, (int) Storage.getIntParam(ActiveRes.coins));
		assertTrue(h.calls.contains("buyCoins 1000"));
	}

	@Test
	public void shuffleKeepsEveryLinkConsistent() throws Exception {
		Map<BambooModel, Vector3> before = new HashMap<BambooModel, Vector3>();
		for (BambooModel b : boxes()) before.put(b, b.getTranslation().cpy());
		m.shuffle();
		m.process(100);
		int moved = 0;
		// After shuffling, every link must be mutual and point to grid coordinates that differ by
		// one on one axis. A box is opened exactly when nothing is above it, and at least one box
		// must have moved.
		for (BambooModel b : boxes()) {
			if (!before.get(b).equals(b.getTranslation())) moved++;
			assertTrue(b.atLeft == null || b.atLeft.atRight == b && b.atLeft.xx == b.xx - 1 && b.atLeft.yy == b.yy && b.atLeft.zz == b.zz);
			assertTrue(b.atRight == null || b.atRight.atLeft == b && b.atRight.xx == b.xx + 1);
			assertTrue(b.atBack == null || b.atBack.atForward == b && b.atBack.yy == b.yy - 1 && b.atBack.xx == b.xx && b.atBack.zz == b.zz);
			assertTrue(b.atForward == null || b.atForward.atBack == b && b.atForward.yy == b.yy + 1);
			assertTrue(b.atDown == null || b.atDown.atUp == b && b.atDown.zz == b.zz - 1 && b.atDown.xx == b.xx && b.atDown.yy == b.yy);
			assertTrue(b.atUp == null || b.atUp.atDown == b && b.atUp.zz == b.zz + 1);
			assertEquals(b.atUp == null, b.isOpened);
		}
		assertTrue(moved > 0);
	}

	@Test
	public void savedLevelComesBackInTheSamePlaces() throws Exception {
		// Emptying the last column must not move the rest when the level comes back.
		List<BambooModel> edge = new ArrayList<BambooModel>();
		// Boxes at xx 3 are taken; the first four must form two pairs, and f supplies a further
		// pair outside them so the game goes on.
		for (BambooModel b : boxes()) if (b.xx == 3) edge.add(b);
		List<BambooModel> f = free();
		f.removeAll(edge);
		name(edge.get(0), edge.get(1), edge.get(2), edge.get(3), f.get(0), f.get(1));
		for (BambooModel b : edge) tap(b, false);
		m.shuffle();
		m.process(100);
		Map<String, String> before = new HashMap<String, String>();
		// Keyed by position string, with name plus opened flag as the value, so order and identity
		// do not matter in the comparison.
		for (BambooModel b : boxes()) before.put(b.getTranslation().toString(), b.bambooName + b.isOpened);
		m.saveLevel();
		// m is replaced, so boxes() now reads the model rebuilt from the saved level.
		m = newModel();
		Map<String, String> after = new HashMap<String, String>();
		for (BambooModel b : boxes()) after.put(b.getTranslation().toString(), b.bambooName + b.isOpened);
		assertEquals(before, after);
	}
}
