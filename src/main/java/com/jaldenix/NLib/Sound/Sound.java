/*
 * Plays short sounds from one SoundPool with at most five streams, keyed by path. preloadSound
 * loads each path once and caches its sound id; loadPlaySound plays it and records the stream id
 * for stopSound and setSoundVolume. A play asked for before the sample has loaded is parked in
 * mPending and run again from onLoadComplete. release discards the pool and builds a new empty
 * one, so the object stays usable.
 */
package com.jaldenix.NLib.Sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Sound effects on a SoundPool. A path that starts with "/" is a file, any other an asset.
 */
public class Sound implements SoundPool.OnLoadCompleteListener {
	private SoundPool mSoundPool;
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
	/**
	 * Only the latest stream of each path is kept, so an earlier stream of the same path can no
	 * longer be stopped or have its volume changed here.
	 */
	private final HashMap<String, Integer> mStreamIds = new HashMap<String, Integer>();
	// Sounds asked to play before they finished loading: sound id -> the play to run once loaded
	private final HashMap<Integer, Runnable> mPending = new HashMap<Integer, Runnable>();
	private float mVolume = 1.0f;

	public Sound() {
		createPool();
	}

	private void createPool() {
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener(this);
	}

	public int preloadSound(String path) {
		Integer soundId = mSoundIds.get(path);
		if (soundId == null) {
			try {
				if (path.startsWith("/")) {
					soundId = mSoundPool.load(path, 1);
				} else {
					AssetFileDescriptor fd = Cocos2dxActivity.m_Activity.getAssets().openFd(path);
					soundId = mSoundPool.load(fd, 1);
				}
			} catch (IOException e) {
				Log.e("Sound", "preloadSound: " + path, e);
				// A failed load is not cached, so the next call tries again.
				return -1;
			}
			mSoundIds.put(path, soundId);
		}
		return soundId;
	}

	public void playSound(String path, boolean loop) {
		loadPlaySound(path, mVolume, loop);
	}

	public void loadPlaySound(final String path, final float volume, final boolean loop) {
		int soundId = preloadSound(path);
		if (soundId < 0)
			return;
		// A loop value of -1 repeats until stopped, and 0 plays once. play returns 0 when the
		// sample is not ready; the retry is then keyed by sound id, and a second early play of the
		// same sound replaces the first.
		int streamId = mSoundPool.play(soundId, volume, volume, 1, loop ? -1 : 0, 1.0f);
		if (streamId == 0)
			mPending.put(soundId, new Runnable() {
				public void run() {
					loadPlaySound(path, volume, loop);
				}
			});
		else
			mStreamIds.put(path, streamId);
	}

	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		Runnable pending = mPending.remove(sampleId);
		// A load that ends with a non-zero status drops the parked play.
		if (pending != null && status == 0)
			pending.run();
	}

	public void stopSound(String path) {
		Integer streamId = mStreamIds.remove(path);
		if (streamId != null)
			mSoundPool.stop(streamId);
	}

	public boolean unloadSound(String path) {
		stopSound(path);
		Integer soundId = mSoundIds.remove(path);
		return soundId != null && mSoundPool.unload(soundId);
	}

	public void setSoundVolume(float volume) {
		mVolume = volume;
		// Only recorded streams change; plays started later through playSound use mVolume.
		for (Integer streamId : mStreamIds.values())
			mSoundPool.setVolume(streamId, volume, volume);
	}

	public float getSoundVolume() {
		return mVolume;
	}

	public void release() {
		mSoundPool.release();
		mSoundIds.clear();
		mStreamIds.clear();
		mPending.clear();
		createPool();
	}
}
