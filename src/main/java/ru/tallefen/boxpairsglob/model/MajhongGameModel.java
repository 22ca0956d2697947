/*
 * Holds the board of a pair-matching tile game and runs picks against it. The constructor either
 * restores tiles from a save or deals shuffled groups of four, places them on a 3D grid and links
 * each tile to its neighbours. tap picks the nearest tile hit by a ray and, when two pickable
 * tiles share a name, removes and scores them, then checks for a win or a dead end. process drives
 * animations, saveLevel stores what is left, and shuffle exchanges tile states in pairs.
 */
package ru.tallefen.boxpairsglob.model;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.StaticPanel;
import ru.tallefen.boxpairsglob.utils.Assets;

public class MajhongGameModel {
	/**
	 * Spacing between grid cells in world units; one index step moves a tile by 3.
	 */
	public static final int BOX_SIZE = 3;
	/**
	 * Set when the level ends, by a win or by no pair being left.
	 */
	public boolean wasLevelDone = false;
	/**
	 * Render instances added in step with bamboos; FlipCloud and getAllInstances share this array.
	 */
	Array<ModelInstance> bamboosInstances = new Array<ModelInstance>();
	private List<BambooModel> bamboos = new ArrayList<BambooModel>();
	private PerspectiveCamera cam;
	private Level level;
	private ComboDetector comboDetector;
	private StaticPanel staticPanel;
	private LevelSaver levelSaver;
	private FlipCloud flipCloud;
	
	/**
	 * Order matters: bamboos must be filled before fillTmpModel hands them out cell by cell, and
	 * setAtUp and the neighbour links read the grid fillTmpModel builds.
	 */
	public MajhongGameModel(PerspectiveCamera cam, StaticPanel staticPanel, LevelName levelName) {
		this.cam = cam;
		this.staticPanel = staticPanel;
		this.level = LevelsManager.getLevelByLevelName(levelName);
		this.comboDetector = new ComboDetector(staticPanel, level);
		levelSaver = new LevelSaver(levelName);
		Byte[][][] layers;
		if (levelSaver.isSavingForLevel(levelName)) {
			// Saved tiles are not shuffled, so each name returns to the cell it was saved from.
			layers = convertAndFillBamboos(levelSaver.getSavedLevel(levelName));
		} else {
			layers = LevelsManager.getLayersOfLevel(levelName);
			// Deals names in groups of four, then shuffles so equal tiles are not placed side by
			// side in layout order.
			fillbambooInstancesByPairs(LevelsManager.getCountLevelsElements(levelName));
			Collections.shuffle(bamboos);
		}
		BambooModel[][][] tmpModel = new BambooModel[layers.length][layers[0].length][layers[0][0].length];
		fillTmpModel(layers, tmpModel);
		setBambooModelsIsOpenedParameter(layers, tmpModel);
		setAtUp(layers, tmpModel);
		setHorizontalNeighborsForBambooModels(tmpModel);
		flipCloud = new FlipCloud(bamboosInstances);
	}

	public LevelName getLevelName() {
		return level.getLevelName();
	}

	/**
	 * Turns a saved grid of names into a 0/1 occupancy grid, adding one tile per filled cell in
	 * the same z, y, x order that fillTmpModel walks. Nulls become 0 because later loops unbox
	 * every cell with == 1.
	 */
	private Byte[][][] convertAndFillBamboos(
			Byte[][][] savedLayers) {
		Byte[][][] tmpLayers = new Byte[savedLayers.length][savedLayers[0].length][savedLayers[0][0].length];
		// fill bamboos
		for (int i = 0; i < savedLayers.length; i++) {
			for (int j = 0; j < savedLayers[0].length; j++) {
				for (int k = 0; k < savedLayers[0][0].length; k++) {
					if (savedLayers[i][j][k] == null) {
						tmpLayers[i][j][k] = 0;
					} else {
						tmpLayers[i][j][k] = 1;
						addBambooModelToArray(String.valueOf(savedLayers[i][j][k]));
					}
				}
			}
		}
		return tmpLayers;
	}

	public void saveLevel() {
		levelSaver.saveCurrentLevel(bamboos);
	}

	/**
	 * Links tiles on the same layer along both horizontal axes; at a grid edge or an empty cell
	 * the link stays null.
	 */
	private void setHorizontalNeighborsForBambooModels(
			BambooModel[][][] tmpModel) {
		int sizeZ = tmpModel.length;
		int sizeY = tmpModel[0].length;
		int sizeX = tmpModel[0][0].length;

		for (int i = 0; i < sizeZ; i++) {
			for (int x = 0; x < sizeY; x++) {
				for (int y = 0; y < sizeX; y++) {
					if (tmpModel[i][x][y] != null) {
						if(y < sizeX-1)
						tmpModel[i][x][y].atRight = tmpModel[i][x][y + 1];
						if(y>0)
						tmpModel[i][x][y].atLeft = tmpModel[i][x][y - 1];
						if(x < sizeY - 1)
						tmpModel[i][x][y].atForward = tmpModel[i][x + 1][y];
						if(x > 0)
						tmpModel[i][x][y].atBack = tmpModel[i][x - 1][y];
					}
				}
			}
		}
	}

	/**
	 * The top layer is skipped since i+1 would fall outside the array.
	 */
	private void setAtUp(Byte[][][] layers, BambooModel[][][] tmpModel) {
		for (int i = 0; i < layers.length; i++) {
			for (int x = 0; x < layers[0].length; x++) {
				for (int y = 0; y < layers[0][0].length; y++) {
					boolean isTopLayer = i == layers.length - 1;
					boolean tileIsEmpty = tmpModel[i][x][y] == null;
					if (!(isTopLayer || tileIsEmpty)) {
						tmpModel[i][x][y].atUp = tmpModel[i+1][x][y];
					}
				}
			}
		}
	}

	/**
	 * A tile with another tile directly above it is marked not opened, so only uncovered tiles
	 * start pickable.
	 */
	private void setBambooModelsIsOpenedParameter(Byte[][][] layers,
			BambooModel[][][] tmpModel) {
		for (int i = 0; i < layers.length; i++) {
			for (int x = 0; x < layers[0].length; x++) {
				for (int y = 0; y < layers[0][0].length; y++) {
					if (layers[i][x][y] == 1) {
						if (i > 0 && layers[i - 1][x][y] == 1) {
							tmpModel[i - 1][x][y].isOpened = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Takes bamboos in list order, one per cell equal to 1, so the list must hold at least that
	 * many tiles. Each position is centred by subtracting half the length: with 5 cells, index 0
	 * goes to -6 and index 4 to 6. Tiles start at height 60 with a delay of 0.1 per tile, so the
	 * tenth waits 0.9.
	 */
	private void fillTmpModel(Byte[][][] layers, BambooModel[][][] tmpModel) {
		int halfMaxXLength = (layers[0].length) / 2;
		int halfMaxYLength = (layers[0][0].length) / 2;
		int jj = 0;
		for (int i = 0; i < layers.length; i++) {
			for (int x = 0; x < layers[0].length; x++) {
				for (int y = 0; y < layers[0][0].length; y++) {
					if (layers[i][x][y] == 1) {
						bamboos.get(jj).setTargetPosition(((y - halfMaxYLength)*BOX_SIZE),
								i*BOX_SIZE,
								(x - halfMaxXLength)*BOX_SIZE,
								i, x, y);
						bamboos.get(jj).setPosition(0, 60, 0);
						bamboos.get(jj).setAnimationDelay(jj*0.1f);
						tmpModel[i][x][y] = bamboos.get(jj);
						tmpModel[i][x][y].tier = i+1;
						if (i > 0) {
							tmpModel[i][x][y].atDown = tmpModel[i - 1][x][y];
						}
						jj++;
					}
				}
			}
		}
	}

	/**
	 * Each random name is added four times, and a remainder below 4 is dropped: 144 elements give
	 * 36 names.
	 */
	private void fillbambooInstancesByPairs(int levelsElements) {
		for (int i = 0; i < levelsElements / 4; i++) {
			String randomBambooNumber = Assets.getRandomBambooNumber();
			addBambooModelToArray(randomBambooNumber);
			addBambooModelToArray(randomBambooNumber);
			addBambooModelToArray(randomBambooNumber);
			addBambooModelToArray(randomBambooNumber);
		}
	}

	private void addBambooModelToArray(String number) {
		ModelInstance bamboo = new ModelInstance(Assets.getNewBoxModelByNumber(Integer.valueOf(number)));
		this.bamboos.add(new BambooModel(number, bamboo));
		bamboosInstances.add(bamboo);
	}

	public Array<? extends ModelInstance> getAllInstances() {
		return bamboosInstances;
	}

	/**
	 * A ray can pass through several tiles, so only the one nearest the camera is tried.
	 */
	public void tap(Ray ray) {
		List<BambooModel> tappedBamboos = getSelectedListOfBambooModels(ray);
		if (tappedBamboos.size() > 0) {
			BambooModel lookedBamboo = getNearestFrom(tappedBamboos);
			tryMakePick(lookedBamboo);
		}
	}

	/**
	 * A tile must be opened with isAllNeighbours false, or the reject sound plays. The previous
	 * selection is read before the new tile is marked, so it is the earlier pick.
	 */
	private void tryMakePick(BambooModel model) {
		if (model.isOpened && !model.isAllNeighbours()) {
			BambooModel selectedBamboo = getSelectedBamboo();
			if (selectedBamboo == null) {
				model.setSelected();
			} else {
					model.setSelected();
					bambooPairProcess(model, selectedBamboo);
			}
		} else {
			GameSounds.rejectSoundPlay();
			model.nopick();
		}
	}

	/**
	 * Tapping the selected tile again, or one with another name, clears both selections; a
	 * matching tile removes the pair.
	 */
	private void bambooPairProcess(BambooModel model, BambooModel selectedBamboo) {
		if (selectedBamboo.equals(model) || !selectedBamboo.bambooName.equals(model.bambooName)) {
			model.setUnselected();
			selectedBamboo.setUnselected();
		} else {
			removeBambooPair(model, selectedBamboo);
			detectGameDone();
		}
	}

	/**
	 * An empty board is a win. Otherwise isGameOver may end the level as a loss, and either way
	 * the combo is counted, the score shown and records saved.
	 */
	private void detectGameDone() {
		if (bamboos.size() == 0) {
			levelWinProcess();
			return;
		}
		if (isGameOver()) {
			wasLevelDone = true;
			levelSaver.resetCurrentLevel();
			bamboos.clear();
			comboDetector.tryCountCombo(true);
			staticPanel.openEndLevelMenu(true);
		}
		comboDetector.tryCountCombo(false);
		StaticPanel.updateScores(level.getRecords().getScoreCounter());
		level.saveRecords();
	}
	
	private void levelWinProcess(){
		wasLevelDone = true;
		levelSaver.resetCurrentLevel();
		bamboos.clear();
		comboDetector.tryCountCombo(true);
		staticPanel.openEndLevelMenu(false);
		Storage.addWin();
		UserStatus.processCurrentUserStatus();
	}

	/**
	 * True when no two pickable tiles share a name, since a set shrinks the list only on
	 * duplicates: [a, b, a] gives 3 against 2 and play goes on, while [a, b] or an empty list ends
	 * it.
	 */
	private boolean isGameOver() {
		List<String> bambooLeft = new ArrayList<String>();
		for (BambooModel bamboo : bamboos) {
			if (bamboo.isOpened && !bamboo.isAllNeighbours()) {
				bambooLeft.add(bamboo.bambooName);
			}
		}
		return bambooLeft.size() == new HashSet<String>(bambooLeft).size();
	}

	/**
	 * For each tile the one below becomes opened and every neighbour drops its link back, so later
	 * checks no longer see the tile. Scoring uses the higher tier, the first on a tie: tiers 2 and
	 * 3 add 3*3 plus the second tile's weight.
	 */
	private void removeBambooPair(BambooModel first, BambooModel second) {
		if (first.atDown != null) {
			first.atDown.isOpened = true;
		}
		flipCloud.animateRemoveBox(first);
		
		if (first.atRight != null) {
			first.atRight.atLeft = null;
		}
		if (first.atLeft != null) {
			first.atLeft.atRight = null;
		}
		if (first.atForward != null) {
			first.atForward.atBack = null;
		}
		if (first.atBack != null) {
			first.atBack.atForward = null;
		}
		if (first.atDown != null) {
			first.atDown.atUp = null;
		}
		bamboos.remove(first);
		if (second.atDown != null) {
			second.atDown.isOpened = true;
		}
		flipCloud.animateRemoveBox(second);
		if (second.atRight != null) {
			second.atRight.atLeft = null;
		}
		if (second.atLeft != null) {
			second.atLeft.atRight = null;
		}
		if (second.atForward != null) {
			second.atForward.atBack = null;
		}
		if (second.atBack != null) {
			second.atBack.atForward = null;
		}
		if (second.atDown != null) {
			second.atDown.atUp = null;
		}
		bamboos.remove(second);
		//---score--count
		if(first.tier >= second.tier){
			level.getRecords().addToScore(first.tier*3 + first.weight);
		}else{
			level.getRecords().addToScore(second.tier*3 + second.weight);
		}
	}

	private BambooModel getSelectedBamboo() {
		for (BambooModel bamboo : bamboos) {
			if (bamboo.isSelected()) {
				return bamboo;
			}
		}
		return null;
	}

	/**
	 * Tests a sphere of radius 2 around each tile centre; a null ray hits nothing.
	 */
	private List<BambooModel> getSelectedListOfBambooModels(Ray ray) {
		List<BambooModel> hitBamboos = new ArrayList<BambooModel>();
		for (BambooModel bambooMod : bamboos) {
			Vector3 bambooPosition = bambooMod.getTranslation();
			Vector3 intersection = new Vector3();
			if (ray != null
					&& Intersector.intersectRaySphere(ray, bambooPosition,
							2.0f, intersection)) {
				hitBamboos.add(bambooMod);
			}
		}
		return hitBamboos;
	}

	/**
	 * Uses straight-line distance to the camera; tap only calls it with a non-empty list, so the
	 * result is not null there.
	 */
	private BambooModel getNearestFrom(List<BambooModel> availableBamboos) {
		float minDistance = Float.MAX_VALUE;
		BambooModel nearestBamboo = null;
		for (BambooModel bamboo : availableBamboos) {
			float distance = (float) Math.sqrt(Math.pow(cam.position.x - bamboo.getTranslation().x, 2)
					+ Math.pow(cam.position.y - bamboo.getTranslation().y, 2)
					+ Math.pow(cam.position.z - bamboo.getTranslation().z, 2));
			if(distance < minDistance){
				nearestBamboo = bamboo;
				minDistance = distance;
			}
		}
		return nearestBamboo;
	}

  public void process(float animtime) {
	flipCloud.process(animtime);
	comboDetector.process(animtime);
    for (BambooModel bambooModel : bamboos) {
      bambooModel.process(animtime);
    }
  }

  /**
   * The single | runs both connectTo calls; if either returns true nothing changes. Otherwise
   * states are exchanged through a copy and both tiles animate using the level's initial camera
   * radius.
   */
  private void swap(BambooModel bambooModel, BambooModel bambooModel2){
	  if(bambooModel.connectTo(bambooModel2) | bambooModel2.connectTo(bambooModel)){
		  return;
	  }
	  BambooModel tmp = bambooModel.copyState();
	  bambooModel.setState(bambooModel2);
	  bambooModel2.setState(tmp);
	  bambooModel.startSwap(Level.getCurrentLevel().getInitialCameraRadius());
	  bambooModel2.startSwap(Level.getCurrentLevel().getInitialCameraRadius());
  }
  
  /**
   * Pairs each tile in the first half with the one half the list further on: with 7 tiles, (0,3),
   * (1,4) and (2,5) are tried and tile 6 stays.
   */
  public void shuffle(){
	  for (int i = 0; i < bamboos.size() / 2; i++) {
		  swap(bamboos.get(i), bamboos.get(i + bamboos.size() / 2));
	  }	
  }
  
}
