package ru.tallefen.boxpairsglob.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.utils.Array;

// SKELETON
public class FlipCloud {
	public FlipCloud(Array<ModelInstance> instances) { throw new UnsupportedOperationException("SKELETON"); }
	public void animateRemoveBox(BambooModel box) { throw new UnsupportedOperationException("SKELETON"); }
	public void process(float delta) { throw new UnsupportedOperationException("SKELETON"); }
}
