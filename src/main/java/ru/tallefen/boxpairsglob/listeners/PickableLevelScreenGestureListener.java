package ru.tallefen.boxpairsglob.listeners;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;

import ru.tallefen.boxpairsglob.screen.Pickable;

// SKELETON
public class PickableLevelScreenGestureListener extends GestureDetector.GestureAdapter {
	public static float radius;
	public PickableLevelScreenGestureListener(PerspectiveCamera cam, Pickable pickable) { throw new UnsupportedOperationException("SKELETON"); }
}
