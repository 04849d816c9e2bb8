/*
 * Fetches a URL over HTTP into a file on a new thread and reports through the onBuffered hook when
 * enough is on disk to use. download returns the thread so the caller can interrupt it, and fetch
 * checks for that before each read. onBuffered fires at most once per download. It never fires for
 * a non-200 response, for an exception before the first buffer, or for an interrupted download
 * that had not yet reached it.
 */
package com.jaldenix.NLib.Streaming;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to path/filename in the background, bufferKB KB at a time.
 */
public class StreamingDownload {
	static final String TAG = "StreamingDownload";

	public Thread download(final String streamUrl, final String path, final String filename, final int streamBufferSizeKB) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				fetch(streamUrl, new File(path, filename), streamBufferSizeKB);
			}
		});
		thread.start();
		return thread;
	}

	private void fetch(String streamUrl, File file, int streamBufferSizeKB) {
		boolean buffered = false;
		try {
			HttpURLConnection con = (HttpURLConnection)new URL(streamUrl).openConnection();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, streamUrl + ": HTTP " + con.getResponseCode());
				con.disconnect();
				return;
			}
			file.getParentFile().mkdirs();
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(file);
			// For example, 64 KB gives a 65,536-byte buffer, and onBuffered fires once at least
			// 65,536 bytes have been written.
			byte[] buffer = new byte[streamBufferSizeKB * 1024];
			int total = 0;
			int n;
			// The player interrupts this thread to stop the download.
			while (!Thread.currentThread().isInterrupted() && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				if (!buffered && total >= buffer.length) {
					// Flushes first so the bytes are in the file before the listener opens it.
					out.flush();
					buffered = true;
					onBuffered(file);
				}
			}
			out.close();
			in.close();
			con.disconnect();
		} catch (Exception e) {
			Log.e(TAG, streamUrl, e);
			return;
		}
		// Covers a complete file shorter than one buffer.
		if (!buffered && !Thread.currentThread().isInterrupted())
			onBuffered(file);
	}

	/**
	 * Called on the download thread once bufferKB KB have arrived, or when a smaller file ended.
	 */
	protected void onBuffered(File file) {
	}
}
