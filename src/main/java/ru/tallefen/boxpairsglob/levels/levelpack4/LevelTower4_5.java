package ru.tallefen.boxpairsglob.levels.levelpack4;

import ru.tallefen.boxpairsglob.levels.Level;

// SKELETON
public class LevelTower4_5 extends Level {
}
