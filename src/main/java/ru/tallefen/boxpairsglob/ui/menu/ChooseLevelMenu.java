package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;

// SKELETON
public class ChooseLevelMenu {
	public ChooseLevelMenu(Stage stage, Level level) { throw new UnsupportedOperationException("SKELETON"); }
	public void animateOpenEndLevelMenu() { throw new UnsupportedOperationException("SKELETON"); }
	public void act(float delta) { throw new UnsupportedOperationException("SKELETON"); }
	public static void colorizeLevelPack(LevelPackName levelPackName, Label label) { throw new UnsupportedOperationException("SKELETON"); }
	public static void colorizeLevel(Level level, Label label) { throw new UnsupportedOperationException("SKELETON"); }
	public static void textSizeTuning(Label label, float width) { throw new UnsupportedOperationException("SKELETON"); }
}
