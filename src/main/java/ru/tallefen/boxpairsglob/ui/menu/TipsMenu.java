/*
 * Shows game tips in a one-row strip that sits just below the bottom screen edge until opened. The
 * strip holds wrapped tip text, a next-tip button and a close button. TipsController supplies the
 * tips, and advancing to a tip may make StaticPanel blink a button, depending on that tip's
 * action. animateOpen slides the strip up over three seconds, hides ads when adware is showing,
 * and sets isOpen. animateHide does nothing unless the strip is open; otherwise it slides the
 * strip back down, stores isTipsDisabled as true and clears isOpen.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.levels.ActiveRes;
import ru.tallefen.boxpairsglob.model.TipsController;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.ui.StaticPanel;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class TipsMenu {
	
	/**
	 * Here butW is a tenth of the screen width, not the MainLeftMenu.WDivider share used by the
	 * other menus; butH is both the strip height and the distance it travels.
	 */
	float butW = 0f, butH =0f;
	float h = 0f, w = 0f;
	
	Table tipsMenu;
	
	Skin uiSkin;
	Label tipsLabel;
	private StaticPanel staticPanel;
	
	TipsController tipsController;
	/**
	 * Lets animateHide ignore calls while the strip is already closed.
	 */
	boolean isOpen = false;
	public TipsMenu(Stage stage, StaticPanel staticPanel){
		this.staticPanel = staticPanel;
		
		tipsController = new TipsController();
		w = Gdx.graphics.getWidth();
		h  = Gdx.graphics.getHeight();
		
		butW = w/10;
		butH = h/6;
		
		uiSkin = Textures.getUiSkinSpring();
		tipsMenu = new Table(uiSkin);
		
		tipsMenu.background("bluepane");
		// With y = -butH the strip's top edge sits at the bottom of the screen, so it starts out
		// of view.
		tipsMenu.setPosition(butW, -butH);
		tipsMenu.setWidth(w-butW );
		tipsMenu.setHeight(butH);
		
		tipsMenu.row();
		// The text cell takes all the width left over; the two buttons are squares with sides of
		// half the strip height.
		tipsMenu.add(createHelpTextLabel()).expandX().fillX();
		tipsMenu.add(createNextTipButton()).width(0.5f*butH).height(0.5f*butH);
		tipsMenu.add(createCloseTipButton()).width(0.5f*butH).height(0.5f*butH);
		
		stage.addActor(tipsMenu);
	}
	
	private Actor createCloseTipButton() {
		ImageButton b = new ImageButton(uiSkin.get("close-but", ImageButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {	
				
				animateHide();
			}
		});
		
		return b;
	}

	private Actor createNextTipButton(){
		ImageButton b = new ImageButton(uiSkin.get("go-up-but", ImageButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The controller advances first, and the label and the blink choice then read the
				// new current tip; actions other than the two cases below trigger no blink.
				tipsController.getNextTip();
				Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(),
						"onNextTip", "");
				tipsLabel.setText(tipsController.getCurrentTip().getMessage());
				
				switch (tipsController.getCurrentTip().getAction()){
					case BlinkMainLeftButton:
						staticPanel.blinkOpenMenuButton();
					break;
					
					case BlinkShuffleButton:
						staticPanel.blinkShuffleButton();
					break;
				}
			}
		});
		
		return b;
	}

	private Actor createHelpTextLabel(){
		// Starts with whatever tip the fresh controller reports as current.
		tipsLabel = new Label(tipsController.getCurrentTip().getMessage(),
				uiSkin.get("default", LabelStyle.class));
		
		tipsLabel.setAlignment(Align.center);
		tipsLabel.setWrap(true);

		return tipsLabel;
	}

	public void animateOpen(){
		isOpen = true;
		MoveToAction a = Actions.moveTo(butW, 0);
		a.setDuration(3f);
		tipsMenu.addAction(a);
		Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(),
				"openTips", "");
		
		// Ads are hidden only when adware is showing.
		if(Storage.isAdWareShowing()) Mahjong3DBoxGame.requestHandler.hideAds();
	}
	
	public void animateHide(){
		// Returns early when the strip is closed, so repeated hides do not store the flag again or
		// send another event.
		if(!isOpen) return;
		MoveToAction a = Actions.moveTo(butW, -butH);
		a.setDuration(.5f);
		tipsMenu.addAction(a);
		// Every close stores isTipsDisabled as true, whether it comes from the close button or
		// from another caller.
		Storage.saveParam(ActiveRes.isTipsDisabled, true);
		Mahjong3DBoxGame.requestHandler.trackEvent(TrCategory.gameplay.name(),
				"closeTips", "");
		
		isOpen = false;
	}
}
