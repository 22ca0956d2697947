package ru.tallefen.boxpairsglob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Textures {
	private static Skin uiSkin;

	/**
	 * The one UI skin, built on first use: styles from data/ui/uiskin.json over the regions of
	 * mainatlas, fonts from libGDX's bundled font scaled to the screen height.
	 */
	public static Skin getUiSkinSpring() {
		if (uiSkin == null) {
			// Its own atlas instance: the screens dispose Assets.textureAtlas() when they close.
			uiSkin = new Skin(new TextureAtlas(Gdx.files.internal("data/textures/mainatlas.atlas")));
			float scale = Gdx.graphics.getHeight() / 480f;
			uiSkin.add("default-font", font(scale * 1.2f));
			uiSkin.add("big-font", font(scale * 1.6f));
			uiSkin.add("huge-font", font(scale * 2.2f));
			uiSkin.load(Gdx.files.internal("data/ui/uiskin.json"));
		}
		return uiSkin;
	}

	private static BitmapFont font(float scale) {
		BitmapFont font = new BitmapFont();
		font.getData().setScale(scale);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}
}
