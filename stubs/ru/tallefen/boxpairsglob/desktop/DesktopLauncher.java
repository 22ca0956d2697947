package ru.tallefen.boxpairsglob.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ru.tallefen.boxpairsglob.Mahjong3DBoxGame;
import ru.tallefen.boxpairsglob.screen.LevelJpgGenerateScreen;

/**
 * Stand-in for the device: opens the game in a 1280x720 desktop window with the desktop request
 * handler. Given any argument, it shows the level picture generator instead of the splash screen.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Box Pairs 3D");
		config.setWindowedMode(1280, 720);
		DesktopRequestHandler handler = new DesktopRequestHandler(System.getProperty("music.dir", ""));
		if (args.length > 0) {
			new Lwjgl3Application(new Mahjong3DBoxGame(handler) {
				@Override
				public void create() {
					game = this;
					setScreen(new LevelJpgGenerateScreen());
				}
			}, config);
		} else {
			new Lwjgl3Application(new Mahjong3DBoxGame(handler), config);
		}
	}
}
