package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ru.tallefen.boxpairsglob.levels.LevelName;

// SKELETON
public class LevelNameSlidingText {
	public LevelNameSlidingText(Stage stage, LevelName levelName) { throw new UnsupportedOperationException("SKELETON"); }
	public void animateOpen() { throw new UnsupportedOperationException("SKELETON"); }
}
