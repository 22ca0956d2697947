package ru.tallefen.boxpairsglob.listeners;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import ru.tallefen.boxpairsglob.screen.Pickable;

/**
 * Camera and picking on the rings of boards. The camera looks level at the boards' pictures
 * (their centres are at height 4).
 */
public class PickableLevelScreenGestureListener extends OrbitGestureListener {
	public static float radius;
	private final Pickable pickable;

	public PickableLevelScreenGestureListener(PerspectiveCamera cam, Pickable pickable) {
		super(cam, new Vector3(0, 4, 0), 0, 0);
		this.pickable = pickable;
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
		pickable.tap(cam.getPickRay(x, y));
		return true;
	}
}
