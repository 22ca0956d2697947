/*
 * Shows the levels of one pack as boards on a circle in a 3D scene, and turns a tap on a board
 * into either starting that level or a purchase request for the pack. The pack is fixed at
 * construction. show sets up rendering, lights, cameras and input and sets loading; render builds
 * the scene once the asset manager finishes, then draws the models and the 2D stage every frame. A
 * level missing from LevelsManager's active mapping gets an orange board, and the same membership
 * test decides in goToLevelByModelInstance whether a tap plays or buys. Holding Q or A feeds zoom
 * gestures to the listener.
 */
package ru.tallefen.boxpairsglob.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.listeners.PickableLevelScreenGestureListener;
import ru.tallefen.boxpairsglob.ui.StaticLevelChooserPanel;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class ChooseLevelScreen implements Screen, Pickable {
	/**
	 * Static and reassigned on every show; StaticLevelChooserPanel receives it with true as its
	 * second argument, where the pack screen passes false.
	 */
	public static Stage staticStage;
    private ModelBatch modelBatch;
    private SpriteBatch spriteBatch;

    private Environment lights;
    private PerspectiveCamera cam;
    private OrthographicCamera oCam;
    private boolean loading;
    
    public Array<ModelInstance> instances = new Array<ModelInstance>();
    /**
     * One board per entry of the pack's levels mapping, placed in the mapping's key iteration
     * order.
     */
    public Array<ModelInstance> levelInstances = new Array<ModelInstance>();
    Vector3 tempVector = new Vector3();
    List<ModelInstance> miCandidates = new ArrayList<ModelInstance>();
    /**
     * Kept as a field, unlike on the pack screen, so render can send it keyboard zoom gestures.
     */
    private PickableLevelScreenGestureListener gestureListener;
	private LevelPackName levelPackName;

    /**
     * Only stores the pack; every GL and input object is created later in show.
     */
    public ChooseLevelScreen(LevelPackName levelPackName) {
    	this.levelPackName = levelPackName;
    }
    
	@Override
	public void render(float delta) {
		// True once every queued asset is loaded. doneLoading clears loading, so the scene is
		// built once, and before that only the stage is drawn.
		if (loading && Assets.assetsManager().update())  {
			doneLoading();
		}

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        modelBatch.begin(cam);
        for (ModelInstance bm : instances) {
			modelBatch.render(bm, lights);
		}
        for (ModelInstance bm : levelInstances) {
			modelBatch.render(bm, lights);
		}
		modelBatch.end();

		staticStage.act(delta);
		staticStage.draw();
		
		// Stays null until show runs, so the keyboard zoom below is skipped until then.
		if (null == gestureListener) {
			return;
		}
		// Each frame a key is held sends one synthetic zoom gesture with fixed initial and current
		// distances: Q goes from 4.1 down to 1.1 and A from 0.1 up to 3.1. What that ratio does to
		// the camera is up to the listener.
		if(Gdx.input.isKeyPressed(Input.Keys.Q)) {
			gestureListener.zoom(4.1f, 1.1f);
		}
		if(Gdx.input.isKeyPressed(Input.Keys.A)) {
			gestureListener.zoom(0.1f, 3.1f);
		}
	}

	private void doneLoading()  {
		ModelInstance modelInstance = Assets.getEnvModelInstance();
        instances.add(modelInstance);
        
        ModelInstance flat = new ModelInstance(Assets.assetsManager().get("data/flat1.obj", Model.class));
        flat.transform.setToTranslation(0, -10, 0);
        // Unit scale here, against 2.3 on the pack screen, whose ring of boards has radius 42
        // instead of 15.
        flat.transform.scale(1f, 1, 1f);
        instances.add(flat);
        
        createLevelsBoxes();
     
        new StaticLevelChooserPanel(staticStage, true);
		
		loading = false;
	}

	private void createLevelsBoxes() {
		// Each key names the board picture; its LevelName value becomes the board's userData.
		Map<String, LevelName> levelsMapping = levelPackName.getLevelsMapping();
		float phi = 0.0f;
        float radius = 15.0f;
        // level boards are placed evenly on a circle, facing its centre
        for (String key : levelsMapping.keySet()) {
        	// Example for a pack of three levels: phi steps by 2pi/3, giving boards near
        	// (15,-12,0), (-7.5,-12,13.0) and (-7.5,-12,-13.0), with Y rotations of 90, -30 and
        	// -150 degrees.
        	float x = (float) (radius * Math.cos(phi));
			float z = (float) (radius * Math.sin(phi));
			ModelInstance levelModelInstance = new ModelInstance(Assets.getNewBoardModel(key));
			levelModelInstance.transform.setToTranslation(x, -12, z);
			levelModelInstance.transform.rotate(Vector3.Y, (float) (90 - phi*180/Math.PI));
			levelModelInstance.userData = levelsMapping.get(key);
			// A level counts as unlocked only when its LevelName is among the values of the active
			// levels mapping. Otherwise the first material's Diffuse ColorAttribute is tinted
			// orange, and the cast requires that attribute to exist.
			if (!LevelsManager.getActiveLevelsMapping().values().contains(levelModelInstance.userData)) {
				Material lockMaterial = levelModelInstance.materials.get(0);
				((ColorAttribute)lockMaterial.get(ColorAttribute.Diffuse)).color.set(Color.ORANGE);
			}
			levelInstances.add(levelModelInstance);
			
			// The step is based on the mapping's size, so the boards always close one full circle,
			// however many levels the pack has.
			phi += 2*Math.PI/levelsMapping.size();
        }
        
	}

	@Override
	public void show() {
		modelBatch = new ModelBatch();
		spriteBatch = new SpriteBatch();

	    Viewport viewport = new ScreenViewport();
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	    staticStage = new Stage(viewport, spriteBatch);
	    
		lights = new Environment();
        lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.9f, 0.9f, 0.9f, 0.9f));
        lights.add(new PointLight().set(Color.WHITE, new Vector3(30.f, 30.f, 30.f), 2000.f));
        lights.add(new PointLight().set(Color.WHITE, new Vector3(-30.f, 30.f, -30.f), 2000.f));
     
        cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.update();
        cam.near = 0.1f;
        cam.far = 4400f;
        cam.update();
        
        oCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        spriteBatch.setProjectionMatrix(oCam.combined); 
        Matrix4 matr2D = spriteBatch.getProjectionMatrix();
        matr2D.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); 
        oCam.update();
        
        // Assigned to the field before input is wired, so render's null check passes from the
        // first frame after show; the static radius is set to 25 for this smaller ring.
        gestureListener = new PickableLevelScreenGestureListener(cam, this);
        PickableLevelScreenGestureListener.radius = 25;
		// The stage comes first, so panel buttons consume their touches before any gesture is
		// detected.
		Gdx.input.setInputProcessor(new InputMultiplexer(staticStage, new GestureDetector(gestureListener)));
		gestureListener.pan(0, 0, 0, 0);
		
		loading = true;
	}

	@Override
	public void dispose() {
	    spriteBatch.dispose();
		modelBatch.dispose();
		staticStage.dispose();
		// This disposes the shared Assets manager and atlas as well as this screen's own objects.
		Assets.assetsManager().dispose();
		Assets.textureAtlas().dispose();
	}
	
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {	
	}

	@Override
	public void hide() {
	}

	@Override
	public void tap(Ray pickRay) {
		for (ModelInstance i : levelInstances) {
			i.transform.getTranslation(tempVector);
			Vector3 intersection = new Vector3();
			
			// Hit test per board: a sphere of radius 4 centred 16 units above the board's
			// position. tempVector is refilled on each pass, so the in-place add does not
			// accumulate.
			if (pickRay!=null && Intersector.intersectRaySphere(pickRay, tempVector.add(0, 16, 0), 4, intersection))
			{
				miCandidates.add(i);
			}
		}
		// Among the boards that were hit, the one whose position is nearest the camera wins; the
		// strict comparison keeps the earlier board when distances are equal.
		if (miCandidates.size()>0) {
			ModelInstance winnerMI = miCandidates.get(0);
			Vector3 pos = cam.position;
			Vector3 tmp = new Vector3();
			float minDist = Float.MAX_VALUE;
			for (ModelInstance itemCandidate : miCandidates) {
				itemCandidate.transform.getTranslation(tmp);
				float cDist = (float)Math.sqrt(Math.pow(pos.x - tmp.x, 2)+Math.pow(pos.y - tmp.y, 2)+Math.pow(pos.z - tmp.z, 2));
				if (minDist > cDist) {
					minDist = cDist;
					winnerMI = itemCandidate;
				}
			}
			miCandidates.clear();
			goToLevelByModelInstance(winnerMI);
		}
		
	}

	/**
	 * If the level is active, logs a gameplay event named after it and starts it. Otherwise it
	 * logs a payment event and asks the request handler to buy the whole pack this screen was
	 * built for, not the single level.
	 */
	void goToLevelByModelInstance(ModelInstance mi) {
		if (LevelsManager.getActiveLevelsMapping().values().contains(mi.userData)) {
			LevelName lvlName = (LevelName)mi.userData;
			Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(), "gotoLevel: "+lvlName.name(), "");
			Mahjong3DBoxGame.game.setMainScreen(lvlName);
			
		} else {
			Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.payment.name(), "buy: "+levelPackName.name(), "");
			Mahjong3DBoxGame.requestHandler.buylevelPack(levelPackName);
		}
	}
}
