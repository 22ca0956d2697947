package ru.tallefen.boxpairsglob.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * One box: its name (equal names make a pair), its grid place and neighbours, and its animation:
 * a move from where it is to its target, after a delay, optionally over an arc (a swap).
 */
public class BambooModel {
	private static final Color SELECTED = new Color(0.4f, 1f, 0.4f, 1f);
	private static final float NOPICK_TIME = 0.4f;
	public String bambooName;
	public ModelInstance instance;
	public int xx, yy, zz;
	public int tier;
	public int weight;
	public boolean isOpened = true;
	public BambooModel atLeft, atRight, atForward, atBack, atUp, atDown;
	private final Vector3 position = new Vector3();
	private final Vector3 target = new Vector3();
	private final Vector3 from = new Vector3();
	// Animation progress 0..1; below 0 while waiting for the delay; 1 when in place.
	private float progress = 1;
	private float arc;
	private boolean selected;
	private float nopickLeft;

	public BambooModel(String bambooName, ModelInstance instance) {
		this.bambooName = bambooName;
		this.instance = instance;
	}

	/**
	 * Boxed in: all four sides are taken (what is on top is told by isOpened).
	 */
	public boolean isAllNeighbours() {
		return atLeft != null && atRight != null && atForward != null && atBack != null;
	}

	public void setSelected() {
		selected = true;
		updateColor();
	}

	public void setUnselected() {
		selected = false;
		updateColor();
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The refusal cue: the box flashes red and shakes for a moment.
	 */
	public void nopick() {
		nopickLeft = NOPICK_TIME;
		updateColor();
	}

	public Vector3 getTranslation() {
		return position;
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		updateTransform();
	}

	public void setTargetPosition(float x, float y, float z, int zz, int yy, int xx) {
		target.set(x, y, z);
		this.zz = zz;
		this.yy = yy;
		this.xx = xx;
	}

	/**
	 * Moves (falls) from the current position to the target, starting after the delay.
	 */
	public void setAnimationDelay(float delay) {
		from.set(position);
		progress = -delay;
		arc = 0;
	}

	public void process(float delta) {
		if (progress < 1) {
			progress = Math.min(progress + delta, 1);
			float t = Math.max(progress, 0);
			position.set(from).lerp(target, t).add(0, arc * MathUtils.sin(t * MathUtils.PI), 0);
		}
		if (nopickLeft > 0) {
			nopickLeft -= delta;
			if (nopickLeft <= 0) {
				updateColor();
			}
		}
		updateTransform();
	}

	private void updateTransform() {
		float shake = nopickLeft > 0 ? MathUtils.sin(nopickLeft * 60) * 0.3f : 0;
		instance.transform.setToTranslation(position.x + shake, position.y + (selected ? 0.5f : 0), position.z);
	}

	private void updateColor() {
		Color c = nopickLeft > 0 ? Color.RED : selected ? SELECTED : Color.WHITE;
		for (Material m : instance.materials) {
			m.set(ColorAttribute.createDiffuse(c));
		}
		updateTransform();
	}

	/**
	 * True when the other box is one of this box's neighbours.
	 */
	public boolean connectTo(BambooModel other) {
		return other == atLeft || other == atRight || other == atForward || other == atBack || other == atUp
				|| other == atDown;
	}

	/**
	 * A copy of this box's grid place (target, indices, tier, openness, neighbours).
	 */
	public BambooModel copyState() {
		BambooModel copy = new BambooModel(bambooName, null);
		copy.copyPlace(this);
		return copy;
	}

	/**
	 * Takes over the other's grid place; the neighbours there now point to this box.
	 */
	public void setState(BambooModel other) {
		copyPlace(other);
		if (atLeft != null) atLeft.atRight = this;
		if (atRight != null) atRight.atLeft = this;
		if (atForward != null) atForward.atBack = this;
		if (atBack != null) atBack.atForward = this;
		if (atUp != null) atUp.atDown = this;
		if (atDown != null) atDown.atUp = this;
	}

	private void copyPlace(BambooModel other) {
		target.set(other.target);
		xx = other.xx;
		yy = other.yy;
		zz = other.zz;
		tier = other.tier;
		isOpened = other.isOpened;
		atLeft = other.atLeft;
		atRight = other.atRight;
		atForward = other.atForward;
		atBack = other.atBack;
		atUp = other.atUp;
		atDown = other.atDown;
	}

	/**
	 * Flies to the target over an arc up to the given height.
	 */
	public void startSwap(float radius) {
		setAnimationDelay(0);
		arc = radius;
	}
}
