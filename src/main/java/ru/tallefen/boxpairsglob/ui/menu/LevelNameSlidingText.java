package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.LevelName;

/**
 * The level's name crossing the screen once at level start.
 */
public class LevelNameSlidingText {
	private Label label;

	public LevelNameSlidingText(Stage stage, LevelName levelName) {
		label = new Label(levelName.name(), Textures.getUiSkinSpring().get("h1-lbl", Label.LabelStyle.class));
		label.pack();
		label.setTouchable(Touchable.disabled);
		label.setPosition(Gdx.graphics.getWidth(), (Gdx.graphics.getHeight() - label.getHeight()) / 2);
		stage.addActor(label);
	}

	public void animateOpen() {
		// In from the right, a second in the middle, out to the left, then off the stage.
		float y = label.getY();
		label.addAction(Actions.sequence(Actions.moveTo((Gdx.graphics.getWidth() - label.getWidth()) / 2, y, 1f),
				Actions.delay(1f), Actions.moveTo(-label.getWidth(), y, 1f), Actions.removeActor()));
	}
}
