package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.levels.Level;

/**
 * A level's score in play, its best score and the combo bonus of the game in play. Stored as JSON
 * by Storage.
 */
public class LevelRecords {
	private int scoreCounter = 0;
	private int maxScore = 0;
	private int comboCount = 0;
	private int comboBonus = 0;

	public void addToScore(int points) {
		scoreCounter += points;
	}

	public int getScoreCounter() {
		return scoreCounter;
	}

	public int getMaxScore() {
		return maxScore;
	}

	/**
	 * Counts one combo worth the given bonus; the bonus joins the score at the end of the level.
	 */
	public void addCombo(int bonus) {
		comboCount++;
		comboBonus += bonus;
	}

	public String getComboText() {
		if (comboCount == 0) {
			return "";
		}
		return "COMBO x" + comboCount + ": +" + comboBonus;
	}

	public void addComboToScore() {
		scoreCounter += comboBonus;
		comboCount = 0;
		comboBonus = 0;
	}

	public void updateMaxScore() {
		if (scoreCounter > maxScore) {
			maxScore = scoreCounter;
		}
	}

	/**
	 * A new game of the level starts from zero; the best score stays.
	 */
	public void initAndResetLevelRecords(Level level) {
		scoreCounter = 0;
		comboCount = 0;
		comboBonus = 0;
		level.saveRecords();
	}
}
