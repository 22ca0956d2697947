/*
 * Builds the in-level HUD on a Stage and owns the menus it opens: shuffle, settings and a hidden
 * close-ad button, score and coin labels, and clickable star and coin icons. The constructor
 * builds the buttons first, then the tips, left, end-level and rate menus, the combo label and the
 * level-name banner. The listeners that reach mainLeftMenu or rateMenu therefore only fire after
 * those fields are set. Game code drives the HUD through its public calls: refresh re-reads coins,
 * showComboText animates a message, the blink methods flash buttons, and act forwards frame time.
 */
package ru.tallefen.boxpairsglob.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.menu.EndLevelMenu;
import ru.tallefen.boxpairsglob.ui.menu.LevelNameSlidingText;
import ru.tallefen.boxpairsglob.ui.menu.MainLeftMenu;
import ru.tallefen.boxpairsglob.ui.menu.RateMenu;
import ru.tallefen.boxpairsglob.ui.menu.TipsMenu;
import ru.tallefen.boxpairsglob.utils.TrCategory;

/**
 * In-game HUD. scoreLabel and lastRemoveSoundTime are static, so updateScores and
 * playRemoveSound act on the most recently built panel's score label. updateScores throws
 * NullPointerException if no panel has been built yet.
 */
public class StaticPanel {
	private static Label scoreLabel;
	private static long lastRemoveSoundTime;
	/**
	 * Y of the top button row, set by createButtons to screenHeight - butWidth - butWidth/4; it is
	 * 0 until then.
	 */
	public float hConst = 0;
	private ImageButton settingsOpenBut;
	private Stage stage;
	Label labelCoins;
	private TipsMenu tipsMenu;
	private MainLeftMenu mainLeftMenu;
	private EndLevelMenu endLevelMenu;
	private RateMenu rateMenu;
	public ImageButton shuffleButton;
	private ImageButton hideAdOpenBut;
	Label combo;

	public StaticPanel(Stage stage, Level level) {
		this.stage = stage;
		createButtons(level);
		// tipsMenu must be built before mainLeftMenu, which receives it.
		tipsMenu = new TipsMenu(stage, this);
		mainLeftMenu = new MainLeftMenu(stage, tipsMenu);
		endLevelMenu = new EndLevelMenu(stage, level);
		rateMenu = new RateMenu(stage);
		combo = new Label("", Textures.getUiSkinSpring());
		stage.addActor(combo);

		new LevelNameSlidingText(stage, level.getLevelName()).animateOpen();
	}

	public void act(float delta) {
		// Forwards the frame delta to the end-level menu's level chooser only.
		endLevelMenu.chooseLevelMenu.act(delta);
	}

	private void createButtons(Level level) {
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		// The layout unit is butWidth = screenWidth/18 with margin = butWidth/4. For 1800x1080
		// that gives butWidth 100, margin 25 and hConst 955.
		float butWidth = screenWidth / 18;
		float margin = butWidth / 4;
		hConst = screenHeight - butWidth - margin;
		float labelMargin = screenWidth / 16 * 2;
		shuffleButton = new ImageButton(Textures.getUiSkinSpring().get("shuffle-but", ImageButton.ImageButtonStyle.class));
		shuffleButton.setHeight(butWidth);
		shuffleButton.setWidth(butWidth);

		// Four button-plus-margin steps, so x = 500 in the 1800-wide example.
		shuffleButton.setX(butWidth + margin + butWidth + margin + butWidth + margin + butWidth + margin);
		shuffleButton.setY(hConst);

		stage.addActor(shuffleButton);

		settingsOpenBut = new ImageButton(Textures.getUiSkinSpring().get("settings-but", ImageButton.ImageButtonStyle.class));
		settingsOpenBut.setHeight(butWidth);
		settingsOpenBut.setWidth(butWidth);

		settingsOpenBut.setX(butWidth / 10);
		settingsOpenBut.setY(hConst);

		settingsOpenBut.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				mainLeftMenu.animateOpenLeftMenu();
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(), "leftMenuOpen", "");
			}
		});
		stage.addActor(settingsOpenBut);

		hideAdOpenBut = new ImageButton(Textures.getUiSkinSpring().get("close-but", ImageButton.ImageButtonStyle.class));
		hideAdOpenBut.setHeight(butWidth / 1.5f);
		hideAdOpenBut.setWidth(butWidth / 1.5f);
		hideAdOpenBut.setX(butWidth / 10);
		hideAdOpenBut.setY(butWidth * 1.5f);
		// Hidden until showCloseAdButton is called. After one click it hides the ads and hides
		// itself again.
		hideAdOpenBut.setVisible(false);
		hideAdOpenBut.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.requestHandler.hideAds();
				hideAdOpenBut.setVisible(false);
			}
		});
		stage.addActor(hideAdOpenBut);

		// Each label sits at x = 1.25·butWidth·n + butWidth, one button right of icon n: the score
		// follows the star (n = 6, x = 850 for butWidth 100) and the coins follow the coin icon (n
		// = 10, x = 1350).
		setScores(butWidth, labelMargin, screenHeight, level);
		updateCostLabel(butWidth, labelMargin, screenHeight);

		Image star = new Image(Textures.getUiSkinSpring().getDrawable("star-score"));
		star.setSize(butWidth, butWidth);
		star.setPosition(butWidth * 6 + margin * 6, hConst);
		star.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				rateMenu.animateOpen();
			}
		});
		stage.addActor(star);

		Image coins = new Image(Textures.getUiSkinSpring().getDrawable("coins"));
		coins.setSize(butWidth, butWidth);
		coins.setPosition(butWidth * 10 + margin * 10, hConst);
		coins.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.requestHandler.buyCoins(7000);
			}
		});
		stage.addActor(coins);

	}

	public void openRateAppMenu() {
		rateMenu.animateOpen();
	}

	private void updateCostLabel(float butWidth, float labelMargin, float screenHeight) {
		labelCoins = new Label("", Textures.getUiSkinSpring().get("score-lbl", Label.LabelStyle.class));
		// The coin count is read from Storage only here and in refresh.
		labelCoins.setText(":" + Storage.getIntParam(ActiveRes.coins));
		labelCoins.pack();
		// The offset butWidth/3.2 exceeds the icons' butWidth/4, so the labels sit butWidth/16
		// lower than the icon row, at 948.75 against 955.
		labelCoins.setPosition((butWidth / 4 + butWidth) * 10 + butWidth, screenHeight - butWidth - butWidth / 3.2f);
		stage.addActor(labelCoins);
	}

	private void setScores(float butWidth, float labelMargin, float screenHeight, Level level) {
		scoreLabel = new Label(":" + level.getRecords().getScoreCounter(), Textures.getUiSkinSpring().get("score-lbl", Label.LabelStyle.class));
		scoreLabel.pack();
		scoreLabel.setPosition((butWidth / 4 + butWidth) * 6 + butWidth, screenHeight - butWidth - butWidth / 3.2f);
		stage.addActor(scoreLabel);
	}

	public static void updateScores(int score) {
		scoreLabel.setText(":" + score);
	}

	public static void playRemoveSound() {
		// Plays only if more than 500 ms have passed since the last play; calls inside that window
		// are dropped, not queued. The timestamp starts at 0, so the first call plays.
		if (TimeUtils.millis() - lastRemoveSoundTime > 500) {
			GameSounds.flySoundPlay();
			lastRemoveSoundTime = TimeUtils.millis();
		}
	}

	public void refresh() {
		mainLeftMenu.refresh();
		// Only coins are re-read here; the score label changes through updateScores.
		labelCoins.setText(":" + Storage.getIntParam(ActiveRes.coins));
	}

	public void openEndLevelMenu(boolean gameOver) {
		endLevelMenu.animateOpenEndLevelMenu(gameOver);
	}

	public void showComboText(byte count) {
		combo.setFontScale(1.5f);
		// The shown number is count + 1, so count 2 displays +3. The byte cast wraps, so count 127
		// displays -128.
		byte comboCount = (byte) (count + 1);
		combo.setText("COMBO!!! +" + comboCount);
		// Opaque blue also restores the alpha that the previous fadeOut lowered to 0. Re-centring
		// is needed because the last animation moved the label right.
		combo.setColor(Color.BLUE);
		combo.setPosition((Gdx.graphics.getWidth() - combo.getGlyphLayout().width) / 2, (Gdx.graphics.getHeight() - combo.getGlyphLayout().height) / 2);

		SequenceAction comboAction = Actions.sequence(
				Actions.delay(0.5f), 
				Actions.parallel(Actions.fadeOut(1), Actions.moveTo(Gdx.graphics.getWidth() * 1.5f, Gdx.graphics.getHeight() / 2, 1)));
		comboAction.restart();
		// Dropping a still-running combo animation lets a new combo start from the centre. It
		// holds 0.5 s, then fades out over 1 s while sliding to 1.5× the screen width.
		combo.clearActions();
		combo.addAction(comboAction);
	}

	public void openTipsPanel() {
		tipsMenu.animateOpen();
	}

	public void closeTipsPanel() {
		tipsMenu.animateHide();
	}

	public void blinkOpenMenuButton() {
		settingsOpenBut.addAction(getBlinkAction());
	}

	public void blinkShuffleButton() {
		shuffleButton.addAction(getBlinkAction());
	}

	private Action getBlinkAction() {
		// Three fade-out/fade-in pairs of 0.2 s each, 1.2 s in all, ending fully visible.
		return Actions.sequence(Actions.fadeOut(0.2f), Actions.fadeIn(0.2f), Actions.fadeOut(0.2f), Actions.fadeIn(0.2f), Actions.fadeOut(0.2f),
				Actions.fadeIn(0.2f));
	}

	public void showCloseAdButton() {
		hideAdOpenBut.setVisible(true);
	}

}
