/*
 * Builds a full-height settings panel that slides down from above the screen: a fixed header over
 * a vertically scrolling table of options. The options are dice texture packs, a complexity
 * slider, sound and music volume, a music picker, and purchase, tips and ad buttons. Each widget
 * reads its starting value from Storage when it is built, and its listener writes changes back
 * through Storage or GameSounds. The remove-ads and more-apps rows exist only if
 * Storage.isAdWareShowing() was true at construction. The TipsMenu passed in is opened by one of
 * the buttons.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.model.DiceTexture;
import ru.tallefen.boxpairsglob.settings.GameSounds;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class SettingsMenu {
	
	Table settingsMenu;
	private TipsMenu tipsMenu;
	
	float butW = 0f;
	float h = 0f;
	
	Skin uiSkin;
	/**
	 * Every dice pack preview built by getDicePackImage, kept so that a click can grey all of them
	 * before highlighting the chosen one.
	 */
	private ArrayList<Image> diceImgs = new ArrayList<Image>();
	
	// Keeps slider touches from propagating to the enclosing scroll pane
	InputListener stopTouchDown = new InputListener() {
        // event.stop() keeps the touch from reaching ancestors such as the scroll pane, so
        // dragging a slider does not scroll the list; returning false means this listener does not
        // claim the touch for itself.
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.stop();
            return false;
        }
    };
	
    TextField gameCopyIdTextField;
    
	public SettingsMenu(Stage stage, TipsMenu tipsMenu ) {
		this.tipsMenu = tipsMenu;
		
		float w = Gdx.graphics.getWidth();
		h  = Gdx.graphics.getHeight();
		
		butW = w/MainLeftMenu.WDivider;
		
		uiSkin = Textures.getUiSkinSpring();
		
		settingsMenu = new Table(uiSkin);
		settingsMenu.align(Align.left|Align.top);
		// Parked with its bottom edge at the screen top (y = h); both animations use the same x =
		// butW, whereas RateMenu uses butW/2.
		settingsMenu.setPosition(butW, h);
		settingsMenu.setWidth(w-butW);
		settingsMenu.setHeight(h);
		settingsMenu.background("bluepane");
				
		settingsMenu.row().height(h/10).width(w-butW );
		settingsMenu.add(createHeader());
		
		// The scroll area gets 8.5 tenths of the height under the one-tenth header, leaving half a
		// tenth unused.
		settingsMenu.row().height((h*8.5f)/10).width(w-butW);
		
		ScrollPane scrollPane = new ScrollPane(scrollTable(), uiSkin);
		scrollPane.setScale(0.95f);
		// Horizontal scrolling is off and vertical scrolling is on, so the options only scroll up
		// and down.
		scrollPane.setScrollingDisabled(true, false);
		
		settingsMenu.add(scrollPane);


		stage.addActor(settingsMenu);
	}

	private Actor scrollTable() {
		Table s = new Table(uiSkin);		
		
		createTexturesRows(s);
		
		createComplexityRows(s);
		
	
		s.row().height(h/10);
		// Adding a string to a skinned Table creates a Label in the skin's default style; these
		// rows act as section headings across both columns.
		s.add(Assets.bdl().get("soundSettings")).colspan(2).expandX().pad(10);

		s.row().height(h/10);
		s.add(Assets.bdl().get("sound")).expandX().pad(10);
		// The label cell expands, and the control cell has a fixed width of butW*2 with a right
		// pad of butW/4, so all sliders and the select box line up in one column.
		s.add(soundSlider()).fillX().width(butW*2f).pad(10).padRight(butW/4f);
		
		s.row().height(h/10);
		s.add(Assets.bdl().get("music")).expandX().pad(10);
		s.add(musicSlider()).fillX().width(butW*2f).pad(10).padRight(butW/4f);
		
		s.row().height(h/10);
		s.add(Assets.bdl().get("changeMusic")).expandX().pad(10);
		s.add(createMusicSelectBox()).fillX().width(butW*2f).pad(10).padRight(butW/4f);
		
		s.row().height(h/10);
		s.add(Assets.bdl().get("miscSettings")).colspan(2).expandX().pad(10);		
		
		
		// Checked only once while the table is built; a later change in ad status does not add or
		// remove these rows.
		if(Storage.isAdWareShowing()){
			s.row().height(h/10);
			s.add(createButtonRemoveAdware()).colspan(2).pad(10).width(butW*2.5f);
		}
		s.row().height(h/10);
		s.add(createButtonRestorePurchase()).colspan(2).pad(10).width(butW*2.5f);
		
		s.row().height(h/10);
		s.add(createButtonOpenTips()).colspan(2).pad(10).width(butW*2.5f);
		
		
		if(Storage.isAdWareShowing()){
			s.row().height(h/10);
			s.add(createButtonMoreApps()).colspan(2).pad(10).width(butW*2.5f);
		}
		return s;
	}
	
	private Actor createGameCopyIdTextEdit() {
		gameCopyIdTextField = new TextField("GameCopyId", Textures.getUiSkinSpring());
		
		return gameCopyIdTextField;
	}

	Label complexityLabel;
	private void createComplexityRows(Table s) {
		s.row().height(h/10);
		// Created before the slider so that the slider's listener can rewrite it; it shows the
		// "number" text, a line break, then the stored complexity.
		complexityLabel = new Label(Assets.bdl().get("number")+"\n"+Storage.getComplexityValue(), uiSkin);
		s.add(Assets.bdl().get("complexity")).colspan(2).expandX().pad(10);
		
		s.row().height(h/10);
		s.add(complexityLabel).expandX().pad(10);
		s.add(complexitySlider()).fillX().width(butW*2f).pad(10).padRight(butW/4f);
	}

	private void createTexturesRows(Table s) {
		s.row().height(h/10);
		s.add(Assets.bdl().get("setDiceTexure")).colspan(2).expandX().pad(10);
		
		// One row per DiceTexture constant, each h/6 tall, with the constant's name beside its
		// preview.
		for(DiceTexture tx : DiceTexture.values()){
			s.row().height(h/6);
			s.add(tx.name()).expandX().pad(10);
			s.add(getDicePackImage(tx)).expandX().pad(10);
		}
	}

	private Image getDicePackImage(DiceTexture tx) {
		// The asset manager must already have loaded this texture, because AssetManager.get fails
		// for assets that are not loaded.
		Texture t = Assets.assetsManager().get(tx.getPath());
		
		// The preview is a fixed 492 by 256 pixel region taken from the texture's top-left corner.
		TextureRegion tr = new TextureRegion(t, 0, 0, 492, 256);
		Image i = new Image(tr);
		
		diceImgs.add(i);
		
		// The current pack starts white and the others start grey, so exactly the selected one
		// looks highlighted.
		if(tx.isSelected()){
			i.setColor(Color.WHITE);
		} else {
			i.setColor(Color.GRAY);
		}
		
		// The constant is stored on the image so that the click handler can recover which pack was
		// picked from the event target alone.
		i.setUserObject(tx);
		
		i.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// An Image has no children, so the event target is the clicked preview and its
				// user object is the DiceTexture set above.
				DiceTexture dtx = (DiceTexture) event.getTarget().getUserObject();				
				
				// Greys every preview, then whitens only the target, so exactly one pack stays
				// highlighted.
				for(Image i : diceImgs){
					i.setColor(Color.GRAY);
				}
				
				event.getTarget().setColor(Color.WHITE);
				// The texture choice takes effect only when a level is reloaded, which the message
				// below tells the user.
				dtx.setSelected();
				
				Mahjong3DBoxGame.requestHandler.showMessage("Texture was changed successfully!"
						+" This will be apply after level reload.");
				
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.target.name(), 
						"onClickChangeDiceTexture", dtx.name());
			}
		});
		
		return i;
	}

	private Actor createButtonMoreApps() {
		String msg = Assets.bdl().get("moreApps");
		Skin s = Textures.getUiSkinSpring();
		TextButton b = new TextButton(msg, s.get("red-but", TextButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.target.name(),
						"onClickMoreAppsFromSettingsMenu", "");
				Mahjong3DBoxGame.requestHandler.showSliderAds();
				
			}
		});
		
		return b;
	}

	private SelectBox createMusicSelectBox() {
		final SelectBox selectBox = new SelectBox(uiSkin);
		
		// The stored index of the chosen track; it is clamped below when the title list is
		// shorter.
		int selectedIndex = Storage.getIntParam(ActiveRes.selectedMusicIndex);
		
		
		// With a stored index of 0, each click on the box reloads music, refills the titles,
		// restores the stored index and repacks the drop-down. With any other index, music is
		// reloaded once here instead. Either way, the items are filled just below.
		if(selectedIndex == 0){
		selectBox.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.reloadMusic();
				selectBox.setItems(
						GameSounds.musicTitleList().toArray(
								new String[GameSounds.musicTitleList().size()]));
				
				int selectedIndex = Storage.getIntParam(ActiveRes.selectedMusicIndex);
				
				// If the list shrank, the stored index falls back to 0; for example, index 5 with
				// 3 titles selects title 0.
				if(selectBox.getItems().size <=selectedIndex){
					selectedIndex = 0;
				} 
				
				selectBox.setSelectedIndex(selectedIndex);				
				
				selectBox.getScrollPane().pack();
			}
		});} else {
			GameSounds.reloadMusic();
		}
		
		selectBox.setItems(
				GameSounds.musicTitleList().toArray(
						new String[GameSounds.musicTitleList().size()]));				
		
		// Same clamp as in the click handler, applied to the initial fill.
		if(selectBox.getItems().size <=selectedIndex){
			selectedIndex = 0;
		}		
		
		selectBox.setSelectedIndex(selectedIndex);
		
				// Starts the selected track only when nothing is playing, so opening settings does
				// not restart music that is already playing.
				if(!GameSounds.isMusicPlaying() ){
					GameSounds.musicPlayById(selectBox.getSelectedIndex());
				}		
		
		// Added after the initial selection is set, so setting it above does not reach this
		// listener.
		selectBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameSounds.musicPlayById(selectBox.getSelectedIndex());
				// Plays, stores and tracks the new index; the selected item is cast to String
				// because the box was filled with title strings.
				Storage.saveParam(ActiveRes.selectedMusicIndex, selectBox.getSelectedIndex());
				Mahjong3DBoxGame.requestHandler.trackEvent(
						TrCategory.settings.name(), "changeMusic", (String) selectBox.getSelected());
			}
		});
		
		return selectBox;
	}
	
	private Actor createButtonOpenTips(){
		String msg = Assets.bdl().get("openTips");
		
		TextButton b = new TextButton(msg, uiSkin.get("green-but", TextButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only slides the tips strip in; the settings panel stays where it is.
				tipsMenu.animateOpen();
			}
		});	
		
		return b;
	}

	private TextButton createButtonRestorePurchase() {
		String msg = Assets.bdl().get("restPurch");
		
		TextButton b = new TextButton(msg, uiSkin.get("green-but", TextButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {		
				
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.payment.name(),
						"restorePurchases", "");
				
				Mahjong3DBoxGame.requestHandler.restorePurchases();
			}
		});	
		
		return b;
	}
	
	private TextButton createButtonRemoveAdware() {
		String buttonLabelStr = Assets.bdl().get("removeAdw");
		
		TextButton removeAdwareButton = new TextButton(buttonLabelStr, uiSkin.get("green-but", TextButtonStyle.class));
		
		removeAdwareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(),
						"removeAdware", "");
				
				Mahjong3DBoxGame.requestHandler.removeAds();
			}
		});	
		
		return removeAdwareButton;
	}
	
	private Actor soundSlider(){
		// The slider runs from 0 to 100 in steps of 5 over a stored fraction: a stored 0.35 shows
		// as 35, and moving to 40 stores 0.4.
		final Slider slider = new Slider(0, 100, 5, false, uiSkin);
		
		slider.setVisible(true);
		
		slider.setValue(Storage.getSoundVolume()*100);
		
		slider.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Sound volume is written through Storage, whereas music volume goes through
				// GameSounds.
				Storage.setSoundVolume(((Slider)actor).getValue()/100);
			}
		});
		
		slider.addListener(stopTouchDown);
		return slider;
	}
	
	
	private Actor complexitySlider(){
		// The range runs from 10 to Storage.MAX_COMPLEXITY in steps of 1; the listener casts the
		// float value to int before storing it.
		final Slider slider = new Slider(10, Storage.MAX_COMPLEXITY, 1, false, uiSkin);
		
		slider.setVisible(true);
		
		slider.setValue(Storage.getComplexityValue());
		
		slider.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Storage.setComplexityValue((int)((Slider)actor).getValue());
				// The label is refreshed from the value read back out of Storage, not from the
				// slider directly.
				complexityLabel.setText(Assets.bdl().get("number")+"\n"+
						Storage.getComplexityValue());
			}
		});
		
		slider.addListener(stopTouchDown);
		return slider;
	}
	
	
	private Actor musicSlider(){
		final Slider slider = new Slider(0, 100, 5, false, uiSkin);

		slider.setVisible(true);

		// Starts from the stored fraction times 100, the same 0 to 100 scale as the sound slider.
		slider.setValue(Storage.getMusicVolume()*100);

		slider.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {				
				// Dividing by 100 turns the slider position back into a fraction; for example, 60
				// becomes 0.6.
				GameSounds.setMusicVolume(((Slider)actor).getValue()/100);
			}
		});

		slider.addListener(stopTouchDown);
		return slider;
	}

	private Actor createHeader() {
		String msg = Assets.bdl().get("settingsm");
		Label lbl = new Label(msg, uiSkin.get("h1-lbl", LabelStyle.class));
		lbl.setAlignment(Align.center);
		return lbl;
	}
	
	public void animateHide(){
		// Moves back up to y = h, out of view, over half a second.
		MoveToAction a = Actions.moveTo(butW, h);
		a.setDuration(.5f);
		settingsMenu.addAction(a);
	}
	
	public void animateOpen(){
		MoveToAction a = Actions.moveTo(butW, 0);
		a.setDuration(.5f);
		settingsMenu.addAction(a);
	}
}
