package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ru.tallefen.boxpairsglob.levels.LevelPackName;

// SKELETON
public class BuyLevelPackMenu {
	public BuyLevelPackMenu(Stage stage, LevelPackName levelPackName) { throw new UnsupportedOperationException("SKELETON"); }
	public void animateOpen() { throw new UnsupportedOperationException("SKELETON"); }
}
