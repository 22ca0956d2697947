/*
 * Shows the bundle's "loading" text centred on the stage, fading out and in every half second
 * until stop() removes the label.
 */
package ru.tallefen.boxpairsglob.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * A blinking "loading" text in the middle of the stage until stop().
 */
public class LoadingPanel {
	private final Label label;

	public LoadingPanel(Stage stage) {
		label = new Label(Assets.bdl().get("loading"), Textures.getUiSkinSpring().get("h1-lbl", Label.LabelStyle.class));
		// pack sizes the label to its text, so the centring below uses its real width and height.
		label.pack();
		label.setPosition((Gdx.graphics.getWidth() - label.getWidth()) / 2, (Gdx.graphics.getHeight() - label.getHeight()) / 2);
		label.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
		stage.addActor(label);
	}

	public void stop() {
		label.remove();
	}
}
