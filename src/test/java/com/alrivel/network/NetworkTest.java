/*
 * Tests the network layer against a local HTTP server. HttpTask reports to a handler, TaskQueue
 * caps how many tasks run at once, WebRequest serves a cached body before refreshing it, and
 * FileStorage reads and writes app files. The handler keeps copies because a Message is recycled
 * once handleMessage returns.
 */
package com.alrivel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrivel.TestSupport;
import com.alrivel.storage.FileStorage;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	private static HttpServer server;
	private static String base;
	private static byte[] png;

	/** Answers `{"status":0}METHOD:body`, the path /other with `{"status":1}`, /png with a picture. */
	@BeforeClass
	public static void startServer() throws Exception {
		png = Files.readAllBytes(Paths.get("src/main/res/drawable/digit_1.png"));
		// Port 0 lets the system pick a free port, which is read back into base once the server
		// starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Echoing the method and body lets a test see which HTTP method HttpTask used and
			// whether it sent the body.
			byte[] body = path.equals("/png") ? png : ((path.equals("/other") ? "{\"status\":1}" : "{\"status\":0}")
					+ exchange.getRequestMethod() + ":" + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = new Message();
			copy.copyFrom(msg);
			messages.add(copy);
		}
	};

	private Message finalMessage() {
		TestSupport.until(() -> messages.size() == 2);
		// Every task first reports what 0. The second message carries 2 with the result, or 1 with
		// an Exception on failure.
		assertEquals(0, messages.get(0).what);
		return messages.get(1);
	}

	@Test
	public void eachMethodReportsStartedThenItsBody() {
		String[] names = { "GET:", "POST:b", "PUT:b", "DELETE:" };
		for (int method = 0; method < 4; method++) {
			messages.clear();
			// Codes 0 to 3 give GET, POST, PUT and DELETE; the echoes show that only POST and PUT
			// send the body b.
			new HttpTask(handler).configure(method, base + "/x", "b");
			Message done = finalMessage();
			assertEquals(2, done.what);
			assertEquals("{\"status\":0}" + names[method], done.obj);
		}
	}

	@Test
	public void bitmapRequestDecodesThePicture() {
		// Code 4 decodes the response as a Bitmap.
		new HttpTask(handler).configure(4, base + "/png", null);
		Message done = finalMessage();
		assertEquals(2, done.what);
		assertTrue(((Bitmap) done.obj).getWidth() > 0);
	}

	@Test
	public void failureIsReportedAsError() {
		// Nothing listens on loopback port 1, so the connection fails.
		new HttpTask(handler).configure(0, "http://127.0.0.1:1/x", null);
		Message error = finalMessage();
		assertEquals(1, error.what);
		assertTrue(error.obj instanceof Exception);
	}

	@Test
	public void queueRunsTwentyAtOnceAndStartsTheRestInOrder() {
		// Twenty tasks block on the latch while two more wait. Finishing one lets task 20 start,
		// and task 21 starts last, so the queue starts waiting tasks in submission order.
		CountDownLatch release = new CountDownLatch(1);
		AtomicInteger started = new AtomicInteger();
		List<Integer> order = new ArrayList<Integer>();
		List<Runnable> tasks = new ArrayList<Runnable>();
		for (int i = 0; i < 22; i++) {
			final int index = i;
			tasks.add(new Runnable() {
				@Override
				public void run() {
					synchronized (order) {
						order.add(index);
					}
					started.incrementAndGet();
					try {
						if (index < 20) {
							release.await();
						}
					} catch (InterruptedException e) {
					}
				}
			});
			TaskQueue.getInstance().submit(tasks.get(i));
		}
		TestSupport.until(() -> started.get() == 20);
		TestSupport.sleep(100);
		assertEquals(20, started.get());
		// Slots are freed by taskFinished, not by run returning: task 0 is still blocked on the
		// latch when this call lets task 20 start.
		TaskQueue.getInstance().taskFinished(tasks.get(0));
		TestSupport.until(() -> started.get() == 21);
		assertEquals(20, (int) order.get(20));
		release.countDown();
		for (int i = 1; i < 22; i++) {
			TaskQueue.getInstance().taskFinished(tasks.get(i));
		}
		TestSupport.until(() -> started.get() == 22);
		assertEquals(21, (int) order.get(21));
	}

	/**
	 * Records the callbacks in order as text, so tests compare the whole sequence.
	 */
	static class Recorder extends ResponseCallback {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onLoaded(String data) {
			calls.add("loaded " + data);
		}

		@Override
		public void onComplete(String data) {
			calls.add("complete " + data);
		}

		@Override
		public void onError(String errMsg) {
			calls.add("error");
		}
	}

	@Test
	public void webRequestServesTheCacheFirstThenRefreshesIt() {
		Context context = RuntimeEnvironment.getApplication();
		Recorder recorder = new Recorder();
		new WebRequest(context, "cache.txt", base + "/x?a=1", recorder).start();
		TestSupport.until(() -> recorder.calls.size() == 2);
		// With no cache yet, onLoaded gets an empty string first. onComplete then gets the fresh
		// body, which is also written to cache.txt.
		assertEquals("loaded ", recorder.calls.get(0));
		assertEquals("complete {\"status\":0}GET:", recorder.calls.get(1));
		assertEquals("{\"status\":0}GET:", FileStorage.readFile(context, "cache.txt"));

		FileStorage.writeFile(context, "old", "cache.txt");
		Recorder second = new Recorder();
		new WebRequest(context, "cache.txt", base + "/x?a=1", second).start();
		// A cached body reaches onLoaded before start returns. The refresh that follows rewrites
		// the file but does not call back again.
		assertEquals("[loaded old]", second.calls.toString());
		TestSupport.ticks(2000);
		TestSupport.until(() -> !FileStorage.readFile(context, "cache.txt").equals("old"));
		assertEquals("{\"status\":0}GET:", FileStorage.readFile(context, "cache.txt"));
		assertEquals(1, second.calls.size());
	}

	@Test
	public void webRequestKeepsOnlySuccessfulBodiesAndReportsErrors() {
		Context context = RuntimeEnvironment.getApplication();
		Recorder recorder = new Recorder();
		new WebRequest(context, "other.txt", base + "/other?a=1", recorder).start();
		TestSupport.until(() -> recorder.calls.size() == 2);
		assertEquals("complete {\"status\":1}GET:", recorder.calls.get(1));
		// A status of 1 is still reported as complete but is not cached, so the file reads as
		// empty.
		assertEquals("", FileStorage.readFile(context, "other.txt"));

		Recorder failing = new Recorder();
		// A failed connection still calls onLoaded first, then onError.
		new WebRequest(context, "", "http://127.0.0.1:1/x?a=1", failing).start();
		TestSupport.until(() -> failing.calls.size() == 2);
		assertEquals("[loaded , error]", failing.calls.toString());
	}

	@Test
	public void fileStorageReplacesAndJoinsLines() {
		Context context = RuntimeEnvironment.getApplication();
		// A missing file reads as an empty string. Writing replaces the whole content, and reading
		// drops line breaks, so a then b reads back as ab.
		assertEquals("", FileStorage.readFile(context, "missing.txt"));
		FileStorage.writeFile(context, "first", "f.txt");
		FileStorage.writeFile(context, "a\nb", "f.txt");
		assertEquals("ab", FileStorage.readFile(context, "f.txt"));
	}
}
