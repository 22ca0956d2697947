/*
 * Each test starts the libGDX test support with a recording request handler, replaces the static
 * game with a mock, loads assets and sounds, and builds its menus on a fresh stage. Widgets are
 * pressed by calling their click listeners directly. They are found by walking the whole actor
 * tree: text buttons by their caption from the string bundle, labels by text and image buttons by
 * their skin style. Results are read back from Storage, from the handler's record of requests and
 * from calls on the mocked game.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.TreeSet;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.RecordingRequestHandler;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.model.DiceTexture;
import ru.tallefen.boxpairsglob.model.LevelBonusPeriod;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.StaticPanel;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * The in-game menus driven through their buttons, as a player would, on the panel of a free level.
 */
public class InGameMenusTest {
	private RecordingRequestHandler handler;
	private Stage stage;
	private StaticPanel panel;
	/**
	 * The first level of pack lp1 in Level's own ordering; the purchase and bonus tests treat it
	 * as locked until it is bought or taken.
	 */
	private final Level locked = new TreeSet<Level>(LevelPackName.getLevelByLvlPack(LevelPackName.lp1)).first();

	@Before
	public void setUp() {
		handler = GdxTestSupport.start();
		// With a mock game, screen changes such as setMainScreen are only recorded, so verify can
		// check them and the stage stays on the menus.
		Mahjong3DBoxGame.game = mock(Mahjong3DBoxGame.class);
		Assets.assetsManager().finishLoading();
		GameSounds.soundsInit();
		stage = new Stage(new ScreenViewport());
	}

	private void openPanel() {
		panel = new StaticPanel(stage, LevelsManager.getLevelByLevelName(LevelName.Easy));
	}

	@Test
	public void lockedLevelIsBoughtForItsPriceAndStaysOpen() {
		// Stores the price plus 5 coins so that a purchase leaves exactly 5; for a price of 30
		// that is 35 stored and 5 left.
		Storage.saveParam(ActiveRes.coins, locked.getCostLevelForCoins() + 5);
		openLevelsOfLp1();
		click(label(LevelsOfLevelPackMenu.getLevelText(locked)));
		assertEquals(5, (int) Storage.getIntParam(ActiveRes.coins));
		verify(Mahjong3DBoxGame.game).setMainScreen(locked.getLevelName());
		assertTrue(locked.isActive());
	}

	@Test
	public void lockedLevelWithoutCoinsOffersThePack() {
		// One coin short of the price, so buying with coins is refused and the pack offer is shown
		// instead.
		Storage.saveParam(ActiveRes.coins, locked.getCostLevelForCoins() - 1);
		openLevelsOfLp1();
		click(label(LevelsOfLevelPackMenu.getLevelText(locked)));
		click(button("buyPack"));
		assertTrue(handler.called("buylevelPack lp1"));
		verify(Mahjong3DBoxGame.game, never()).setMainScreen(any());
		assertFalse(locked.isActive());
	}

	@Test
	public void leftMenuSlidesInLeadsToPackScreenAndCloses() {
		openPanel();
		click(imageButton("settings-but"));
		// One second of actions lets the slide finish: the open column rests at x 0 and the closed
		// one at minus the screen width divided by MainLeftMenu.WDivider.
		stage.act(1);
		Actor column = button("menuClose").getParent();
		assertEquals(0, column.getX(), 0.01f);
		click(button("menuClose"));
		stage.act(1);
		assertEquals(-Gdx.graphics.getWidth() / MainLeftMenu.WDivider, column.getX(), 0.01f);
		click(button("menuPackScreen"));
		verify(Mahjong3DBoxGame.game).setChooseLevelPackScreen();
	}

	@Test
	public void settingsAreKeptAndButtonsAskTheHandler() {
		openPanel();
		click(imageButton("settings-but"));
		click(button("settingsm"));
		Array<Slider> sliders = all(stage.getRoot(), Slider.class, new Array<Slider>());
		sliders.get(0).setValue(14); // complexity, sound, music
		sliders.get(1).setValue(35);
		sliders.get(2).setValue(70);
		// The dice style option is found by its user object, not by text.
		for (Actor a : all(stage.getRoot(), Actor.class, new Array<Actor>()))
			if (a.getUserObject() == DiceTexture.Japonics) click(a);
		// Slider positions of 35 and 70 are stored as volumes 0.35 and 0.7, while complexity keeps
		// the slider value 14.
		assertEquals(0.35f, Storage.getSoundVolume(), 0.001f);
		assertEquals(14, Storage.getComplexityValue());
		assertEquals(0.7f, Storage.getMusicVolume(), 0.001f);
		assertEquals(DiceTexture.Japonics, DiceTexture.getCurrent());
		click(button("removeAdw"));
		click(button("restPurch"));
		click(button("moreApps"));
		assertTrue(handler.called("removeAds") && handler.called("restorePurchases") && handler.called("showSliderAds"));
	}

	@Test
	public void nextTipBlinksWhatItNamesAndCloseTurnsTipsOff() {
		openPanel();
		panel.openTipsPanel();
		ImageButton next = imageButton("go-up-but");
		click(next); // Two: the menu button
		// A blinking hint shows as one queued action on the named button; the shuffle button has
		// none until its tip is reached.
		assertEquals(1, imageButton("settings-but").getActions().size);
		assertEquals(0, panel.shuffleButton.getActions().size);
		for (int i = 0; i < 5; i++) click(next); // Tip6: shuffle
		assertEquals(1, panel.shuffleButton.getActions().size);
		// Presses every image button of the tips panel other than next, which includes the one
		// that closes it.
		for (Actor a : all(next.getParent(), ImageButton.class, new Array<ImageButton>()))
			if (a != next) click(a);
		assertTrue(Storage.getBoolParam(ActiveRes.isTipsDisabled));
	}

	@Test
	public void rateMenuButtons() {
		openPanel();
		panel.openRateAppMenu();
		click(button("shareApp"));
		click(button("noThanks"));
		assertTrue(handler.called("shareApp") && Storage.getBoolParam(ActiveRes.wasUserRatedApp));
		assertFalse(Storage.getBoolParam(ActiveRes.isUserWantRateApp));
		click(button("rateItNow"));
		assertTrue(handler.called("rateApp") && Storage.getBoolParam(ActiveRes.isUserWantRateApp));
		panel.openRateAppMenu();
		click(button("remindMeLater"));
		// After a second of actions the rate panel's y equals the screen height, so its bottom
		// edge sits at the top of the screen.
		stage.act(1);
		assertEquals(Gdx.graphics.getHeight(), button("remindMeLater").getParent().getY(), 0.01f);
	}

	@Test
	public void winOffersTheNextLevels() {
		openPanel();
		panel.openEndLevelMenu(false);
		click(button("nextLvlBut"));
		panel.act(1);
		// The coins text appears exactly once when the next-levels list is shown.
		assertEquals(1, textCount(LevelsOfLevelPackMenu.getCoinsText()));
		click(buttonWithText(LevelName.Medium.name()));
		verify(Mahjong3DBoxGame.game).setMainScreen(LevelName.Medium);
	}

	@Test
	public void bonusTakenPlaysAtOnceAndStaysOpen() {
		Level gift = answerBonus("bonusTake");
		assertTrue(gift.isActive());
		verify(Mahjong3DBoxGame.game).setMainScreen(gift.getLevelName());
	}

	@Test
	public void bonusTomorrowOffersAgainTomorrow() {
		answerBonus("bonusTomorrow");
		assertTrue(Storage.isNextBonusInFuture());
		assertEquals(LevelBonusPeriod.Tomorrow, LevelBonusPeriod.current());
	}

	@Test
	public void bonusRefusedPutsTheNextOfferFurtherOff() {
		Level gift = answerBonus("bonusNo");
		assertTrue(Storage.isNextBonusInFuture());
		assertEquals(LevelBonusPeriod.ThreeDays, LevelBonusPeriod.current());
		assertFalse(gift.isActive());
	}

	/**
	 * Stores the locked level as today's offered bonus, opens the bonus menu for it, presses the
	 * button for key, checks that today's offer is marked as shown, then returns that level.
	 */
	private Level answerBonus(String key) {
		Storage.saveOfferedBonusLevelOnNextDate(locked.getLevelName().name(), new Date());
		new BonusLevelMenu(stage, Storage.getBonusLevelForToday()).animateOpen();
		click(button(key));
		assertTrue(Storage.wasBonusTodayShowed());
		return locked;
	}

	private void openLevelsOfLp1() {
		openPanel();
		click(imageButton("settings-but"));
		click(button("menuLevelPacks"));
		click(label(LevelPackMenu.getLevelText(LevelPackName.lp1)));
	}

	/**
	 * Builds an event aimed at the actor and calls clicked on each of its ClickListeners directly,
	 * with no touch down or up and no stage hit test; listeners of other types never see it.
	 */
	private static void click(Actor a) {
		InputEvent event = new InputEvent();
		event.setTarget(a);
		event.setListenerActor(a);
		for (EventListener l : a.getListeners())
			if (l instanceof ClickListener) ((ClickListener) l).clicked(event, 0, 0);
	}

	/**
	 * Looks up the caption in the string bundle, so the search matches whatever text the menus
	 * were built with.
	 */
	private TextButton button(String key) {
		return buttonWithText(Assets.bdl().get(key));
	}

	private TextButton buttonWithText(String text) {
		for (TextButton b : all(stage.getRoot(), TextButton.class, new Array<TextButton>()))
			if (b.getText().toString().equals(text)) return b;
		throw new AssertionError(text);
	}

	private Label label(String text) {
		for (Label l : all(stage.getRoot(), Label.class, new Array<Label>()))
			if (l.getText().toString().equals(text)) return l;
		throw new AssertionError(text);
	}

	private int textCount(String text) {
		int n = 0;
		for (Label l : all(stage.getRoot(), Label.class, new Array<Label>()))
			if (l.getText().toString().equals(text)) n++;
		return n;
	}

	/**
	 * Compares styles by identity with the skin's named style, so only a button built with that
	 * exact style object matches.
	 */
	private ImageButton imageButton(String style) {
		Skin skin = Textures.getUiSkinSpring();
		for (ImageButton b : all(stage.getRoot(), ImageButton.class, new Array<ImageButton>()))
			if (b.getStyle() == skin.get(style, ImageButton.ImageButtonStyle.class)) return b;
		throw new AssertionError(style);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Actor> Array<T> all(Group group, Class<T> type, Array<T> found) {
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a)) found.add((T) a);
			if (a instanceof Group) all((Group) a, type, found);
		}
		return found;
	}
}
