/*
 * Exercises the Sina and Tencent share agents from a live MainActivity. It checks that a share
 * signs in when no valid token is stored, saves the new token and its expiry in preferences, and
 * then posts. Sina results appear as a toast once the main looper is idled. The image-URL case
 * uses a local socket that answers only after three seconds, to show that the send call returns
 * before the image arrives. The Tencent case runs twice, for QQ and then QZone, and detects the
 * follow-up request by an error logged under the waqu tag.
 */
package com.belvilor.android.vertical_hon.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.Harness;
import com.belvilor.android.vertical_hon.share.sina.SinaAgent;
import com.belvilor.android.vertical_hon.share.tencent.TencentAgent;
import com.belvilor.android.vertical_hon.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Harness.start();
		// A fully set-up activity is built for each test and serves as the context for every share
		// call.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void sinaTextShareAuthorisesFirst() {
		long now = System.currentTimeMillis();
		SinaAgent.getInstance().sendMsgToSinaWeibo(activity, "hello", (Bitmap) null);
		// Idling the main looper runs the posted callbacks that end in the result toast; without
		// it no toast would be shown yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(PrefsUtil.getStringPrefs("sinawb_access_token", "").isEmpty());
		// The stored expiry should be the sign-in time plus one day in milliseconds. For example,
		// signing in at t stores t+86400000, and subtracting 86400000 gives t, which must fall
		// between the time before the call and now.
		long expiry = PrefsUtil.getLongPrefs("sinawb_expires_in", 0) - 86400 * 1000L;
		assertTrue(expiry >= now && expiry <= System.currentTimeMillis());
	}

	@Test
	public void sinaBitmapShareWithValidTokenPostsAtOnce() {
		PrefsUtil.saveStringPrefs("sinawb_access_token", "saved");
		// A token valid for another hour means the agent should post without signing in again,
		// which is why the saved token must still read "saved" afterwards.
		PrefsUtil.saveLongPrefs("sinawb_expires_in", System.currentTimeMillis() + 3600 * 1000L);
		SinaAgent.getInstance().sendMsgToSinaWeibo(activity, "hello",
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("saved", PrefsUtil.getStringPrefs("sinawb_access_token", ""));
	}

	@Test
	public void sinaImageUrlShareDoesNotWaitForTheImage() throws Exception {
		PrefsUtil.saveStringPrefs("sinawb_access_token", "saved");
		PrefsUtil.saveLongPrefs("sinawb_expires_in", System.currentTimeMillis() + 3600 * 1000L);
		// Binds an ephemeral loopback port with a backlog of 1. The thread accepts one connection,
		// holds it for three seconds, then answers 404 so the picture fetch fails.
		final ServerSocket slowServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(new Runnable() {
			public void run() {
				try (Socket s = slowServer.accept()) {
					Thread.sleep(3000);
					s.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
				} catch (Exception e) {
				}
			}
		}).start();
		long start = System.currentTimeMillis();
		SinaAgent.getInstance().sendMsgToSinaWeibo(activity, "hello",
				"http://127.0.0.1:" + slowServer.getLocalPort() + "/pic.png");
		// 2000 ms is less than the server's 3000 ms delay, so passing shows that
		// sendMsgToSinaWeibo returned without waiting for the picture.
		assertTrue(System.currentTimeMillis() - start < 2000);
		// The failed fetch falls back to a text post.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		slowServer.close();
	}

	@Test
	public void qqAndQZoneShareLogInFirstThenFollow() throws Exception {
		for (int i = 0; i < 2; i ++) {
			// An expiry of 0 forces a fresh login, and the assert confirms that the stored 0
			// already reads as expired.
			PrefsUtil.saveLongPrefs("tencent_expires_in", 0);
			assertTrue(TencentAgent.getInstance().getExpiresIn() < 0);
			// Clearing the log keeps an error from the first pass from satisfying the second
			// pass's wait.
			ShadowLog.clear();
			if (i == 0) {
				// No image is passed (null); only the target URL is given.
				TencentAgent.getInstance().sendMsgToQQ(activity, "title", "summary", null, "http://v.example/1");
			} else {
				TencentAgent.getInstance().sendMsgToQZone(activity, "title", "summary", null, "http://v.example/1");
			}
			assertFalse(PrefsUtil.getStringPrefs("tencent_openid", "").isEmpty());
			assertFalse(PrefsUtil.getStringPrefs("tencent_access_token", "").isEmpty());
			// 90 days in seconds, minus a minute of slack for the time since login, confirms that
			// the full lifetime from sign-in was stored.
			assertTrue(TencentAgent.getInstance().getExpiresIn() > 90 * 24 * 3600 - 60);
			// The share went on to the follow request, which can't reach its host here.
			Harness.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("waqu")) {
						if (item.type == Log.ERROR) {
							return true;
						}
					}
					return false;
				}
			});
		}
	}
}
