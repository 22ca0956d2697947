/*
 * Persists the tiles left on a board as a 3D grid of tile names, or clears the save when none are
 * left. saveCurrentLevel sizes the grid through fillMaxes, which sets the max fields, then writes
 * each tile's name into its cell; the read and reset methods pass straight to Storage.
 */
package ru.tallefen.boxpairsglob.model;

import java.util.List;

import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.settings.Storage;

public class LevelSaver {

  private int maxX = 0;
  private int maxY = 0;
  private int maxZ = 0;
  private LevelName levelName;

  public LevelSaver(LevelName levelName) {
    this.levelName = levelName;
  }

  /**
   * An empty list clears the save instead of writing an empty grid.
   */
  public void saveCurrentLevel(List<BambooModel> bamboos) {
    if (bamboos.size() > 0) {
      Storage.saveLevel(getLevelSaving(bamboos), levelName);
    } else {
      Storage.resetSavedLevel(levelName);
    }
  }

  private Byte[][][] getLevelSaving(List<BambooModel> bamboos) {
    fillMaxes(bamboos);

    // Cells without a tile stay null, which the game model reads back as empty cells.
    Byte[][][] tmpLayers = new Byte[maxZ][maxY][maxX];
    // fill bamboos
    for (BambooModel bamboo : bamboos) {
      tmpLayers[bamboo.zz][bamboo.yy][bamboo.xx] = Byte.valueOf(bamboo.bambooName);
    }
    return tmpLayers;
  }

  /**
   * Grows each bound to the largest tile index and then adds 1 to turn it into a length: for a
   * grid 5 wide, maxX starts at 4, a tile at xx 6 raises it to 6, and the result is 7.
   */
  private void fillMaxes(List<BambooModel> bamboos) {
    // Starts from the level's own grid, so a restored level is centred where it was.
    Byte[][][] layers = LevelsManager.getLayersOfLevel(levelName);
    maxX = layers[0][0].length - 1;
    maxY = layers[0].length - 1;
    maxZ = layers.length - 1;
    for (BambooModel bamboo : bamboos) {
      if (bamboo.xx > maxX) {
        maxX = bamboo.xx;
      }
      if (bamboo.yy > maxY) {
        maxY = bamboo.yy;
      }
      if (bamboo.zz > maxZ) {
        maxZ = bamboo.zz;
      }
    }
    maxX = maxX + 1;
    maxY = maxY + 1;
    maxZ = maxZ + 1;

  }

  public boolean isSavingForLevel(LevelName levelName) {
    return Storage.isLevelSaving(levelName);
  }

  public Byte[][][] getSavedLevel(LevelName levelName) {
    return Storage.getSavedLevel(levelName);
  }

  public void resetCurrentLevel() {
    Storage.resetSavedLevel(levelName);
  }

}
