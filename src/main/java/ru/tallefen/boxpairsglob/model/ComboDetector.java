package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.ui.StaticPanel;

// SKELETON
public class ComboDetector {
	public ComboDetector(StaticPanel staticPanel, Level level) { throw new UnsupportedOperationException("SKELETON"); }
	public void tryCountCombo(boolean levelEnd) { throw new UnsupportedOperationException("SKELETON"); }
	public void process(float delta) { throw new UnsupportedOperationException("SKELETON"); }
}
