package ru.tallefen.boxpairsglob.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;

// SKELETON
public class BambooModel {
	public String bambooName;
	public ModelInstance instance;
	public int xx, yy, zz;
	public int tier;
	public int weight;
	public boolean isOpened = true;
	public BambooModel atLeft, atRight, atForward, atBack, atUp, atDown;

	public BambooModel(String bambooName, ModelInstance instance) { throw new UnsupportedOperationException("SKELETON"); }
	public boolean isAllNeighbours() { throw new UnsupportedOperationException("SKELETON"); }
	public void setSelected() { throw new UnsupportedOperationException("SKELETON"); }
	public void setUnselected() { throw new UnsupportedOperationException("SKELETON"); }
	public boolean isSelected() { throw new UnsupportedOperationException("SKELETON"); }
	public void nopick() { throw new UnsupportedOperationException("SKELETON"); }
	public Vector3 getTranslation() { throw new UnsupportedOperationException("SKELETON"); }
	public void setPosition(float x, float y, float z) { throw new UnsupportedOperationException("SKELETON"); }
	public void setTargetPosition(float x, float y, float z, int zz, int yy, int xx) { throw new UnsupportedOperationException("SKELETON"); }
	public void setAnimationDelay(float delay) { throw new UnsupportedOperationException("SKELETON"); }
	public void process(float delta) { throw new UnsupportedOperationException("SKELETON"); }
	public boolean connectTo(BambooModel other) { throw new UnsupportedOperationException("SKELETON"); }
	public BambooModel copyState() { throw new UnsupportedOperationException("SKELETON"); }
	public void setState(BambooModel other) { throw new UnsupportedOperationException("SKELETON"); }
	public void startSwap(float radius) { throw new UnsupportedOperationException("SKELETON"); }
}
