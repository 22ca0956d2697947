/*
 * Builds a panel two thirds of the screen wide with the gift level's header, picture, text and
 * three answer buttons. It starts just above the screen, and animateOpen slides it down in half a
 * second. Each click marks today's offer used, slides the panel up, removes it, and then runs that
 * button's answer. Take activates the level and switches to its game screen; tomorrow and no store
 * the choice.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * The gift level offered on its day: take it (it plays at once), tomorrow, or no. Any answer uses
 * today's offer and hides the menu.
 */
public class BonusLevelMenu {
	private Table menu;
	private float x, h;

	public BonusLevelMenu(Stage stage, final Level level) {
		float w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		// Centres the panel: on a 1200-wide screen x is 200 and the panel is 800 wide.
		x = w / 6;
		Skin uiSkin = Textures.getUiSkinSpring();
		menu = new Table(uiSkin);
		menu.background("bluepane");
		menu.setBounds(x, h, w * 2 / 3, h);
		// Header, picture and text span all three columns, and the button row below sets one
		// column each.
		menu.defaults().colspan(3);
		menu.add(new Label(Assets.bdl().get("bonusHeader"), uiSkin.get("h1-lbl", Label.LabelStyle.class)));
		menu.row().height(h / 3).pad(h / 30);
		// Width h/3 in a row h/3 tall makes the picture cell square.
		menu.add(Assets.getLevelImageNow(level.getPictureName())).width(h / 3);
		menu.row();
		menu.add(Assets.bdl().format("bonusText", level.getLevelName().name()));
		// Each button cell is one column w/6 wide and h/8 tall; at w = 1200 that is three buttons
		// of 200.
		menu.row().height(h / 8).pad(h / 30).colspan(1).width(w / 6);
		menu.add(button("bonusTake", "green-but", new Runnable() {
			public void run() {
				Storage.activateBonusLevel(level);
				Mahjong3DBoxGame.game.setMainScreen(level.getLevelName());
			}
		}));
		menu.add(button("bonusTomorrow", "default", new Runnable() {
			public void run() {
				Storage.setWantBonusLevelTomorrow();
			}
		}));
		menu.add(button("bonusNo", "red-but", new Runnable() {
			public void run() {
				Storage.setDontWantBonusLevel();
			}
		}));
		stage.addActor(menu);
	}

	private TextButton button(String key, String style, final Runnable answer) {
		TextButton b = new TextButton(Assets.bdl().get(key), Textures.getUiSkinSpring().get(style, TextButton.TextButtonStyle.class));
		b.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float bx, float by) {
				// Runs for every answer, before the answer's own action.
				Storage.setBonusLevelTodayUsed();
				menu.addAction(Actions.sequence(Actions.moveTo(x, h, 0.5f), Actions.removeActor()));
				answer.run();
			}
		});
		return b;
	}

	public void animateOpen() {
		menu.addAction(Actions.moveTo(x, 0, 0.5f));
	}
}
