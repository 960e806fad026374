/*
 * Checks that settings changed on the settings screen come back to a device whose preferences were
 * wiped, and that settings content holding a single "expire:9" segment leaves local settings
 * alone. Each test starts from Harness.start() and drives activities through Robolectric. It waits
 * on Harness for background work before it asserts on PrefsUtil values.
 */
package com.belvilor.android.vertical_hon.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.Harness;
import com.belvilor.android.vertical_hon.config.WaquAPI;
import com.belvilor.android.vertical_hon.ui.MainActivity;
import com.belvilor.android.vertical_hon.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

	@Before
	public void setUp() throws Exception {
		Harness.start();
	}

	@Test
	public void leavingSettingsSavesAndStartFetchesOnFreshDevice() throws Exception {
		PrefsUtil.saveLongPrefs("flag_offline_expire", 7);
		PrefsUtil.saveBooleanPrefs("flag_pre_view_mute", false);
		// pause() stands for leaving the screen, and finishAsyncTasks lets the work that pause
		// started finish before the preferences are wiped.
		Robolectric.buildActivity(SettingsActivity.class).setup().pause();
		Harness.finishAsyncTasks();

		// Wiping waqu_prefs makes the device look fresh, so an expire of 7 read afterwards has to
		// come back through MainActivity's start and not from the earlier save.
		RuntimeEnvironment.getApplication().getSharedPreferences("waqu_prefs", 0).edit().clear().commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Polls the expire value instead of asserting at once, because the fetch that restores it
		// runs in the background.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PrefsUtil.getLongPrefs("flag_offline_expire", 0) == 7;
			}
		});
		// The default passed here is true, so reading false shows that the mute flag was restored
		// and was not simply left unset.
		assertFalse(PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true));
	}

	@Test
	public void replyWithOneSegmentChangesNothing() throws Exception {
		HttpRequester requester = new HttpRequester();
		requester.setParams(Collections.singletonMap("content", "expire:9"));
		// Stores the content directly under this device's MAC address as sid, bypassing
		// SettingsActivity, so only MainActivity's start can read it back.
		ServiceManager.getNetworkService().post(WaquAPI.SETTINGS_CONFIG + "?sid=" + DeviceUtil.getMacAddress(), requester);
		PrefsUtil.saveLongPrefs("flag_offline_expire", 3);

		Robolectric.buildActivity(MainActivity.class).setup();
		Harness.finishAsyncTasks();
		// The local 3 must survive and the mute flag must stay unset (default true), so a
		// one-segment reply is ignored as a whole and is not applied in part.
		assertEquals(3, PrefsUtil.getLongPrefs("flag_offline_expire", 0));
		assertTrue(PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true));
	}
}
