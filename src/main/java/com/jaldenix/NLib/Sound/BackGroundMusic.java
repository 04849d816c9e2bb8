/*
 * Keeps one MediaPlayer for the current track: loadBackgroundMusic swaps in a new player once it
 * has prepared, the play, pause, resume and stop calls act on it, and release drops it. mVolume
 * outlives players, so a volume set before loading applies to the next track. mPaused is set only
 * by pause, so resume works only after a pause, not after stop or a new load.
 */
package com.jaldenix.NLib.Sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Background music on a MediaPlayer. A path that starts with "/" is a file, any other an asset.
 */
public class BackGroundMusic {
	private MediaPlayer mPlayer = null;
	private String mPath = null;
	private float mVolume = 1.0f;
	private boolean mPaused = false;

	public boolean loadBackgroundMusic(String path) {
		// Same path with a live player: nothing reloads and the player is left as it is.
		if (mPlayer != null && path.equals(mPath))
			return true;
		MediaPlayer player = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				player.setDataSource(path);
			} else {
				AssetFileDescriptor fd = Cocos2dxActivity.m_Activity.getAssets().openFd(path);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
			// prepare is synchronous, so the calling thread waits until the track is ready.
			player.prepare();
		} catch (Exception e) {
			Log.e("BackGroundMusic", "loadBackgroundMusic: " + path, e);
			player.release();
			return false;
		}
		// The old player is released only after the new one has prepared, so a failed load keeps
		// the current track and returns false.
		release();
		player.setVolume(mVolume, mVolume);
		mPlayer = player;
		mPath = path;
		return true;
	}

	public void playBackgroundMusic(boolean loop) {
		if (mPlayer == null)
			return;
		mPlayer.setLooping(loop);
		// Always rewinds, so play starts the track over instead of continuing after a pause.
		mPlayer.seekTo(0);
		mPlayer.start();
		mPaused = false;
	}

	public void playBackgroundMusic(String path, boolean loop) {
		if (loadBackgroundMusic(path))
			playBackgroundMusic(loop);
	}

	public void stopBackgroundMusic() {
		if (mPlayer != null)
			mPlayer.stop();
		mPaused = false;
	}

	public void release() {
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = null;
		mPath = null;
		mPaused = false;
	}

	public void setBackgroundVolume(float volume) {
		mVolume = volume;
		if (mPlayer != null)
			mPlayer.setVolume(volume, volume);
	}

	public float getBackgroundVolume() {
		return mVolume;
	}

	public boolean pauseBackgroundMusic() {
		if (mPlayer == null || !mPlayer.isPlaying())
			return false;
		mPlayer.pause();
		mPaused = true;
		return true;
	}

	public boolean resumeBackgroundMusic() {
		if (mPlayer == null || !mPaused)
			return false;
		mPlayer.start();
		mPaused = false;
		return true;
	}

	public boolean isBackgroundMusicPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}
}
