/*
 * Sets up orbiting round the origin from a 30° pitch, never below 5°, at the level's initial
 * camera radius, and turns a tap into a pick ray for the screen's game model.
 */
package ru.tallefen.boxpairsglob.listeners;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;

/**
 * Camera and picking on a level. Without a screen (the picture generator) a tap does nothing.
 */
public class BambooGestureListener extends OrbitGestureListener {
	/**
	 * Static, so all instances share it and the last one built sets it for all.
	 */
	public static float radius;
	private final MainGameScreen screen;

	public BambooGestureListener(PerspectiveCamera cam, MainGameScreen screen, LevelName levelName) {
		super(cam, new Vector3(), 30, 5);
		this.screen = screen;
		radius = LevelsManager.getLevelByLevelName(levelName).getInitialCameraRadius();
	}

	@Override
	float getRadius() {
		return radius;
	}

	@Override
	void setRadius(float r) {
		radius = r;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (screen == null) {
			return false;
		}
		screen.majhongGameModel.tap(cam.getPickRay(x, y));
		return true;
	}
}
