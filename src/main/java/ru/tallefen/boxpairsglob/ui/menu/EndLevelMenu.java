/*
 * Builds the full-screen panel shown when a level ends, fills it with the result for the current
 * Level, and runs the follow-up action when its single button is pressed. The constructor lays out
 * the panel just off the left edge and also creates the ChooseLevelMenu it may open.
 * animateOpenEndLevelMenu must run before the button is pressed, because it records whether the
 * round was lost and sets the texts the button relies on. A lost round plays the game-over sound
 * and turns the button into a retry of the same level; a won round plays the fanfare, pays the
 * score into the saved coin total and reports it to analytics.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class EndLevelMenu {
  public ChooseLevelMenu chooseLevelMenu;
  Label scoreLabel;
  Label headLabel;
  Table endLevelMenu;
  Skin uiSkin;
  float butW = 0;
  private boolean gameOver;
  TextButton nextBut;
  private Level lvl;

  /**
   * Width and height are read once here, so the panel keeps the screen size from construction
   * time.
   */
  public EndLevelMenu(final Stage stage, Level lvl) {
    this.lvl = lvl;
    float w = Gdx.graphics.getWidth();
    float h = Gdx.graphics.getHeight();
    butW = w;
    uiSkin = Textures.getUiSkinSpring();
    endLevelMenu = new Table(uiSkin);
    endLevelMenu.background("bluepane");
    endLevelMenu.align(Align.topLeft);
    // butW is the full screen width, so x = -butW puts the panel exactly one screen to the left;
    // animateOpenEndLevelMenu slides it to x = 0.
    endLevelMenu.setPosition(-butW, 0);
    endLevelMenu.setWidth(butW);
    endLevelMenu.setHeight(h);
    endLevelMenu.defaults().width(butW);
    endLevelMenu.row().height(h / 6);
    endLevelMenu.add(createHeaderLabel());

    endLevelMenu.row().height(h * 3 / 6);
    endLevelMenu.add(createScoreLabel());
    endLevelMenu.row().height(h / 6);
    endLevelMenu.add(createButtonLevel()).width(butW / 2);

    endLevelMenu.row().height(h / 6);
    stage.addActor(endLevelMenu);
    chooseLevelMenu = new ChooseLevelMenu(stage, lvl);
  }

  private Actor createScoreLabel() {
    scoreLabel = new Label(Assets.bdl().get("scoreLabel"), uiSkin);
    scoreLabel.setAlignment(Align.center);
    return scoreLabel;
  }

  private Actor createHeaderLabel() {
    headLabel = new Label(Assets.bdl().get("congratulate"), uiSkin.get("h1-lbl", Label.LabelStyle.class));
    headLabel.setAlignment(Align.center);
    return headLabel;
  }

  private Actor createButtonLevel() {
    nextBut = new TextButton(Assets.bdl().get("nextLvlBut"), uiSkin.get("green-but",
        TextButton.TextButtonStyle.class));
    nextBut.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // gameOver is only set by animateOpenEndLevelMenu, so a click before the panel has been
        // opened takes the else branch and opens the level chooser.
        if (gameOver) {
          // On a lost round the same level name is stored and its screen is set again, which
          // matches the "tryAgain" caption given to this button.
          Storage.saveParam(ActiveRes.currentLevelName, lvl.getLevelName().name());
          Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(), "Next level: " + lvl.getLevelName(), "");
          Mahjong3DBoxGame.game.setMainScreen(lvl.getLevelName());
        } else {
          chooseLevelMenu.animateOpenEndLevelMenu();
        }
        // This runs after either branch, so the interstitial request follows both a retry and
        // opening the chooser.
        if (Storage.isAdWareShowing()) {
          Mahjong3DBoxGame.requestHandler.displayInterstitialOnNextLevel(lvl);
        }
      }
    });
    return nextBut;
  }

  public void animateOpenEndLevelMenu(boolean gameOver) {
    this.gameOver = gameOver;
    // The label text is built before addComboToScore runs, while winLevel reads getScoreCounter
    // only after it. Every read of the records comes before initAndResetLevelRecords.
    scoreLabel.setText("" + scoreLabel.getText() + lvl.getRecords().getScoreCounter() + "\n" + lvl.getRecords().getComboText());
    lvl.getRecords().addComboToScore();
    if (gameOver) {
      headLabel.setText(Assets.bdl().get("gameOver"));
      nextBut.getLabel().setText(Assets.bdl().get("tryAgain"));
      GameSounds.musicStop();
      GameSounds.gameOverSoundPlay();
    } else winLevel();
    lvl.getRecords().initAndResetLevelRecords(lvl);

    // Slides the panel from its off-screen x = -butW to the origin over half a second.
    MoveToAction moveToAction = Actions.moveTo(0, 0);
    moveToAction.setDuration(0.5F);
    endLevelMenu.addAction(moveToAction);
  }

  private void winLevel() {
    GameSounds.musicStop();
    GameSounds.fanfarySoundPlay();
    // The new coin total is the stored total plus this level's score, and sendScoreToGAnalytics
    // then reads that saved total back.
    Storage.saveParam(ActiveRes.coins, Storage.getIntParam(ActiveRes.coins) + lvl.getRecords().getScoreCounter());
    lvl.getRecords().updateMaxScore();
    sendScoreToGAnalytics();
  }

  private void sendScoreToGAnalytics() {
    Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(), "win lvl: "+ lvl.getLevelName().name(), "score:" +
        lvl.getRecords().getScoreCounter() + " coins: " + Storage.getIntParam(ActiveRes.coins));
  }
}
