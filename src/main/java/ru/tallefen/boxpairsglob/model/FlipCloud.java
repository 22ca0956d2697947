/*
 * Animates removed boxes. animateRemoveBox plays the removal sound and queues the box's instance
 * with an upward and outward velocity. process, called each frame, moves and spins every queued
 * instance, and after FLY_TIME seconds takes it out of the instances array given to the
 * constructor.
 */
package ru.tallefen.boxpairsglob.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import ru.tallefen.boxpairsglob.ui.StaticPanel;

/**
 * Removed boxes fly up and away, spinning, and leave the rendered instances after FLY_TIME.
 */
public class FlipCloud {
	private static final float FLY_TIME = 2f;
	private final Array<ModelInstance> instances;
	private final Array<Flyer> flyers = new Array<Flyer>();

	private static class Flyer {
		ModelInstance instance;
		Vector3 velocity;
		float time;
	}

	public FlipCloud(Array<ModelInstance> instances) {
		this.instances = instances;
	}

	public void animateRemoveBox(BambooModel box) {
		StaticPanel.playRemoveSound();
		Flyer f = new Flyer();
		f.instance = box.instance;
		// Up and outwards, away from the centre of the board.
		f.velocity = new Vector3(box.getTranslation().x, 0, box.getTranslation().z).nor().scl(8).add(0, 15, 0);
		flyers.add(f);
	}

	public void process(float delta) {
		// Walks backwards so that removeIndex does not skip the flyer after a removed one.
		for (int i = flyers.size - 1; i >= 0; i--) {
			Flyer f = flyers.get(i);
			f.time += delta;
			f.instance.transform.trn(f.velocity.x * delta, f.velocity.y * delta, f.velocity.z * delta);
			// The box drifts by its velocity per second and turns 360 degrees a second about its
			// own X axis.
			f.instance.transform.rotate(Vector3.X, 360 * delta);
			if (f.time >= FLY_TIME) {
				instances.removeValue(f.instance, true);
				flyers.removeIndex(i);
			}
		}
	}
}
