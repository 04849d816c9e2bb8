/*
 * Runs streaming download and play against a local HTTP server on a free port. Each file is sent
 * in two halves with a flush between. For the 5000-byte file, the second half waits on the go
 * latch, so a test can hold a download half done. down releases the latch before stopping the
 * server so no handler stays blocked.
 */
package com.jaldenix.NLib;

import static com.jaldenix.NLib.NativeCall.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.*;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StreamingTest {
	byte[] big = new byte[5000], small = "hello".getBytes();
	CountDownLatch go = new CountDownLatch(1);
	HttpServer srv;
	String u, d;

	@Before public void up() throws Exception {
		Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		// Seed 1 makes the random content the same on every run.
		new Random(1).nextBytes(big);
		Map<String, byte[]> f = Map.of("/a", big, "/b", small);
		srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/", x -> {
			byte[] b = f.get(x.getRequestURI().getPath());
			x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null) {
				int h = b.length / 2;
				x.getResponseBody().write(b, 0, h);
				x.getResponseBody().flush();
				try {
					if (b == big) go.await(5, SECONDS);
				} catch (InterruptedException e) {}
				x.getResponseBody().write(b, h, b.length - h);
			}
			x.close();
		});
		srv.start();
		u = "http://127.0.0.1:" + srv.getAddress().getPort();
		// The subdirectory n is not created here, so the download must create it for r to find the
		// files.
		d = Files.createTempDirectory("s") + "/n";
	}

	@After public void down() {
		streamingStop();
		go.countDown();
		srv.stop(0);
	}

	byte[] r(String n) {
		try {
			return Files.readAllBytes(new File(d, n).toPath());
		} catch (Exception e) {
			return null;
		}
	}

	@Test public void download() throws Exception {
		// Released first so both files arrive whole without waiting.
		go.countDown();
		streamingDownload(u + "/a", d, "a", 1);
		streamingDownload(u + "/b", d, "b", 1);
		for (int i = 0; i < 100 && !(Arrays.equals(big, r("a")) && Arrays.equals(small, r("b"))); i++)
			Thread.sleep(50);
		assertArrayEquals(big, r("a"));
		assertArrayEquals(small, r("b"));
	}

	@Test public void notFound() throws Exception {
		streamingDownload(u + "/x", d, "x", 1);
		// Waits up to five seconds for a log under StreamingDownload. It then requires that no
		// file was written and that the activity keeps running.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("StreamingDownload").isEmpty(); i++)
			Thread.sleep(50);
		assertNull(r("x"));
		assertFalse(Cocos2dxActivity.m_Activity.isFinishing());
	}

	@Test public void play() throws Exception {
		// The player opens the local file d/p, so that path needs media info. Playback must start
		// while the server still holds back the second 2500 bytes.
		addMediaInfo(toDataSource(d + "/p"), new MediaInfo(9000, 0));
		streamingPlay(u + "/a", d, "p", 1);
		for (int i = 0; i < 100 && !streamingIsPlay(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(streamingIsPlay());
		streamingStop();
		assertFalse(streamingIsPlay());
	}
}
