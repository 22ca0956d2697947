/*
 * Offers a choice of tile texture atlases, each constant returning its own path, and keeps the
 * choice in Storage under one key, so getCurrent, setSelected and isSelected all share one stored
 * name.
 */
package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.Assets;

public enum DiceTexture {
	Year {
		@Override
		public String getPath() {
			return "data/textures/mahjongatlas128_1.png";
		}
	},
	
	Chinics {
		@Override
		public String getPath() {
			return "data/textures/mahjongatlas1.png";
		}
	},
	
	Japonics {
		@Override
		public String getPath() {
			return "data/textures/mahjongatlas2.png";
		}
	}
	;
	
	public abstract String getPath();

	/**
	 * An empty stored value falls back to the first constant and saves it; a stored name matching
	 * no constant makes valueOf throw.
	 */
	public static DiceTexture getCurrent(){
		String tex = Storage.getStrParam(ActiveRes.currentDiceTexture);
		if(tex.equals("")){
			tex = DiceTexture.values()[0].name();
			Storage.saveParam(ActiveRes.currentDiceTexture, tex);
		}
		return DiceTexture.valueOf(tex);
	}

	public void setSelected() {
		Storage.saveParam(ActiveRes.currentDiceTexture, this.name());
		Assets.resetDiceTextureVars();
	}
	
	public boolean isSelected(){
		return getCurrent().equals(this);
	}
}
