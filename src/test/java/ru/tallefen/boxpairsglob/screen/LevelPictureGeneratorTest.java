package ru.tallefen.boxpairsglob.screen;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.Test;

import java.io.File;

import javax.imageio.ImageIO;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.utils.Assets;

public class LevelPictureGeneratorTest {
	@Test
	public void holdingASavesTheShownLevelsPictureAndMovesOn() throws Exception {
		GdxTestSupport.start();
		Input input = Gdx.input;
		Gdx.input = mock(Input.class);
		try {
			LevelJpgGenerateScreen screen = new LevelJpgGenerateScreen();
			screen.show();
			Assets.assetsManager().finishLoading();
			screen.render(1 / 30f);
			Level shown = screen.lvl;
			when(Gdx.input.isKeyPressed(Input.Keys.A)).thenReturn(true);
			screen.render(3f);
			File picture = new File("data/box/" + shown.getPictureName() + ".jpg");
			assertNotNull("a JPEG picture", ImageIO.read(picture));
			assertNotEquals(shown, screen.lvl);
			picture.delete();
		} finally {
			Gdx.input = input;
		}
	}
}
