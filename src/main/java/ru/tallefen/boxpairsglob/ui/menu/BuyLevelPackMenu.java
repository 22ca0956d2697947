/*
 * Builds a panel from the right edge of the left menu column to the screen's right side, with the
 * pack's header, picture and purchase text, a buy button and a close button. It starts above the
 * screen, and animateOpen slides it down in half a second. Buy asks the game's request handler to
 * purchase the pack and then hides the panel; close only hides it. Hiding slides the panel up and
 * removes it from the stage, so each instance opens once.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * Offers a pack for purchase. Built per offer: parked above the screen, slides down, and leaves the
 * stage once hidden.
 */
public class BuyLevelPackMenu {
	private Table menu;
	private float butW, h;

	public BuyLevelPackMenu(Stage stage, final LevelPackName levelPackName) {
		float w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		// With WDivider 8, a 1280-wide screen gives butW 160 and a panel 1120 wide.
		butW = w / MainLeftMenu.WDivider;
		Skin uiSkin = Textures.getUiSkinSpring();
		menu = new Table(uiSkin);
		menu.background("bluepane");
		// Starting at x = butW keeps the first butW of the screen free, where the left menu column
		// sits when open.
		menu.setBounds(butW, h, w - butW, h);
		menu.add(new Label(Assets.bdl().format("buyPackHeader", levelPackName.name()), uiSkin.get("h1-lbl", Label.LabelStyle.class))).colspan(2);
		menu.row().height(h / 3).pad(h / 30);
		menu.add(Assets.getLevelImageNow(levelPackName.getPictureName())).width(h / 3).colspan(2);
		menu.row();
		menu.add(Assets.bdl().get("buyPackText")).colspan(2);
		menu.row().height(h / 8).pad(h / 30);
		TextButton buy = new TextButton(Assets.bdl().get("buyPack"), uiSkin.get("green-but", TextButton.TextButtonStyle.class));
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.requestHandler.buylevelPack(levelPackName);
				// The panel hides right after the request, without waiting for the purchase's
				// outcome.
				animateHide();
			}
		});
		// Buy is one and a half left-column widths wide; close is a square of h/8.
		menu.add(buy).width(butW * 1.5f);
		ImageButton close = new ImageButton(uiSkin.get("close-but", ImageButton.ImageButtonStyle.class));
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				animateHide();
			}
		});
		menu.add(close).width(h / 8);
		stage.addActor(menu);
	}

	private void animateHide() {
		menu.addAction(Actions.sequence(Actions.moveTo(butW, h, 0.5f), Actions.removeActor()));
	}

	public void animateOpen() {
		menu.addAction(Actions.moveTo(butW, 0, 0.5f));
	}
}
