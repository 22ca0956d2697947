package ru.tallefen.boxpairsglob;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Textures {
	public static Skin getUiSkinSpring() {
		throw new UnsupportedOperationException("SKELETON");
	}
}
