package ru.tallefen.boxpairsglob.utils.pictures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.tallefen.boxpairsglob.levels.Level;

/**
 * Saves the current frame as a level's picture, data/box/<picture name>.jpg in the working
 * directory, where LevelJpgGenerateScreen looks. A desktop tool: it writes through javax.imageio.
 */
public class ScreenshotFactory {
	public static void saveScreenshot(Level level) {
		int w = Gdx.graphics.getBackBufferWidth();
		int h = Gdx.graphics.getBackBufferHeight();
		// Flipped, so the rows come top first as an image wants them.
		byte[] rgba = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < w * h; i++) {
			image.setRGB(i % w, i / w, (rgba[i * 4] & 0xff) << 16 | (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff));
		}
		FileHandle file = new FileHandle("data/box/" + level.getPictureName() + ".jpg");
		file.parent().mkdirs();
		try {
			ImageIO.write(image, "jpg", file.file());
		} catch (IOException e) {
			throw new GdxRuntimeException("Can't write " + file.path(), e);
		}
	}
}
