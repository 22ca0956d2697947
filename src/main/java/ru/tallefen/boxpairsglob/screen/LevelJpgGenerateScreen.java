/*
 * Renders levels one after another and saves a screenshot of each. After assets load, it builds a
 * random level that has no jpg under data/box yet. Each time A is held past two seconds, it saves
 * the current level's picture and builds the next one. createLevel replaces the boxes, environment
 * and floor and installs a new gesture listener for that level, while Q and W nudge the shared
 * camera radius. The app exits once no level without a picture remains, and any failure in drawing
 * or camera setup is reported and also ends the app.
 */
package ru.tallefen.boxpairsglob.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.listeners.BambooGestureListener;
import ru.tallefen.boxpairsglob.ui.LoadingPanel;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;
import ru.tallefen.boxpairsglob.utils.pictures.ScreenshotFactory;

public class LevelJpgGenerateScreen extends AbstractScreen {

	public static final String SORRY_THIS_APPLICATION_CAN_T_WORK_ON_YOUR_DEVICE = "Sorry. This application can't work on your device.";
    /**
     * Rebuilt for every level: the boxes from createFigureByLevel, then the environment model and
     * the floor.
     */
    public Array<ModelInstance> instances = new Array<ModelInstance>();

    private ModelInstance flat;
	/**
	 * Starts true, so the first show adds the loading panel, and render builds the first level
	 * once loading completes.
	 */
	private boolean loading = true;
	float radius = 30;
    double angle = 0;
    private Game game = Mahjong3DBoxGame.game;
	/**
	 * Seconds since the last screenshot, summed from render's delta.
	 */
	float dt = 0f;

	Level lvl;
	List<Level> lvls;
	LoadingPanel loadingPanel;
	BambooGestureListener bambooGestureListener;
	
	@Override
	public void render(float delta) {
		super.render(delta);
		if (loading && Assets.assetsManager().update())  {
			doneLoading();
		}
		// Runtime failures while drawing go to onErrorExit instead of propagating out of render.
		try {
	        modelBatch.begin(cam);
	        for (ModelInstance bm : instances) {
				modelBatch.render(bm, lights);
			}
			modelBatch.end();
		} catch (RuntimeException re) {
			onErrorExit(re);
		}
		
		dt += delta;
		if(Gdx.input.isKeyPressed(Input.Keys.A)) {
			// dt keeps growing while A is up, so after a pause longer than two seconds the first
			// frame with A held saves at once. Holding A steadily saves one level roughly every
			// two seconds.
			if (dt > 2f) {
				ScreenshotFactory.saveScreenshot(lvl);
				createLevel();
				dt = 0f;
			}
		}
		if(Gdx.input.isKeyPressed(Input.Keys.Q)) {
			// radius is static on BambooGestureListener; each frame with Q or W held shifts it by
			// 0.1 and then sends a zero pan to the listener.
			BambooGestureListener.radius += 0.1;
			bambooGestureListener.pan(0, 0, 0, 0);
		}
		if(Gdx.input.isKeyPressed(Input.Keys.W)) {
			BambooGestureListener.radius -= 0.1;
			bambooGestureListener.pan(0, 0, 0, 0);
		}
		staticStage.act(delta);
		staticStage.draw();
		
	}

	private void doneLoading()  {
		loadingPanel.stop();
		
		// A mutable copy, because createLevel removes each level it picks.
		lvls = new ArrayList<Level>(LevelsManager.getAllLevels());
		
		createLevel();
		
		loading = false;
	}

	private void createLevel() {
		int index;
		// pick a random level that has no picture yet; once none is left, the work is done
		while (true) {
			if (lvls.isEmpty()) {
				// libGDX carries out exit after the current frame, so the return keeps this method
				// from going on to use lvl.
				Gdx.app.exit();
				return;
			}
			// Each picked level is removed whether or not its file exists, so the loop always
			// ends. Example: with three levels, two of which already have a jpg, it drops those
			// and stops on the third, or exits once all three are gone.
			index = MathUtils.random(0, lvls.size()-1);
			lvl = lvls.get(index);
			FileHandle file = new FileHandle("data/box/"+lvl.getPictureName()+".jpg");
			lvls.remove(index);
			
			if (!file.exists()) {
				break;
			}
		}
		
		radius = lvl.getInitialCameraRadius();
        createFigureByLevel(lvl);
        ModelInstance modelInstance = Assets.getEnvModelInstance();
        instances.add(modelInstance);
        // The same floor instance is reused for every level. setToScaling replaces its whole
        // transform, leaving it at the origin scaled on x and z by the level's platform factor.
        ModelInstance flat = getFlat();
        flat.transform.setToScaling(lvl.getPlatformScaleFactor(), 1, lvl.getPlatformScaleFactor());
        instances.add(flat);
        
        // A fresh listener for each level, built with the level's name and a null second argument;
        // the stage stays first in the input chain.
        bambooGestureListener = new BambooGestureListener(cam, null, lvl.getLevelName());
		Gdx.input.setInputProcessor(new InputMultiplexer(staticStage, new GestureDetector(bambooGestureListener)));
		bambooGestureListener.pan(0, 0, 0, 0);
	}

	private ModelInstance getFlat() {
		// Created on first use, which happens only after loading, so the asset manager already
		// holds the floor model.
		if (null == flat) {
	        flat = new ModelInstance(Assets.assetsManager().get("data/flat1.obj", Model.class));
		}
        return flat;
	}

	private void createFigureByLevel(Level level) {
		// Clearing here removes the previous level's boxes, environment and floor before the new
		// ones are added.
		instances.clear();
		Byte[][][] layersOfLevel = level.getLayersOfLevel();
		// Indices run [layer j][row k][column i]. Sizes come from the first layer and row, so
		// every layer must match them, and every cell must be non-null for byteValue. Cells equal
		// to 1 become boxes 2.8 apart, centred by integer halving: 5 columns give i-2, so x runs
		// from -5.6 to 5.6, and layer j sits at height 2.8j.
		for (int j = 0; j < layersOfLevel.length; j++) {
			for (int k = 0; k < layersOfLevel[0].length; k++) {
				for (int i = 0; i < layersOfLevel[0][0].length; i++) {
					if (layersOfLevel[j][k][i].byteValue() == 1) {
						createTexturedBoxAtPoint((i - layersOfLevel[0][0].length/2) * 2.8f, j * 2.8f, (k - layersOfLevel[0].length/2) *2.8f, 2.8f);
					}
				}	
			}
		}
	}

	@Override
	public void show() {
		super.show();
		try {	
			// The camera starts at (10,6,10) aimed at (0,6,0); near and far are set before the
			// update so it applies them.
			cam.position.set(10f, 6f, 10f);
			cam.lookAt(new Vector3(0, 6, 0));
			cam.near = 0.1f;
			cam.far = 4400f;
			cam.update();
			
			// Only the stage receives input until createLevel installs the gesture detector.
			Gdx.input.setInputProcessor(staticStage);
			if (loading) {
				loadingPanel = new LoadingPanel(staticStage);
			}
		} catch (IllegalArgumentException iae) {
			onErrorExit(iae);
		}
	}

	private void onErrorExit(Throwable error) {
		// Sends the stack trace as an error event, shows the user a message, then asks the app to
		// exit.
		Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.error.name(), "ScreenLibGDXError", Assets.stackTraceToString(error));
		Mahjong3DBoxGame.requestHandler.showMessage(SORRY_THIS_APPLICATION_CAN_T_WORK_ON_YOUR_DEVICE);
		Gdx.app.exit();
	}
	
	private void createTexturedBoxAtPoint(float x, float y, float z, float boxSize) {
        Model boxModel = Assets.getRandomNewBoxModel();
        ModelInstance testBox = new ModelInstance(boxModel);
        testBox.transform.setToTranslation(x, y, z);
        // The scale comes after the translation, so it resizes the box model by boxSize/2 (1.4
        // here) without moving its position.
        testBox.transform.scale(boxSize/2f, boxSize/2f, boxSize/2f);
        instances.add(testBox);
	}

}
