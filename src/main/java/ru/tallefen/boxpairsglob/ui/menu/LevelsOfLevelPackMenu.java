/*
 * Shows the levels of one level pack, together with a "<<" strip on the left that closes it, and
 * lets the player start a level or unlock it with coins. The constructor adds both actors to the
 * stage off-screen; animateOpen slides them in, and animateHide slides them out and then removes
 * both from the stage, so each instance serves one viewing. Choosing an active level opens its
 * screen. An inactive one is bought with coins when the stored balance covers its cost; otherwise
 * a BuyLevelPackMenu opens. When Storage.isPurchaseActivated is set, the list also offers coin
 * purchase buttons and, when ads are showing, a coins-for-ads button. refresh rebuilds the coin
 * header and the list from stored values.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.TreeSet;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.screen.MainGameScreen;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class LevelsOfLevelPackMenu {
  Table levelMenu;
  Label headerLabel;

  float butW = 0;
  float h = 0;
  float w = 0;
  Skin uiSkin;
  private Stage stage;
  private Cell levelsBlockCell;
  private LevelPackName levelPackName;

  /**
   * The back button fills the left strip of width butW that the panel leaves uncovered; it starts
   * at x = -butW, just off the left edge.
   */
  final TextButton retBut;

  public LevelsOfLevelPackMenu(final Stage stage, final LevelPackName levelPackName) {
    this.stage = stage;
    this.levelPackName = levelPackName;
    w = Gdx.graphics.getWidth();
    h = Gdx.graphics.getHeight();
    butW = w / MainLeftMenu.WDivider;
    uiSkin = Textures.getUiSkinSpring();

    levelMenu = new Table();
    levelMenu.setSkin(uiSkin);
    levelMenu.background("bluepane");
    levelMenu.align(Align.topLeft);
    // The panel starts one screen height below the visible area, at the same x as LevelPackMenu,
    // so it slides up over that menu.
    levelMenu.setPosition(butW, -h);
    levelMenu.setWidth(w - butW);
    levelMenu.setHeight(h);
    levelMenu.defaults().width(w - butW);
    levelMenu.row().height(h / 10).width(w - butW);
    levelMenu.add(createHeader(Assets.bdl().get("chooseLevelToPlay")));

    levelMenu.row().height(h / 10).width(w - butW);
    headerLabel = (Label) createHeader(getCoinsText());
    levelMenu.add(headerLabel);

    // Row heights are a tenth for the title, a tenth for the coin header and eight tenths for the
    // list, together h.
    levelMenu.row().height(h * 8 / 10);
    levelsBlockCell = levelMenu.add(levelsBlock());
    stage.addActor(levelMenu);

    retBut = new TextButton("<<", uiSkin);
    retBut.setPosition(-butW, 0);
    retBut.setSize(butW, h);
    retBut.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        animateHide();
      }
    });
    stage.addActor(retBut);
  }

  private Actor createCoinButtonsPanel() {
    Table table = new Table(uiSkin);
    // The four purchase buttons split the panel width less half the strip; for example with w 1000
    // and butW 100 this is 850, so each button is 212.5 wide.
    float panelWidth = w - butW - (butW / 2);
    table.defaults().width(panelWidth / 4).height(h / 10);
    table.row();
    table.add(createCoinButton(1000));
    table.add(createCoinButton(7000));
    table.add(createCoinButton(15000));
    table.add(createCoinButton(30000));
    if (Storage.isAdWareShowing()) {
      table.row().width(panelWidth);
      // colspan(4) lets the ads button span the full row under the four purchase buttons.
      table.add(createCoinForAdsButton()).colspan(4);
    }
    return table;
  }

  private Actor createCoinButton(final int coins) {
    String coinsText;
    // Only the amounts 1000, 7000, 15000 and 30000 get a caption; any other amount falls through
    // to the last branch.
    if (coins == 30000)
      coinsText = "30000";
    else if (coins == 15000)
      coinsText = "15000";
    else if (coins == 7000)
      coinsText = "7000";
    else if (coins == 1000)
      coinsText = "1000";
    else
      coinsText = "";
    final TextButton button = new TextButton(coinsText, uiSkin.get("green-but", TextButton.TextButtonStyle.class));
    button.setUserObject(coins);
    button.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The amount is read back from the button's user object, which was set to the same coins
        // value when the button was made.
        int amount = (Integer) button.getUserObject();
        Mahjong3DBoxGame.requestHandler.buyCoins(amount);
      }
    });
    return button;
  }

  private Actor levelsBlock() {
    Table levelsTable = new Table();
    levelsTable.setSkin(uiSkin);
    levelsTable.align(Align.center);
    levelsTable.defaults().height(h / 10);
    // The buy-coins title and the button panel are added only when purchases are activated; the
    // level rows come after them either way.
    if (Storage.isPurchaseActivated) {
      levelsTable.row().height(h / 10);
      levelsTable.add(Assets.bdl().get("buyCoins")).colspan(2);

      levelsTable.row().height(h * 2 / 10);
      levelsTable.add(createCoinButtonsPanel()).colspan(2);
    }
    levelsTable.row();
    levelsTable.add(createLabel(Assets.bdl().get("lvl"))).expandX();
    levelsTable.add(createLabel(Assets.bdl().get("view")));

    // TreeSet sorts the levels by their natural ordering, so Level must be Comparable, and levels
    // that compare equal show only once.
    TreeSet<Level> levels = new TreeSet<Level>(LevelPackName.getLevelByLvlPack(this.levelPackName));
    for (Level level : levels) {
      createRowByLevel(level, levelsTable);
    }
    ScrollPane scrollPane = new ScrollPane(levelsTable, uiSkin);
    scrollPane.setScale(0.95F);
    return scrollPane;
  }

  private Actor createCoinForAdsButton() {
    final TextButton textButton = new TextButton(Assets.bdl().get("coinsForAds"), uiSkin.get("green-but", TextButton.TextButtonStyle.class));
    textButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Mahjong3DBoxGame.requestHandler.showAdsForCoins();
        MainGameScreen.staticPanel.refresh();
        // The shared static panel is refreshed first, then this menu reloads its coin header and
        // its list.
        refresh();
      }
    });
    return textButton;
  }

  private Label createLabel(String text) {
    return new Label(text, uiSkin);
  }

  private void createRowByLevel(Level level, Table world) {
    final Label levelLabel = new Label(getLevelText(level), uiSkin);
    levelLabel.setUserObject(level);
    levelLabel.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        chooseLevel(event);
      }
    });
    ChooseLevelMenu.colorizeLevel(level, levelLabel);
    world.row();
    world.add(levelLabel).expandX().pad(15);
    ChooseLevelMenu.textSizeTuning(levelLabel, w);
    world.add(createImgByLevel(level)).width(butW * 1.5F).height(butW * 1.5F).pad(15);
  }

  private void chooseLevel(InputEvent event) {
    // The cast holds because only the level label and level image register this handler, and both
    // store their Level as the user object.
    Level level = (Level) event.getListenerActor().getUserObject();
    if (level.isActive()) {
      Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(), "gotoLevel: " + level.getLevelName().name(), "");
      Mahjong3DBoxGame.game.setMainScreen(level.getLevelName());
    } else {
      // A balance equal to the cost is enough; for example with 3000 coins and a cost of 3000 the
      // level is bought and the balance drops to 0.
      if (Storage.getIntParam(ActiveRes.coins) >= level.getCostLevelForCoins()) {
        reachNewLevel(level);
      } else {
        BuyLevelPackMenu buyLevelPackMenu = new BuyLevelPackMenu(stage, levelPackName);
        buyLevelPackMenu.animateOpen();
      }
    }
  }

  private void reachNewLevel(Level level) {
    // The level is recorded as unlocked before the cost is taken, and the tracked event reads the
    // balance after the deduction.
    activateLevel(level);
    Storage.saveParam(ActiveRes.coins, Storage.getIntParam(ActiveRes.coins) - level.getCostLevelForCoins());
    Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.payment.name(), "buyLevelForCoins: "
        + level.getLevelName() + " coins: " + Storage.getIntParam(ActiveRes.coins) + " costLevel: " + level.getCostLevelForCoins(), "");
    Mahjong3DBoxGame.game.setMainScreen(level.getLevelName());
  }

  private void activateLevel(Level level) {
    String bonusLevels = Storage.getStrParam(ActiveRes.bonusLevels);
    // The unlocked level is recorded by appending a comma and its name to the stored bonusLevels
    // string.
    Storage.saveParam(ActiveRes.bonusLevels, bonusLevels + "," + level.getLevelName());
  }

  public static String getLevelText(Level level) {
    if (level.isActive())
      return level.getLevelName().name();
    // Inactive levels show a second line with the localized cost label and the coin price that
    // chooseLevel compares against the balance.
    return level.getLevelName().name() + "\n" + Assets.bdl().get("cost") + " " + level.getCostLevelForCoins();
  }

  private Image createImgByLevel(Level level) {
    Image image = Assets.getLevelImageNow(level.getPictureName());
    image.setFillParent(false);
    image.setUserObject(level);
    image.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        chooseLevel(event);
      }
    });
    return image;
  }

  private Actor createHeader(String text) {
    Label headerLabel = new Label(text, uiSkin.get("score-lbl", Label.LabelStyle.class));
    headerLabel.setAlignment(Align.center);
    return headerLabel;
  }

  public void animateHide() {
    // The panel and the back button each move for 0.5 seconds, so the removal step chained after
    // the button move runs once both slides are done.
    MoveToAction hideLevelChoose = Actions.moveTo(butW, -h, 0.5F);
    levelMenu.addAction(hideLevelChoose);
    SequenceAction backButAction = Actions.sequence(Actions.moveTo(-butW, 0, 0.5F), new Action() {
      @Override
      public boolean act(float delta) {
        // Removing both actors detaches this instance from the stage; a new LevelsOfLevelPackMenu
        // is built on the next pack click.
        levelMenu.remove();
        retBut.remove();
        return true;
      }
    });
    retBut.addAction(backButAction);
  }

  public void animateOpen() {
    MoveToAction moveToActionLevelMenu = Actions.moveTo(butW, 0);
    moveToActionLevelMenu.setDuration(0.5F);
    levelMenu.addAction(moveToActionLevelMenu);
    // The back button moves from x = -butW to 0 and the panel moves up to y = 0, both over half a
    // second.
    MoveToAction moveToActionRetBut = Actions.moveTo(0, 0);
    moveToActionRetBut.setDuration(0.5F);
    retBut.addAction(moveToActionRetBut);
  }

  public void refresh() {
    headerLabel.setText(getCoinsText());
    // Rebuilding the list also rebuilds the purchase section, so it reflects the current purchase
    // and ad flags.
    levelsBlockCell.setActor(levelsBlock());
  }

  public static String getCoinsText() {
    // Builds the coin line from two bundle strings around the stored coin balance.
    return Assets.bdl().get("youHave") + " " + Storage.getIntParam(ActiveRes.coins) + " " +  Assets.bdl().get("coins");
  }

}
