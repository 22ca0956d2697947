/*
 * Builds a full-height rating prompt and keeps it hidden above the screen until it is slid into
 * view. The constructor lays out a header, a game icon beside a wrapped invitation text, and four
 * stacked buttons, then adds the table to the given stage. animateOpen and animateHide move the
 * panel in half a second between y = 0 and y = h. Button handlers call the platform request
 * handler and UserStatus. Rating, declining and postponing slide the panel away, while sharing
 * leaves it on screen.
 */
package ru.tallefen.boxpairsglob.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.Textures;
import ru.tallefen.boxpairsglob.model.UserStatus;
import ru.tallefen.boxpairsglob.utils.Assets;
import ru.tallefen.boxpairsglob.utils.TrCategory;

public class RateMenu {
	Table rateMenu;
	
	/**
	 * Width of one layout unit, screen width divided by MainLeftMenu.WDivider; half of it is the
	 * panel's x offset, and it also scales the text and button widths.
	 */
	float butW = 0f;
	/**
	 * Screen height captured once at construction; it is both the panel height and the y used to
	 * hide it.
	 */
	float h = 0f;
	
	Skin uiSkin;
	
	public RateMenu(Stage stage) {
		float w = Gdx.graphics.getWidth();
		h  = Gdx.graphics.getHeight();
		
		butW = w/MainLeftMenu.WDivider;
		
		uiSkin = Textures.getUiSkinSpring();
		
		rateMenu = new Table(uiSkin);
		rateMenu.align(Align.left|Align.top);
		// With y = h the bottom edge sits at the top of the screen, so the full-height panel
		// starts out of view; both animations keep the same x of butW/2 so the panel slides
		// straight down and up.
		rateMenu.setPosition(butW/2, h);
		rateMenu.setWidth(w-butW);
		rateMenu.setHeight(h);
		rateMenu.background("bluepane");
				
		// The header row spans both columns of the icon-and-text row below it.
		rateMenu.row().height(h/5).width(w-butW );
		rateMenu.add(createHeader()).colspan(2);
		
		rateMenu.row().height(h/5 );
		// The icon cell is square because its width h/5 equals the row height h/5.
		rateMenu.add(createGameIcon()).width(h/5);
		rateMenu.add(createRateAttractingText()).align(Align.center).width(butW*1.7f);
		
		rateMenu.row().height(h/10);
		// Each button row is a tenth of the height, so the rows total 0.2h + 0.2h + 4 × 0.1h =
		// 0.8h plus padding; the table is top-aligned, so the spare space ends up at the bottom.
		rateMenu.add(createButtonRateItNow()).colspan(2).pad(10).width(butW*2.5f);
		
		rateMenu.row().height(h/10);
		rateMenu.add(createButtonShare()).colspan(2).pad(10).width(butW*2.5f);
		
		rateMenu.row().height(h/10);
		rateMenu.add(createRemindMeLater()).colspan(2).pad(10).width(butW*2.5f);
		
		
		rateMenu.row().height(h/10);
		rateMenu.add(createButtonNoThanks()).colspan(2).pad(10).width(butW*2.5f);

		stage.addActor(rateMenu);
	}

	
	private Actor createButtonRateItNow() {
		String msg = Assets.bdl().get("rateItNow");
		TextButton b = new TextButton(msg, uiSkin.get("green-but", TextButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// The rating request goes out first, then the rating is recorded in UserStatus,
				// and only then does the panel slide away.
				Mahjong3DBoxGame.requestHandler.rateApp();
				UserStatus.ratedApp();
				
				animateHide();
			}
		});
		
		return b;
	}
	
	private Actor createRemindMeLater() {
		String msg = Assets.bdl().get("remindMeLater");
		TextButton b = new TextButton(msg, uiSkin.get("green-but", TextButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only hides the panel and records nothing in UserStatus, unlike the rate and
				// no-thanks buttons.
				animateHide();
			}
		});
		
		return b;
	}
	
	
	private Actor createRateAttractingText() {
		String msg = Assets.bdl().get("rateAttracting");
		
		Label lbl = new Label(msg, uiSkin.get("tips-lbl", LabelStyle.class));
		lbl.setWrap(true);
		
		return lbl;
	}
	
	private Actor createGameIcon() {
		return new Image(uiSkin.getDrawable("icon_small"));
	}
	
	private Actor createButtonShare(){
		String msg = Assets.bdl().get("shareApp");
		TextButton b = new TextButton(msg, uiSkin.get("green-but", TextButtonStyle.class));
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {	
				
				// Sharing is tracked but does not hide the panel, so the user can still rate
				// afterwards.
				Mahjong3DBoxGame.requestHandler.shareApp();
				
				Mahjong3DBoxGame.requestHandler.trackEvent(
						TrCategory.target.name(), "shareAppOnClick", "");		
			}
		});	
		
		return b;
	}
	
	private Actor createButtonNoThanks() {
		String msg = Assets.bdl().get("noThanks");
		// Uses the skin's default button style, so this button looks different from the three
		// green ones.
		TextButton b = new TextButton(msg, uiSkin);
		
		b.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
								
				// Records the refusal before tracking it and hiding the panel.
				UserStatus.userDontWantRate();
				
				Mahjong3DBoxGame.requestHandler.trackEvent(
						TrCategory.target.name(), "userDontWantRateApp", "");
				
				animateHide();
			}
		});	
		
		return b;
	}


	private Actor createHeader() {
		String msg = Assets.bdl().get("rate");
		Label lbl = new Label(msg, uiSkin.get("h1-lbl", LabelStyle.class));
		lbl.setAlignment(Align.center);
		return lbl;
	}
	
	public void animateHide(){
		// Moves back to the starting position (butW/2, h) over half a second.
		MoveToAction a = Actions.moveTo(butW/2, h);
		a.setDuration(.5f);
		rateMenu.addAction(a);
	}
	
	public void animateOpen(){
		// Moves down to y = 0, so the full-height panel covers the screen to the right of the x
		// offset.
		MoveToAction a = Actions.moveTo(butW/2, 0);
		a.setDuration(.5f);
		rateMenu.addAction(a);
	}
}
