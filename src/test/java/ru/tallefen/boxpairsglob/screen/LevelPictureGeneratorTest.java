/*
 * Drives the level picture generator screen frame by frame with a mocked keyboard. Once assets
 * have loaded and a first frame picks a level, a frame with A held writes that level's JPEG under
 * data/box, switches to another level and scales the top model instance by the new level's
 * platform scale factor. When only an already pictured level is left in the list, the next such
 * frame asks the mocked application to exit. Gdx.input and Gdx.app are swapped for mocks and put
 * back in finally.
 */
package ru.tallefen.boxpairsglob.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.utils.Assets;

public class LevelPictureGeneratorTest {
	@Test(timeout = 60000)
	public void holdingASavesTheShownLevelsPictureAndMovesOn() throws Exception {
		GdxTestSupport.start();
		Input input = Gdx.input;
		Application app = Gdx.app;
		Gdx.input = mock(Input.class);
		try {
			LevelJpgGenerateScreen screen = new LevelJpgGenerateScreen();
			screen.show();
			// Blocks until every queued asset has loaded, so the frames below have their models.
			Assets.assetsManager().finishLoading();
			screen.render(1 / 30f);
			Level shown = screen.lvl;
			when(Gdx.input.isKeyPressed(Input.Keys.A)).thenReturn(true);
			screen.render(3f);
			File picture = new File("data/box/" + shown.getPictureName() + ".jpg");
			assertNotNull("a JPEG picture", ImageIO.read(picture));
			assertNotEquals(shown, screen.lvl);
			assertEquals(screen.lvl.getPlatformScaleFactor(), screen.instances.peek().transform.getScaleX(), 0.001f);
			// Only a level that has its picture is left: the last picture is saved and the tool ends.
			Level last = screen.lvl;
			screen.lvls = new ArrayList<Level>(Arrays.asList(shown));
			Gdx.app = mock(Application.class);
			screen.render(3f);
			verify(Gdx.app).exit();
			picture.delete();
			new File("data/box/" + last.getPictureName() + ".jpg").delete();
		} finally {
			Gdx.input = input;
			Gdx.app = app;
		}
	}
}
