package com.belvilor.android.vertical_hon;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AppServer;

/**
 * Starts the server replacement once for the JVM and points the app at it ("waqu.server"), before
 * the app's classes read the setting; waits for the app's background work.
 */
public class Harness {

	public static File start() throws Exception {
		if (System.getProperty("waqu.videos") == null) {
			File videos = Files.createTempDirectory("videos").toFile();
			System.setProperty("waqu.server", AppServer.start(videos));
			System.setProperty("waqu.videos", videos.getPath());
		}
		return new File(System.getProperty("waqu.videos"));
	}

	/**
	 * Runs the main looper until the condition holds; fails after about ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i ++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Waits for the AsyncTasks started so far, then delivers their results.
	 */
	public static void finishAsyncTasks() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
