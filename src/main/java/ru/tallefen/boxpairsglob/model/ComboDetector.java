package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.ui.StaticPanel;

/**
 * A pair removed within COMBO_TIME of the previous one is a combo; each further quick pair raises
 * the count. A combo of count n shows "+(n+1)" and adds that bonus to the level's records.
 */
public class ComboDetector {
	static final float COMBO_TIME = 3f;
	private final StaticPanel staticPanel;
	private final Level level;
	private float sinceLastPair = Float.MAX_VALUE;
	private byte count;

	public ComboDetector(StaticPanel staticPanel, Level level) {
		this.staticPanel = staticPanel;
		this.level = level;
	}

	/**
	 * Called after each removed pair; at the level's end the run is only closed.
	 */
	public void tryCountCombo(boolean levelEnd) {
		if (levelEnd) {
			count = 0;
			sinceLastPair = Float.MAX_VALUE;
			return;
		}
		if (sinceLastPair <= COMBO_TIME) {
			count++;
			GameSounds.playCombo(count);
			staticPanel.showComboText(count);
			level.getRecords().addCombo(count + 1);
		} else {
			count = 0;
		}
		sinceLastPair = 0;
	}

	public void process(float delta) {
		sinceLastPair += delta;
	}
}
