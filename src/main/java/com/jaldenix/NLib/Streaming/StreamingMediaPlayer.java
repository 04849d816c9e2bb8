/*
 * Adds playback to StreamingDownload. start cancels any previous stream and begins a download;
 * when that download's buffer is on disk, onBuffered posts play to the main thread, which opens
 * the partly written file with a MediaPlayer. The download thread, the main thread and callers all
 * meet here, so every state change holds this object's lock.
 */
package com.jaldenix.NLib.Streaming;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Downloads like StreamingDownload and plays the file as it arrives, once the buffer is there.
 */
public class StreamingMediaPlayer extends StreamingDownload {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Thread mDownload = null;
	private MediaPlayer mPlayer = null;

	public synchronized void start(String streamUrl, String path, String filename, int streamBufferSizeKB) {
		stop();
		mDownload = download(streamUrl, path, filename, streamBufferSizeKB);
	}

	@Override
	protected void onBuffered(final File file) {
		// Records which download announced itself, so play can ignore one that stop or a later
		// start has replaced.
		final Thread download = Thread.currentThread();
		mHandler.post(new Runnable() {
			public void run() {
				play(download, file);
			}
		});
	}

	private synchronized void play(Thread download, File file) {
		if (download != mDownload)
			return; // stopped or started again meanwhile
		mPlayer = new MediaPlayer();
		try {
			// Plays what the file holds at prepare time.
			mPlayer.setDataSource(file.getPath());
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "play: " + file, e);
			mPlayer.release();
			mPlayer = null;
		}
	}

	public synchronized void stop() {
		if (mDownload != null)
			mDownload.interrupt();
		mDownload = null;
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public synchronized boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}
}
