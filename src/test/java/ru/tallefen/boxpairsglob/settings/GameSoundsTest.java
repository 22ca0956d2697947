/*
 * Exercises GameSounds against a mocked Gdx.audio, which each test restores in finally. The music
 * test loads the built-in track plus two device records from the recording handler and plays the
 * good one. It then plays one whose file cannot be opened and checks that the bundled track is
 * opened instead, with volume and looping set on each opened track. The sound test checks that
 * reject and shuffle each play the sound loaded from their own file. The toggle test presses a
 * start panel's sound button and checks that muting is stored and shown again on a new panel.
 */
package ru.tallefen.boxpairsglob.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.tallefen.boxpairsglob.GdxTestSupport;
import ru.tallefen.boxpairsglob.RecordingRequestHandler;
import ru.tallefen.boxpairsglob.sound.MusicRecord;
import ru.tallefen.boxpairsglob.ui.StartPanel;

public class GameSoundsTest {

	@Test
	public void deviceTrackPlaysLoopedAndAnUnplayableOneFallsBack() throws Exception {
		RecordingRequestHandler handler = GdxTestSupport.start();
		File track = File.createTempFile("track", ".mp3");
		track.deleteOnExit();
		// The title list keeps the order added, after the built-in track at index 0, so id 1 is
		// "good" and id 2 is "broken".
		handler.music.add(new MusicRecord("1", "", "good", track.getAbsolutePath(), "good.mp3", null));
		handler.music.add(new MusicRecord("2", "", "broken", "/nonexistent/broken.mp3", "broken.mp3", null));
		Audio audio = Gdx.audio;
		Audio device = mock(Audio.class);
		Music music = mock(Music.class);
		// Any file that does not exist throws, as an unplayable one would; the temp file exists,
		// so only the broken record fails.
		when(device.newMusic(any())).thenAnswer(call -> {
			if (!((FileHandle) call.getArgument(0)).exists()) {
				throw new GdxRuntimeException("can't play");
			}
			return music;
		});
		Gdx.audio = device;
		try {
			GameSounds.reloadMusic();
			assertEquals(Arrays.asList("Non Piu Andrai", "good", "broken"), GameSounds.musicTitleList());
			GameSounds.musicPlayById(1);
			verify(device).newMusic(argThat(file -> file.file().getAbsolutePath().equals(track.getAbsolutePath())));
			GameSounds.musicPlayById(2);
			verify(device).newMusic(argThat(file -> file.path().equals("data/sounds/non_piu_andrai.mp3")));
			// Twice: once for the good track and once for the fallback, since the broken record
			// never got a Music object. Both are the same mock, so a single dispose means one
			// track was released.
			verify(music, org.mockito.Mockito.times(2)).setVolume(Storage.DEFAULT_VAL);
			verify(music, org.mockito.Mockito.times(2)).setLooping(true);
			verify(music).dispose();
		} finally {
			Gdx.audio = audio;
		}
	}

	@Test
	public void rejectAndShufflePlayTheirOwnFiles() {
		GdxTestSupport.start();
		Audio audio = Gdx.audio;
		Audio device = mock(Audio.class);
		Map<String, Sound> sounds = new HashMap<String, Sound>();
		// Each sound gets its own mock keyed by file name, so a verify can tell which file was
		// played.
		when(device.newSound(any())).thenAnswer(call -> {
			Sound sound = mock(Sound.class);
			sounds.put(((FileHandle) call.getArgument(0)).name(), sound);
			return sound;
		});
		Gdx.audio = device;
		try {
			GameSounds.soundsInit();
			GameSounds.rejectSoundPlay();
			verify(sounds.get("reject.mp3")).play(anyFloat());
			GameSounds.shuffleSoundPlay();
			verify(sounds.get("shuffle.mp3")).play(anyFloat());
		} finally {
			Gdx.audio = audio;
		}
	}

	/**
	 * Polls the stage's top-level actors up to 40 times, 50 ms apart (about two seconds), and
	 * returns the first ImageButton found.
	 */
	private static ImageButton soundButton(Stage stage) throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			for (Actor actor : stage.getActors()) {
				if (actor instanceof ImageButton) {
					return (ImageButton) actor;
				}
			}
		}
		throw new AssertionError("no sound button");
	}

	@Test
	public void soundToggleMutesMusicAndStaysCheckedOnTheNextStart() throws Exception {
		GdxTestSupport.start();
		Stage stage = new Stage(new ScreenViewport(), mock(com.badlogic.gdx.graphics.g2d.Batch.class));
		new StartPanel(stage);
		ImageButton sound = soundButton(stage);
		assertFalse(sound.isChecked());
		GdxTestSupport.click(sound);
		assertEquals(0f, Storage.getMusicVolume(), 0f);
		assertEquals(0.1f, Storage.getSoundVolume(), 0.0001f);
		// A new panel on a new stage has only Storage to go by, so a checked button there shows
		// the muted setting was kept.
		Stage next = new Stage(new ScreenViewport(), mock(com.badlogic.gdx.graphics.g2d.Batch.class));
		new StartPanel(next);
		assertTrue(soundButton(next).isChecked());
	}
}
