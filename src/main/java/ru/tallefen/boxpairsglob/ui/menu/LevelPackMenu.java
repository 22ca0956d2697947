/*
 * Shows a panel that lists every level pack, each row with its name and picture; clicking either
 * one opens a LevelsOfLevelPackMenu for that pack. The panel sits to the right of a left strip
 * butW wide, starts one screen height below the visible area, and animateOpen and animateHide
 * slide it up and down. The pack stored as each actor's user object is how a click finds its pack.
 * refresh replaces the list in the same table cell, so pack states are read again without
 * rebuilding the panel.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.utils.Assets;

public class LevelPackMenu {
  Table levelMenu;
  float butW = 0;
  float h = 0;
  float w = 0;
  Skin uiSkin;
  private Stage stage;
  private Cell levelsBlockCell;

  public LevelPackMenu(final Stage stage) {
    this.stage = stage;
    w = Gdx.graphics.getWidth();
    h = Gdx.graphics.getHeight();
    // butW is the width of the left strip that this panel leaves uncovered, so the panel spans the
    // remaining w - butW.
    butW = w / MainLeftMenu.WDivider;
    uiSkin = Textures.getUiSkinSpring();

    levelMenu = new Table();
    levelMenu.setSkin(uiSkin);
    levelMenu.background("bluepane");
    levelMenu.align(Align.topLeft);
    // y = -h places the panel one full screen height below the visible area until animateOpen
    // moves it to y = 0.
    levelMenu.setPosition(butW, -h);
    levelMenu.setWidth(w - butW);
    levelMenu.setHeight(h);
    levelMenu.defaults().width(w - butW);
    // The header row takes a tenth of the height and the list below takes the other nine tenths,
    // together the panel height h.
    levelMenu.row().height(h / 10).width(w - butW);
    levelMenu.add(createHeader(Assets.bdl().get("chooseLevelPackToPlay")));

    levelMenu.row().height(h * 9 / 10);
    levelsBlockCell = levelMenu.add(levelsBlock());
    stage.addActor(levelMenu);
  }

  private Actor levelsBlock() {
    Table world = new Table();
    world.setSkin(uiSkin);
    world.align(Align.center);
    world.defaults().height(h / 10);
    world.row();
    world.add(createLabel(Assets.bdl().get("lvlPack"))).expandX();
    world.add(createLabel(Assets.bdl().get("view")));

    // One row per LevelPackName constant, in enum order; active and inactive packs are both
    // listed.
    for (LevelPackName levelPackName : LevelPackName.values()) {
      createRowByLevelPack(levelPackName, world);
    }

    ScrollPane scrollPane = new ScrollPane(world, uiSkin);
    scrollPane.setScale(0.95F);
    return scrollPane;
  }

  private Label createLabel(String text) {
    return new Label(text, uiSkin);
  }

  private void createRowByLevelPack(LevelPackName levelPackName, Table world) {
    final Label packLabel = new Label(getLevelText(levelPackName), uiSkin);
    // Both the label and the image store the pack as their user object, because chooseLevel reads
    // it back from whichever actor received the click.
    packLabel.setUserObject(levelPackName);
    packLabel.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        chooseLevel(event);
      }
    });
    ChooseLevelMenu.colorizeLevelPack(levelPackName, packLabel);
    world.row();
    world.add(packLabel).expandX().pad(15);
    ChooseLevelMenu.textSizeTuning(packLabel, w);
    // The image is a square of twice the strip width, for example 200 by 200 when butW is 100.
    world.add(createImgByLevel(levelPackName)).width(butW * 2).height(butW * 2).pad(15);
  }

  private void chooseLevel(InputEvent event) {
    // The cast holds because only the pack label and pack image register this handler, and both
    // store a LevelPackName. A new LevelsOfLevelPackMenu is built and added to the stage on every
    // click.
    LevelPackName levelPackName = (LevelPackName) event.getListenerActor().getUserObject();
    LevelsOfLevelPackMenu levelsOfLevelPackMenu = new LevelsOfLevelPackMenu(stage, levelPackName);
    levelsOfLevelPackMenu.animateOpen();
  }

  public static String getLevelText(LevelPackName levelPackName) {
    if (levelPackName.isActive())
      return levelPackName.name();
    // An inactive pack gets a second line with the fixed English text "Take it" rather than a
    // bundle string.
    return levelPackName.name() + "\n" + "Take it";
  }

  private Image createImgByLevel(LevelPackName levelPackName) {
    Image image = new Image();
    Texture img = Assets.assetsManager().get(levelPackName.getPicturePath(), Texture.class);
    image.setDrawable(new TextureRegionDrawable(new TextureRegion(img)));
    image.setFillParent(false);
    image.setUserObject(levelPackName);
    image.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        chooseLevel(event);
      }
    });
    if (!levelPackName.isActive())
      image.setColor(Color.GRAY);
    return image;
  }

  private Actor createHeader(String text) {
    Label headerLabel = new Label(text, uiSkin.get("score-lbl", Label.LabelStyle.class));
    headerLabel.setAlignment(Align.center);
    return headerLabel;
  }

  public void animateHide() {
    MoveToAction moveToAction = Actions.moveTo(butW, -h);
    moveToAction.setDuration(0.5F);
    levelMenu.addAction(moveToAction);
  }

  public void animateOpen() {
    MoveToAction moveToAction = Actions.moveTo(butW, 0);
    moveToAction.setDuration(0.5F);
    levelMenu.addAction(moveToAction);
  }

  public void refresh() {
    // Builds a new scroll pane from current pack states and puts it in the saved cell, replacing
    // the old list.
    levelsBlockCell.setActor(levelsBlock());
  }

}
