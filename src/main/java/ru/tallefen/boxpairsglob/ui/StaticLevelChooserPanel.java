/*
 * Adds the level chooser's top bar to a Stage. An advice button only logs a tracking event. When
 * showReturnButton is true, a go-up button that switches to the level-pack screen is added, along
 * with a translated label beside it. Everything is built in the constructor, sized from butWidth =
 * screenWidth/18.
 */
package ru.tallefen.boxpairsglob.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class StaticLevelChooserPanel {
	private ImageButton about;
	private Stage stage;
	/**
	 * Stays null when the panel is built with showReturnButton false.
	 */
	public ImageButton openChooseLevelPackScrBut;
	private boolean showReturnButton;

	public StaticLevelChooserPanel(Stage stage, boolean showReturnButton) {
		this.showReturnButton = showReturnButton;
		this.stage = stage;
		createButtons();
	}

	private void createButtons() {
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float butWidth = screenWidth / 18;
		if (showReturnButton) {

			openChooseLevelPackScrBut = new ImageButton(Textures.getUiSkinSpring().get("go-up-but", ImageButton.ImageButtonStyle.class));
			openChooseLevelPackScrBut.setHeight(butWidth);
			openChooseLevelPackScrBut.setWidth(butWidth);

			// Sits right of the advice button, which spans butWidth/2 to 1.5·butWidth. For a 1800
			// px wide screen, butWidth = 100 and this x is 150 + 100/7 ≈ 164.3.
			openChooseLevelPackScrBut.setX(butWidth / 2 + butWidth + butWidth / 7);
			openChooseLevelPackScrBut.setY(screenHeight - butWidth - butWidth / 7);

			openChooseLevelPackScrBut.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					Mahjong3DBoxGame.game.setChooseLevelPackScreen();
				}
			});
			stage.addActor(openChooseLevelPackScrBut);
			Label chooseLevelLabel = new Label(Assets.bdl().get("chooseLevel"), Textures.getUiSkinSpring().get("score-lbl", Label.LabelStyle.class));
			// pack sizes the label to its text before it is placed at the buttons' top offset,
			// about 4.6 button widths from the left.
			chooseLevelLabel.pack();
			chooseLevelLabel.setPosition(butWidth / 2 + butWidth * 4 + butWidth / 7, screenHeight - butWidth - butWidth / 7);
			stage.addActor(chooseLevelLabel);
		}

		about = new ImageButton(Textures.getUiSkinSpring().get("go-advice-but", ImageButton.ImageButtonStyle.class));
		about.setHeight(butWidth);
		about.setWidth(butWidth);

		about.setX(butWidth / 2);
		// Shares the top offset screenHeight - butWidth - butWidth/7 with the go-up button, so
		// both sit on one row.
		about.setY(screenHeight - butWidth - butWidth / 7);

		about.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(), "gotoAbout", "");
			}
		});
		stage.addActor(about);

	}

}
