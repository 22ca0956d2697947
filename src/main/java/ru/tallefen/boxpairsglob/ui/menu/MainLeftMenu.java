package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Stage;

// SKELETON
public class MainLeftMenu {
	public static float WDivider = 5;
	public MainLeftMenu(Stage stage, TipsMenu tipsMenu) { throw new UnsupportedOperationException("SKELETON"); }
	public void animateOpenLeftMenu() { throw new UnsupportedOperationException("SKELETON"); }
	public void refresh() { throw new UnsupportedOperationException("SKELETON"); }
}
