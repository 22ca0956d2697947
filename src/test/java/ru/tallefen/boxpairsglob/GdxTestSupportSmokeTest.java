package ru.tallefen.boxpairsglob;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import org.junit.Test;

public class GdxTestSupportSmokeTest {
	@Test
	public void batchesAndStage() {
		GdxTestSupport.start();
		new ModelBatch();
		new Stage(new ScreenViewport());
	}
}
