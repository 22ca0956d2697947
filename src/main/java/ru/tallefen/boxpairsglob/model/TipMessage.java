/*
 * Tip texts shown in a fixed cycle, each read from the Assets bundle by key on every call and
 * paired with a TipAction; getNext steps through the constants and wraps to the first after the
 * last.
 */
package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.utils.Assets;

public enum TipMessage {
	One {
		@Override
		public String getMessage() {
			return Assets.bdl().get("tipRmCubes");
		}

		@Override
		public TipAction getAction() {
			return TipAction.NoAction;
		}
	},
	Two {
		@Override
		public String getMessage() {
			return Assets.bdl().get("tipChMus");
		}
	},
	Tip1 {
		@Override
		public String getMessage() {
    	return Assets.bdl().get("tipChLvl");
		}
	},
	Tip3 {
		@Override
		public String getMessage() {
    	return Assets.bdl().get("tipChLvlMus");
		}
	},
	Tip4 {
		@Override
		public String getMessage() {
    	return Assets.bdl().get("tipBuyLvlsForCoins");
		}
	},
	Tip5 {
		@Override
		public String getMessage() {
    	return Assets.bdl().get("tipBuyRemoveAds");
		}
	},
	Tip6 {
		@Override
		public String getMessage() {
    	return Assets.bdl().get("tipShuffle");
		}

		@Override
		public TipAction getAction() {
			return TipAction.BlinkShuffleButton;
		}
	}
	;
	
	public abstract String getMessage();
	
	/**
	 * Default for constants that do not override it; One and Tip6 do.
	 */
	public TipAction getAction(){
		return TipAction.BlinkMainLeftButton;
	}
	
	public TipMessage getNext(){
		// From Tip6, the last constant, getNext returns One.
		if(ordinal() < TipMessage.values().length - 1 ){
			return TipMessage.values()[ordinal()+1];
		}else{
			return TipMessage.values()[0];
		}
	}
}
