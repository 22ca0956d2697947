package ru.tallefen.boxpairsglob.listeners;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * Shared camera handling of the gesture listeners: a drag orbits the camera round a centre point,
 * a zoom changes the radius (kept by each subclass in its static field).
 */
abstract class OrbitGestureListener extends GestureDetector.GestureAdapter {
	protected final PerspectiveCamera cam;
	private final Vector3 centre;
	private final float minPitch;
	private float yaw, pitch;

	OrbitGestureListener(PerspectiveCamera cam, Vector3 centre, float pitch, float minPitch) {
		this.cam = cam;
		this.centre = centre;
		this.pitch = pitch;
		this.minPitch = minPitch;
	}

	abstract float getRadius();

	abstract void setRadius(float radius);

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		yaw -= deltaX * 0.3f;
		pitch = MathUtils.clamp(pitch + deltaY * 0.3f, minPitch, 85);
		float r = getRadius();
		float flat = r * MathUtils.cosDeg(pitch);
		cam.position.set(centre.x + flat * MathUtils.cosDeg(yaw), centre.y + r * MathUtils.sinDeg(pitch),
				centre.z + flat * MathUtils.sinDeg(yaw));
		cam.up.set(Vector3.Y);
		cam.lookAt(centre);
		cam.update();
		return true;
	}

	/**
	 * Fingers moving together (distance below initialDistance) move the camera away. The Q/A keys
	 * call this every frame with fixed values, so each call is one small step.
	 */
	@Override
	public boolean zoom(float initialDistance, float distance) {
		setRadius(MathUtils.clamp(getRadius() + (initialDistance - distance) * 0.05f, 8, 150));
		return pan(0, 0, 0, 0);
	}
}
