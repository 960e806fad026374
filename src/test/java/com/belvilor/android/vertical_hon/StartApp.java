/*
 * The activity class comes from the manifest's launch intent and is loaded by name at run time.
 * After setup, pending AsyncTasks are drained so their results reach the screen before anything is
 * printed.
 */
package com.belvilor.android.vertical_hon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app: the launcher activity of the manifest, against the server replacement, and prints
 * what the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// Must run before anything reads the server address, which is fixed once, when the API
		// class loads.
		Harness.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		Harness.finishAsyncTasks();
		System.out.println("server: " + System.getProperty("waqu.server"));
		System.out.println("activity: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
		System.out.println("application: " + activity.getApplication().getClass().getName());
		// Null when no dialog has been shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(dialog == null ? "dialog: none" : "dialog: " + shadowOf(dialog).getTitle()
				+ " / " + shadowOf(dialog).getMessage());
	}
}
