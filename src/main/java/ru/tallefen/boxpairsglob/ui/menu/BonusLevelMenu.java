package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ru.tallefen.boxpairsglob.levels.Level;

// SKELETON
public class BonusLevelMenu {
	public BonusLevelMenu(Stage stage, Level level) { throw new UnsupportedOperationException("SKELETON"); }
	public void animateOpen() { throw new UnsupportedOperationException("SKELETON"); }
}
