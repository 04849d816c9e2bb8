/*
 * Exercises NativeCall's music and effect calls against Robolectric's MediaPlayer and SoundPool
 * shadows. up registers a 9000 ms length for both paths so players can prepare. The create
 * listener keeps p on the newest ShadowMediaPlayer, so each assertion reads the player the last
 * call made.
 */
package com.jaldenix.NLib;

import static com.jaldenix.NLib.NativeCall.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.*;
import static org.robolectric.shadows.util.DataSource.toDataSource;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.Activity;
import android.media.SoundPool;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowSoundPool.Playback;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	static final String A = "/m/a.ogg", B = "/m/b.ogg";
	Activity act;
	ShadowMediaPlayer p;

	@Before public void up() {
		act = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		addMediaInfo(toDataSource(A), new MediaInfo(9000, 0));
		addMediaInfo(toDataSource(B), new MediaInfo(9000, 0));
		setCreateListener((m, s) -> p = s);
	}

	ShadowSoundPool pool() {
		// Reaches NativeCall's private static sound field and its mSoundPool by reflection, so
		// renaming either breaks these tests.
		return shadowOf((SoundPool) getField(getStaticField(NativeCall.class, "sound"), "mSoundPool"));
	}

	@Test public void music() {
		assertTrue(loadBGM(A));
		// The second load replaces the first, so playBGM then plays B.
		assertTrue(loadBGM(B));
		assertFalse(pauseBGM());
		playBGM(true);
		assertEquals(toDataSource(B), p.getDataSource());
		assertTrue(isBGMPlaying());
		assertTrue(pauseBGM());
		// pause and resume return true only when they change the state, so a second call in a row
		// gives false.
		assertFalse(pauseBGM());
		assertFalse(isBGMPlaying());
		assertTrue(resumeBGM());
		assertFalse(resumeBGM());
		assertTrue(isBGMPlaying());
		setBGMVolume(.5f);
		assertEquals(.5f, getBGMVolume(), 0);
		assertEquals(.5f, p.getLeftVolume(), 0);
		playBGM(A, false);
		assertEquals(toDataSource(A), p.getDataSource());
		// The volume set earlier carries over to the new player made for A.
		assertEquals(.5f, p.getLeftVolume(), 0);
		assertTrue(isBGMPlaying());
		stopBGM();
		assertFalse(isBGMPlaying());
	}

	@Test public void effects() {
		int id = loadSound(A);
		assertTrue(id > 0);
		assertEquals(id, loadSound(A));
		setVolumeSound(.5f);
		assertEquals(.5f, getVolumeSound(), 0);
		playSound(A, true);
		loadPlaySound(B, .3f, false);
		ShadowSoundPool s = pool();
		// Playback holds sound id, left and right volume, priority, loop and rate. A looping play
		// uses loop -1 at the set volume .5; a single play uses loop 0 at its own .3.
		assertEquals(List.of(new Playback(id, .5f, .5f, 1, -1, 1)), s.getPathPlaybacks(A));
		assertEquals(List.of(new Playback(loadSound(B), .3f, .3f, 1, 0, 1)), s.getPathPlaybacks(B));
		stopSound(A);
		loadPlayStop(B);
		assertFalse(unloadSound("/none"));
		unloadSound(A);
		assertNotEquals(id, loadSound(A));
		releaseSoundAll();
		playSound(A, false);
		assertNotSame(s, pool());
		assertTrue(pool().wasPathPlayed(A));
	}

	@Test public void missing() {
		loadBGM(A);
		playBGM(true);
		assertFalse(loadBGM("/m/none.ogg"));
		assertTrue(isBGMPlaying());
		assertFalse(act.isFinishing());
	}
}
