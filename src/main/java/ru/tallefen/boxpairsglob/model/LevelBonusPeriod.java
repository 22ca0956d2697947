package ru.tallefen.boxpairsglob.model;

import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.settings.Storage;

/**
 * How many days until the next gift level is offered; each refusal moves to a longer period.
 */
public enum LevelBonusPeriod {
	Tomorrow(1), ThreeDays(3), Week(7), TwoWeeks(14), Month(30);

	private final int days;

	LevelBonusPeriod(int days) {
		this.days = days;
	}

	public Integer get() {
		return days;
	}

	/**
	 * The period kept in ActiveRes.levelBonusPeriod, Tomorrow when none was kept.
	 */
	public static LevelBonusPeriod current() {
		String name = Storage.getStrParam(ActiveRes.levelBonusPeriod);
		return name.equals("") ? Tomorrow : valueOf(name);
	}

	/**
	 * Keeps and returns the period after the current one; the longest stays.
	 */
	public static LevelBonusPeriod next() {
		LevelBonusPeriod[] periods = values();
		LevelBonusPeriod next = periods[Math.min(current().ordinal() + 1, periods.length - 1)];
		Storage.saveParam(ActiveRes.levelBonusPeriod, next.name());
		return next;
	}
}
