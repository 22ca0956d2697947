package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.utils.Assets;

/**
 * After a win: the levels to play next, starting after the finished one, i.e. the rest of its pack
 * and the active levels. Parked right of the screen; slides over the end-level menu when opened.
 */
public class ChooseLevelMenu {
	private static final Color ACTIVE = new Color(0.6f, 1f, 0.6f, 1f);

	private Stage stage;
	private Level level;
	private Skin uiSkin;
	private Table menu;
	private Label coinsLabel;
	private Cell<Actor> listCell;
	private float w, h;
	private boolean isOpen;

	public ChooseLevelMenu(Stage stage, Level level) {
		this.stage = stage;
		this.level = level;
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		uiSkin = Textures.getUiSkinSpring();
		menu = new Table(uiSkin);
		menu.background("bluepane");
		menu.align(Align.top);
		menu.setBounds(w, 0, w, h);
		menu.row().height(h / 10);
		menu.add(new Label(Assets.bdl().get("chooseLevel"), uiSkin.get("score-lbl", Label.LabelStyle.class)));
		menu.row().height(h / 10);
		coinsLabel = new Label("", uiSkin);
		menu.add(coinsLabel);
		menu.row().height(h * 8 / 10);
		listCell = menu.add().width(w);
		stage.addActor(menu);
	}

	public void animateOpenEndLevelMenu() {
		// Built on opening, so the list shows the state after the win.
		listCell.setActor(levelsBlock());
		isOpen = true;
		menu.addAction(Actions.moveTo(0, 0, 0.5f));
	}

	public void act(float delta) {
		// Keeps the balance shown while open, e.g. after coins are bought.
		if (isOpen) coinsLabel.setText(LevelsOfLevelPackMenu.getCoinsText());
	}

	private Actor levelsBlock() {
		Table table = new Table(uiSkin);
		List<Level> levels = new ArrayList<Level>(new TreeSet<Level>(LevelsManager.getAllLevels()));
		int at = 0;
		while (levels.get(at).getLevelName() != level.getLevelName()) at++;
		for (int i = 1; i < levels.size(); i++) {
			Level l = levels.get((at + i) % levels.size());
			if (l.isActive() || l.getLevelPackName() == level.getLevelPackName()) addRow(table, l);
		}
		return new ScrollPane(table, uiSkin);
	}

	private void addRow(Table table, final Level l) {
		TextButton b = new TextButton(LevelsOfLevelPackMenu.getLevelText(l), uiSkin);
		colorizeLevel(l, b.getLabel());
		textSizeTuning(b.getLabel(), w);
		b.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (l.isActive()) Mahjong3DBoxGame.game.setMainScreen(l.getLevelName());
				// A locked one opens its pack's list, where it is bought for coins or the pack offered.
				else new LevelsOfLevelPackMenu(stage, l.getLevelPackName()).animateOpen();
			}
		});
		table.row().height(h / 5).pad(10);
		table.add(b).width(w / 2);
		table.add(Assets.getLevelImageNow(l.getPictureName())).width(h / 5);
	}

	public static void colorizeLevelPack(LevelPackName levelPackName, Label label) {
		label.setColor(levelPackName.isActive() ? ACTIVE : Color.GRAY);
	}

	public static void colorizeLevel(Level level, Label label) {
		label.setColor(level.isActive() ? ACTIVE : Color.GRAY);
	}

	/**
	 * Shrinks the label's font until its text takes at most a third of the width.
	 */
	public static void textSizeTuning(Label label, float width) {
		// Label font scale replaces the font's own scale, so start from the font's.
		float scale = label.getStyle().font.getData().scaleX;
		label.setFontScale(scale);
		float textWidth = label.getPrefWidth();
		if (textWidth > width / 3) label.setFontScale(scale * width / 3 / textWidth);
	}
}
