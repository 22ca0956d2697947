/*
 * Base of the 3D screens. show() creates the model batch, a stage with a screen-sized viewport,
 * strong ambient light with two white point lights above opposite corners, and a 67-degree camera;
 * these fields are null until it runs. render only resets the viewport and clears the buffers, and
 * dispose frees the batch and the stage.
 */
package ru.tallefen.boxpairsglob.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * A 3D scene under a 2D stage: the camera, the stage, the model batch and the lights are made in
 * show().
 */
public abstract class AbstractScreen implements Screen {
	protected PerspectiveCamera cam;
	protected Stage staticStage;
	protected ModelBatch modelBatch;
	protected Environment lights;

	@Override
	public void show() {
		modelBatch = new ModelBatch();
		staticStage = new Stage(new ScreenViewport());
		lights = new Environment();
		lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.9f, 0.9f, 0.9f, 0.9f));
		lights.add(new PointLight().set(Color.WHITE, new Vector3(30.f, 30.f, 30.f), 2000.f));
		lights.add(new PointLight().set(Color.WHITE, new Vector3(-30.f, 30.f, -30.f), 2000.f));
		// The viewport is the window's size, which gives the camera the screen's aspect ratio.
		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.near = 0.1f;
		cam.far = 4400f;
		// update rebuilds the projection after near and far are set.
		cam.update();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Clearing depth as well as colour gives each frame's 3D drawing an empty depth buffer.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// The batch and the stage hold native resources; the Environment and the camera are not
		// Disposable.
		modelBatch.dispose();
		staticStage.dispose();
	}
}
