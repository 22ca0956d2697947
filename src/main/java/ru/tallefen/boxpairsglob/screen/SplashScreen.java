/*
 * Splash screen shown while assets load. Each frame it advances the asset manager until loading
 * finishes. doneLoading() then stops the loading panel, adds the environment, builds a box figure
 * from the LevelTower4_5 layout and opens the start panel. The camera circles the origin the whole
 * time. A RuntimeException while drawing, or an IllegalArgumentException in show(), reports the
 * error, shows a message and exits the app.
 */
package ru.tallefen.boxpairsglob.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.levelpack4.LevelTower4_5;
import ru.tallefen.boxpairsglob.ui.LoadingPanel;
import ru.tallefen.boxpairsglob.ui.StartPanel;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class SplashScreen extends AbstractScreen {
  public Array<ModelInstance> instances = new Array<ModelInstance>();
  public static final String SORRY_THIS_APPLICATION_CAN_T_WORK_ON_YOUR_DEVICE = "Sorry. This application can't work on your device.";
  StartPanel startButtonPanel;
  private boolean loading;
  /**
   * Radius of the camera's circle, in world units.
   */
  int radius = 30;
  float angle = 0;
  LoadingPanel loadingPanel;
  private Game game;

  public SplashScreen() {
    super();
    game = Mahjong3DBoxGame.game;
    this.loading = true;
  }


  @Override
  public void render(float delta) {
    super.render(delta);


    // update() loads more of the queue on each call and returns true once it is finished; the flag
    // stops doneLoading() from running twice.
    if (this.loading && Assets.assetsManager().update())
      doneLoading();
    try {
      modelBatch.begin(cam);
      for (ModelInstance instance : this.instances)
        modelBatch.render(instance, lights);
      modelBatch.end();
    } catch (RuntimeException err) {
      onErrorExit(err);
    }
    // The angle grows by 2π every 30 seconds, so one orbit takes 30 s; at 60 fps each frame adds
    // about 0.0035 rad.
    angle += Math.PI * 2 * delta / 30;
    Vector3 v = new Vector3((float) (radius * Math.cos(angle)), 10, (float) (radius * Math.sin(angle)));
    cam.position.set(v);
    cam.lookAt(0, 0, 0);
    // With radius 30, len = sqrt(30² + 32²) = sqrt(1924) ≈ 43.9. The up vector points outward
    // along the orbit angle and 32 units up.
    double len = radius + 2;
    len = (float) Math.sqrt(Math.pow(radius, 2) + Math.pow(len, 2));
    Vector3 upV = new Vector3((float) (len * Math.cos(angle)), radius + 2, (float) (len * Math.sin(angle)));
    cam.up.set(upV);
    cam.update();
    staticStage.act(delta);
    staticStage.draw();
  }

  private void doneLoading() {
    loadingPanel.stop();
    instances.add(Assets.getEnvModelInstance());

    createFigureByLevel(new LevelTower4_5());

    this.setupButtonsPanel();
    loading = false;
  }

  private void createFigureByLevel(Level level) {
    Byte[][][] pointsOfLayers = level.getLayersOfLevel();
    for (int k = 0; k < pointsOfLayers.length; k++) {
      // The sizes of layer 0 are used for every layer, so each layer must have at least layer 0's
      // rows and columns.
      for (int i = 0; i < pointsOfLayers[0].length; i++) {
        for (int m = 0; m < pointsOfLayers[0][0].length; m++) {
          if (pointsOfLayers[k][i][m] == 1) {
            // Columns and rows are centred on the origin; for a width of 8, m = 0 gives x = -4 and
            // m = 7 gives x = 3.
            int x = (m - pointsOfLayers[0][0].length / 2);
            int z = (i - pointsOfLayers[0].length / 2);
            float y = k * 2.8f;
            // Boxes are 2.8 apart on every axis, and the figure is lowered by 11.2, which is four
            // layers' height.
            createTexturedBoxAtPoint(x * 2.8f, y - 11.2f, z * 2.8f, 2.8f);
          }
        }
      }
    }
  }

  private void setupButtonsPanel() {
    startButtonPanel = new StartPanel(staticStage);
  }

  private void createPyramid() {
    int pyramidSize = 4;
    int boxSize = 4;
    for (int j = pyramidSize; j > 0; j--) {
      for (int x = -j; x < j; x++) {
        for (int z = -j; z < j; z++) {
          createTexturedBoxAtPoint(boxSize * x, boxSize * 4 - boxSize * j, boxSize * z, boxSize);
        }
      }
    }
  }

  @Override
  public void show() {
    super.show();
    try {
      cam.position.set(10f, 6f, 10f);
      cam.lookAt(new Vector3(0, 6, 0));
      cam.near = 0.1f;
      cam.far = 4400f;
      cam.update();
      Gdx.input.setInputProcessor(staticStage);
      // When assets are already loaded, returning to this screen goes straight to the buttons.
      if (loading)
        this.loadingPanel = new LoadingPanel(staticStage);
      else
        this.setupButtonsPanel();
    } catch (IllegalArgumentException libGdxError) {
      onErrorExit(libGdxError);
    }
  }

  private void onErrorExit(Throwable libGdxError) {
    Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.error.name(), "ScreenLibGDXError", Assets.stackTraceToString(libGdxError));
    Mahjong3DBoxGame.requestHandler.showMessage(SORRY_THIS_APPLICATION_CAN_T_WORK_ON_YOUR_DEVICE);
    Gdx.app.exit();
  }

  private void createTexturedBoxAtPoint(float x, float y, float z, float size) {
    Model model = Assets.getRandomNewBoxModel();
    ModelInstance box = new ModelInstance(model);
    // setToTranslation resets the transform, so the scale below is applied after the move and does
    // not shift the position.
    box.transform.setToTranslation(x, y, z);
    float halfSize = size / 2;
    box.transform.scale(halfSize, halfSize, halfSize);
    instances.add(box);
  }


}
