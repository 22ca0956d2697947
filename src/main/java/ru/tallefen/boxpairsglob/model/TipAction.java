/*
 * Three actions a tip may request, returned by TipMessage.getAction.
 */
package ru.tallefen.boxpairsglob.model;

public enum TipAction {
	NoAction,
	BlinkMainLeftButton,
	BlinkShuffleButton;
}
