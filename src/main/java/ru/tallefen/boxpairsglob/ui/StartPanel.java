/*
 * Builds the opening screen's controls on a scene2d Stage: a start button that launches the
 * current level, a sound toggle that rewrites the stored volumes, and, when Storage allows, a
 * button that logs an event and asks the request handler to show slider ads. Sounds are
 * initialised at once, but the buttons, their listeners and the optional bonus-level menu are
 * created half a second later on the libGDX Timer, so startBut is null until then.
 */
package ru.tallefen.boxpairsglob.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.menu.BonusLevelMenu;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class StartPanel {
	public TextButton startBut;
	private Stage stage;

	public StartPanel(Stage stage) {
		this.stage = stage;
		GameSounds.soundsInit();

		// createButtons must run before setListeners, because setListeners attaches to startBut,
		// which createButtons assigns.
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				createButtons();
				setListeners();
				createBonusLevelMenuIfNeed();
			}
		}, 0.5f);
	}


	private void createBonusLevelMenuIfNeed() {
		if (Storage.isBonusTimeToday() && !Storage.wasBonusTodayShowed()) {
			Level level = Storage.getBonusLevelForToday();
			new BonusLevelMenu(stage, level).animateOpen();
		}
	}

	private void createButtons() {
		final float width = Gdx.graphics.getWidth();
		final float height = Gdx.graphics.getHeight();
		float buttonWidth = width / 4;
		float buttonHeight = height / 10;

		startBut = new TextButton(Assets.bdl().get("start"), Textures.getUiSkinSpring().get("green-but", TextButton.TextButtonStyle.class));
		startBut.setSize(buttonWidth, buttonHeight);
		// Starts just past the right edge and slides to the centre in 0.5 s; on 800x480 it is
		// 200x48 and ends at (300, 216).
		startBut.setPosition(width, height / 2 - buttonHeight / 2);
		startBut.addAction(Actions.moveTo(width / 2 - buttonWidth / 2, height / 2 - buttonHeight / 2, 0.5f));
		stage.addActor(startBut);

		final ImageButton soundBut = new ImageButton(Textures.getUiSkinSpring().get("sound-but", ImageButton.ImageButtonStyle.class));
		soundBut.setSize(buttonWidth / 4, buttonWidth / 4);
		// The sound button is a quarter of the start button's width, so width/2 - buttonWidth/8
		// centres it. It slides in from x = -2·buttonWidth to y = 3.5·buttonHeight.
		soundBut.setPosition(-buttonWidth * 2, buttonHeight * 4 - buttonHeight / 2);
		soundBut.addAction(Actions.moveTo(width / 2 - buttonWidth / 8, buttonHeight * 4 - buttonHeight / 2, 0.5f));

		soundBut.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Checked means muted: music becomes 0 while sound effects keep 0.1. Unchecking
				// restores both to DEFAULT_VAL.
				if (soundBut.isChecked()) {
					Storage.setMusicVolume(0.0f);
					Storage.setSoundVolume(0.1f);
				} else {
					Storage.setMusicVolume(Storage.DEFAULT_VAL);
					Storage.setSoundVolume(Storage.DEFAULT_VAL);
				}
			}
		});
		// toggle changes the checked state without a click, so the ClickListener above does not
		// run and the stored volumes stay as they are.
		if (Storage.getMusicVolume() == 0.0f) {
			soundBut.toggle();
		}
		stage.addActor(soundBut);

		GameSounds.playCombo((byte) 1);

		if (Storage.isAdWareShowing()) {
			TextButton moreForFree = new TextButton(Assets.bdl().get("moreApps"), Textures.getUiSkinSpring().get("red-but", TextButton.TextButtonStyle.class));
			moreForFree.setSize(buttonWidth, buttonHeight);
			// Rises from three button heights below the screen to y = 0 over 2 s.
			moreForFree.setPosition(width / 2 - buttonWidth / 2, -buttonHeight * 3);
			moreForFree.addAction(Actions.moveTo(width / 2 - buttonWidth / 2, 0, 2.0f));
			moreForFree.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.target.name(), "onClickMoreAppsFromSplashScr", "");
					Mahjong3DBoxGame.requestHandler.showSliderAds();
				}
			});

			stage.addActor(moreForFree);
		}
	}



	private void setListeners() {
		startBut.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.game.startCurrentLevelScreen();
			}
		});
	}
}
