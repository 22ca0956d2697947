package ru.tallefen.boxpairsglob.listeners;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;

import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;

// SKELETON
public class BambooGestureListener extends GestureDetector.GestureAdapter {
	public static float radius;
	public BambooGestureListener(PerspectiveCamera cam, MainGameScreen screen, LevelName levelName) { throw new UnsupportedOperationException("SKELETON"); }
}
