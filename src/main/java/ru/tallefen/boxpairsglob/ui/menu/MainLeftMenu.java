/*
 * Builds the in-game left column, parked at x = -butW, together with the settings and level packs
 * submenus its buttons control. animateOpenLeftMenu slides the column to x = 0 in half a second.
 * The settings and packs buttons each hide the other submenu before opening their own. The
 * pack-screen button switches the game's screen, and close hides both submenus and slides the
 * column back off. refresh passes on to the level packs menu.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * In-game left menu: a column butW = w / WDivider wide, parked left of the screen, with buttons to
 * settings, the level packs list, the pack screen, and close. Its submenus fill the rest of the
 * screen and are built once here.
 */
public class MainLeftMenu {
	/**
	 * Public and static so other menus size themselves to the same column: butW = w / WDivider,
	 * e.g. 1280 / 8 = 160.
	 */
	public static float WDivider = 8;

	private Table leftMenu;
	private float butW;
	private SettingsMenu settingsMenu;
	private LevelPackMenu levelPackMenu;

	public MainLeftMenu(Stage stage, TipsMenu tipsMenu) {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		butW = w / WDivider;
		Skin uiSkin = Textures.getUiSkinSpring();
		settingsMenu = new SettingsMenu(stage, tipsMenu);
		levelPackMenu = new LevelPackMenu(stage);

		leftMenu = new Table(uiSkin);
		leftMenu.background("bluepane");
		leftMenu.setBounds(-butW, 0, butW, h);
		// Each button is 90% of the column wide, a sixth of the screen tall and padded by h/40.
		// The four buttons take two thirds of the height and the padding a fifth, so the column
		// fits.
		leftMenu.defaults().width(butW * 0.9f).height(h / 6).pad(h / 40);
		leftMenu.add(button("settingsm", "green-but", new Runnable() {
			public void run() {
				levelPackMenu.animateHide();
				settingsMenu.animateOpen();
			}
		})).row();
		leftMenu.add(button("menuLevelPacks", "green-but", new Runnable() {
			public void run() {
				settingsMenu.animateHide();
				levelPackMenu.animateOpen();
			}
		})).row();
		leftMenu.add(button("menuPackScreen", "default", new Runnable() {
			public void run() {
				Mahjong3DBoxGame.game.setChooseLevelPackScreen();
			}
		})).row();
		leftMenu.add(button("menuClose", "red-but", new Runnable() {
			public void run() {
				settingsMenu.animateHide();
				levelPackMenu.animateHide();
				leftMenu.addAction(Actions.moveTo(-butW, 0, 0.5f));
			}
		}));
		stage.addActor(leftMenu);
	}

	private TextButton button(String key, String style, final Runnable onClick) {
		TextButton b = new TextButton(Assets.bdl().get(key), Textures.getUiSkinSpring().get(style, TextButtonStyle.class));
		// Wrapping lets long captions break over several lines inside the narrow column.
		b.getLabel().setWrap(true);
		b.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClick.run();
			}
		});
		return b;
	}

	public void animateOpenLeftMenu() {
		leftMenu.addAction(Actions.moveTo(0, 0, 0.5f));
	}

	public void refresh() {
		levelPackMenu.refresh();
	}
}
