/*
 * Shows a 3D scene for choosing a level pack: once assets finish loading, it draws an environment
 * model, a floor and one board per pack under a perspective camera, with a 2D stage panel on top.
 * show builds the batches, lights, cameras and input chain and sets loading. render polls the
 * asset manager each frame, runs doneLoading once it reports completion, then draws the models and
 * the stage. Taps arrive as pick rays through the Pickable tap method, and the nearest board that
 * was hit opens a ChooseLevelScreen for the pack stored in its userData.
 */
package ru.tallefen.boxpairsglob.screen;

import com.badlogic.gdx.Gdx;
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

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.listeners.PickableLevelScreenGestureListener;
import ru.tallefen.boxpairsglob.ui.StaticLevelChooserPanel;
import ru.tallefen.boxpairsglob.utils.Assets;

public class ChooseLevelPackScreen implements Screen, Pickable {
	/**
	 * Recreated on every show and handed to StaticLevelChooserPanel in doneLoading; being static,
	 * it holds whichever stage the last show call created.
	 */
	public static Stage staticStage;
    private ModelBatch modelBatch;
    private SpriteBatch spriteBatch;

    private Environment lights;
    private PerspectiveCamera cam;
    private OrthographicCamera oCam;
    private boolean loading;
    
    /**
     * Scenery drawn every frame: the environment model and the floor. It stays empty until loading
     * completes, so only the stage is drawn before then.
     */
    public Array<ModelInstance> instances = new Array<ModelInstance>();
    /**
     * One board per pack, in enum order; tap searches only this list.
     */
    public Array<ModelInstance> levelInstances = new Array<ModelInstance>();
    Vector3 tempVector = new Vector3();
    /**
     * Boards hit by the current tap; cleared once a winner is chosen.
     */
    List<ModelInstance> miCandidates = new ArrayList<ModelInstance>();


	@Override
	public void render(float delta) {
		// update advances asynchronous loading and returns true once everything queued is loaded;
		// doneLoading clears loading, so the scene is built only once.
		if (loading && Assets.assetsManager().update())  {
			doneLoading();
		}

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The gesture listener moves this camera; the stage is drawn after the models so the panel
        // overlays the 3D scene.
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
		
	}

	private void doneLoading()  {
		ModelInstance modelInstance = Assets.getEnvModelInstance();
        instances.add(modelInstance);
        
        ModelInstance flat = new ModelInstance(Assets.assetsManager().get("data/flat1.obj", Model.class));
        // The floor sits 10 units below the origin and is stretched 2.3 times on x and z, against
        // unit scale on the level screen, whose board ring has radius 15 instead of 42.
        flat.transform.setToTranslation(0, -10, 0);
        flat.transform.scale(2.3f, 1, 2.3f);
        instances.add(flat);
        
        createLevelPackBoxes();
     
        // Created after the models are in place; false is passed here and true on
        // ChooseLevelScreen.
        new StaticLevelChooserPanel(staticStage, false);
		
		loading = false;
	}

	private void createLevelPackBoxes() {
        LevelPackName[] levelPackNames = LevelPackName.values();
		float phi = 0.0f;
        float radius = 42.0f;
        // pack boards are placed evenly on a circle, facing its centre
        for (LevelPackName lpn : levelPackNames) {
        	// Example with four packs: phi steps by pi/2, so boards land at (42,-12,0),
        	// (0,-12,42), (-42,-12,0) and (0,-12,-42), rotated 90, 0, -90 and -180 degrees about
        	// Y.
        	float x = (float) (radius * Math.cos(phi));
			float z = (float) (radius * Math.sin(phi));
			ModelInstance levelModelInstance = new ModelInstance(Assets.getNewBoardModel(lpn.getPictureName()));
			levelModelInstance.transform.setToTranslation(x, -12, z);
			levelModelInstance.transform.rotate(Vector3.Y, (float) (90 - phi*180/Math.PI));
			// goToLevelByModelInstance casts this back, so userData must stay a LevelPackName.
			levelModelInstance.userData = lpn;
			// Inactive packs are tinted orange through the diffuse colour of the first material;
			// the cast needs that material to carry a Diffuse ColorAttribute, or the next line
			// throws.
			if (!lpn.isActive()) {
				Material lockMaterial = levelModelInstance.materials.get(0);
				((ColorAttribute)lockMaterial.get(ColorAttribute.Diffuse)).color.set(Color.ORANGE);
			}
			levelInstances.add(levelModelInstance);
			
			phi += 2*Math.PI/LevelPackName.values().length;
        }
        
	}

	@Override
	public void show() {
		modelBatch = new ModelBatch();
		spriteBatch = new SpriteBatch();

	    // centreCamera is true, so stage coordinates are screen pixels with the origin at the
	    // bottom-left.
	    Viewport viewport = new ScreenViewport();
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	    staticStage = new Stage(viewport, spriteBatch);
	    
		lights = new Environment();
        lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.9f, 0.9f, 0.9f, 0.9f));
        lights.add(new PointLight().set(Color.WHITE, new Vector3(30.f, 30.f, 30.f), 2000.f));
        lights.add(new PointLight().set(Color.WHITE, new Vector3(-30.f, 30.f, -30.f), 2000.f));
     
        // A 67 degree field of view sized to the screen; near and far are set after the first
        // update, so only the second update applies them.
        cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.update();
        cam.near = 0.1f;
        cam.far = 4400f;
        cam.update();
        
        oCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        spriteBatch.setProjectionMatrix(oCam.combined); 
        // setToOrtho2D rewrites the batch's own projection matrix in place, mapping it to pixel
        // coordinates with the origin at the bottom-left.
        Matrix4 matr2D = spriteBatch.getProjectionMatrix();
        matr2D.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); 
        oCam.update();
        
        PickableLevelScreenGestureListener gestureListener = new PickableLevelScreenGestureListener(cam, this);
        // radius is a static field shared by every listener instance, so each screen overwrites it
        // in show: 49 here and 25 on the level screen.
        PickableLevelScreenGestureListener.radius = 49;
		// The stage comes first in the multiplexer, so touches the panel handles never become
		// gestures; the rest go to the GestureDetector.
		Gdx.input.setInputProcessor(new InputMultiplexer(staticStage, new GestureDetector(gestureListener)));
		gestureListener.pan(0, 0, 0, 0);
		
		loading = true;
	}

	@Override
	public void dispose() {
	    spriteBatch.dispose();
		modelBatch.dispose();
		staticStage.dispose();
		// This disposes the shared asset manager and texture atlas as well as this screen's
		// batches and stage.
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
			
			// Each board is hit-tested as a sphere of radius 4 centred 16 units above its
			// position. add changes tempVector in place, but the vector is refilled from the
			// transform on every pass.
			if (pickRay!=null && Intersector.intersectRaySphere(pickRay, tempVector.add(0, 16, 0), 4, intersection))
			{
				miCandidates.add(i);
			}
		}
		// minDist starts at Float.MAX_VALUE, so the first candidate always replaces it. Because
		// the comparison is strict, equal distances keep the earlier board.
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
			// Cleared before the screen switch, so the next tap starts with no candidates.
			miCandidates.clear();
			goToLevelByModelInstance(winnerMI);
		}
		
	}

	/**
	 * Reads back the pack stored in createLevelPackBoxes and replaces the current screen with that
	 * pack's level chooser.
	 */
	void goToLevelByModelInstance(ModelInstance mi) {
		LevelPackName lpn = (LevelPackName) mi.userData;
		Mahjong3DBoxGame.game.setScreen(new ChooseLevelScreen(lpn));
	}
}
