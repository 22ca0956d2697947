package ru.tallefen.boxpairsglob.model;

/**
 * Walks the tips in TipMessage order, from the first.
 */
public class TipsController {
	private TipMessage currentTip = TipMessage.values()[0];

	public TipMessage getCurrentTip() {
		return currentTip;
	}

	public TipMessage getNextTip() {
		currentTip = currentTip.getNext();
		return currentTip;
	}
}
