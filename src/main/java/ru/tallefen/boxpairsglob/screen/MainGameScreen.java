/*
 * Runs one level as a libGDX screen. show() installs input, with the stage ahead of the gesture
 * detector, and sets the loading flag. The next render() then builds the scene, panel and game
 * model through doneLoading(). After that, each frame draws the fixed scene and the model's
 * instances, handles the Q and A zoom keys, and advances the stage, the model and the panel. Two
 * timer tasks share the banner: the "on" task shows it when allowed and schedules the "off" task,
 * and hide() cancels the "on" cycle. The panel is a static field, so the last screen to finish
 * loading owns it.
 */
package ru.tallefen.boxpairsglob.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.listeners.BambooGestureListener;
import ru.tallefen.boxpairsglob.model.FlatTypes;
import ru.tallefen.boxpairsglob.model.MajhongGameModel;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.StaticPanel;
import ru.tallefen.boxpairsglob.utils.Assets;

public class MainGameScreen extends AbstractScreen {
  public Array<ModelInstance> instances = new Array<ModelInstance>();

  public MajhongGameModel majhongGameModel;
  public static StaticPanel staticPanel;
  private boolean loading;
  /**
   * Hides the banner; it is scheduled only by the "on" task, 20 seconds after that task shows the
   * banner.
   */
  Timer.Task adsBannerOffTask = new Timer.Task() {
    @Override
    public void run() {
      Mahjong3DBoxGame.requestHandler.hideAds();
    }
  };
  /**
   * Each run tries to show the banner and always schedules the hide, so a shown banner stays up
   * for about 20 seconds of each cycle.
   */
  Timer.Task adsBannerOnTask = new Timer.Task() {
    @Override
    public void run() {
      showAdIfNeed();
      Timer.schedule(adsBannerOffTask, 20f);
    }
  };
  BambooGestureListener bambooGestureListener;
  private LevelName levelName;


  public MainGameScreen(LevelName levelName) {
    this.levelName = levelName;
  }

  @Override
  public void render(float delta) {
    super.render(delta);

    // The flag is set by show(), so the scene is built once, on the first frame after showing and
    // before the model is read below.
    if (loading) {
      doneLoading();
    }
    modelBatch.begin(cam);
    for (ModelInstance instance : instances) {
      modelBatch.render(instance, lights);
    }
    for (ModelInstance instance : majhongGameModel.getAllInstances()) {
      modelBatch.render(instance, lights);
    }

    modelBatch.end();
    // The keys zoom the camera every frame they are held down, so the zoom rate depends on the
    // frame rate.
    if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
      bambooGestureListener.zoom(4.1f, 1.1f);
    }
    if (Gdx.input.isKeyPressed(Input.Keys.A)) {
      bambooGestureListener.zoom(.1f, 3.1f);
    }
    staticStage.act(delta);
    majhongGameModel.process(delta);
    staticStage.draw();
    staticPanel.act(delta);
  }

  private void doneLoading() {
    instances.add(Assets.getEnvModelInstance());
    ModelInstance flatInstance = new ModelInstance(Assets.getFlatModel(FlatTypes.classic));
    final Level levelByLevelName = LevelsManager.getLevelByLevelName(levelName);
    // Only the X and Z axes take the level's factor, which widens the platform without making it
    // thicker.
    flatInstance.transform.scale(levelByLevelName.getPlatformScaleFactor(), 1, levelByLevelName.getPlatformScaleFactor());
    instances.add(flatInstance);

    // Replacing the static panel here means other code reading MainGameScreen.staticPanel sees
    // this level's panel.
    staticPanel = new StaticPanel(staticStage, levelByLevelName);

    this.majhongGameModel = new MajhongGameModel(cam, staticPanel, levelName);
    staticPanel.shuffleButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        shuffleClick();
      }
    });

    loading = false;
    // The first banner attempt comes 40 seconds after loading, and later ones every 120 seconds.
    Timer.schedule(adsBannerOnTask, 40f, 120f);

    activateTipsIfNeeds();
  }


  /**
   * A shuffle costs 500 coins. Coins are read again before saving rather than reusing the first
   * read. With fewer than 500 nothing is charged, and a 1000-coin purchase is requested.
   */
  private void shuffleClick() {
    int coins = Storage.getIntParam(ActiveRes.coins);
    if (coins >= 500) {
      majhongGameModel.shuffle();
      Storage.saveParam(ActiveRes.coins, Storage.getIntParam(ActiveRes.coins) - 500);
      staticPanel.refresh();
      GameSounds.shuffleSoundPlay();
    } else {
      GameSounds.rejectSoundPlay();
      Mahjong3DBoxGame.requestHandler.buyCoins(1000);
    }

  }

  private void activateTipsIfNeeds() {
    boolean isTipsDisabled = Storage.getBoolParam(ActiveRes.isTipsDisabled);
    if (!isTipsDisabled) {
      staticPanel.openTipsPanel();
    }
  }

  private void showAdIfNeed() {
    // The banner is shown only when ads are enabled and tips are disabled, so a player still
    // seeing tips gets no banner. The single & evaluates both calls.
    if (Storage.isAdWareShowing() & Storage.getBoolParam(ActiveRes.isTipsDisabled)) {
      Mahjong3DBoxGame.requestHandler.showAdsBanner();
      staticPanel.showCloseAdButton();
    }
  }

  @Override
  public void show() {
    super.show();
    bambooGestureListener = new BambooGestureListener(cam, this, levelName);
    // The stage gets each event first, and the gesture detector gets only the events the stage
    // does not handle.
    Gdx.input.setInputProcessor(new InputMultiplexer(staticStage, new GestureDetector(bambooGestureListener)));
    bambooGestureListener.pan(0, 0, 0, 0);
    loading = true;
  }

  @Override
  public void hide() {
    // show() runs doneLoading again, which schedules the banner anew.
    adsBannerOnTask.cancel();
    // The panel is still null if the screen is hidden before its first render.
    if (staticPanel != null) {
      staticPanel.closeTipsPanel();
    }
  }
}
