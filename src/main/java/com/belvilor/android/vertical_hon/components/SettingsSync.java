/*
 * Syncs two user settings, offline expiry and preview mute, with the SETTINGS_CONFIG endpoint.
 * saveSettingsToRemote serialises them into a single string and posts it on a background task.
 * fetchSettingsFromRemote downloads the stored text and, in onPostExecute on the main thread,
 * parses it back into the same preference keys. Both directions share the EXPIRE and MUTE key
 * names and the "|" and ":" separators, so the two formats must stay in step.
 */
package com.belvilor.android.vertical_hon.components;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.config.ParamBuilder;
import com.belvilor.android.vertical_hon.config.WaquAPI;

import java.util.HashMap;
import java.util.Map;

public class SettingsSync {

	private static final String EXPIRE = "expire";
	private static final String MUTE = "mute";
	
	public static void saveSettingsToRemote() {
		
		// E.g. an expiry of 7 with mute on produces "expire:7|mute:true".
		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append(EXPIRE).append(":").append(PrefsUtil.getLongPrefs("flag_offline_expire", 0L));
		contentBuilder.append("|");
		contentBuilder.append(MUTE).append(":").append(PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true));
		
		new SaveTask(contentBuilder.toString()).execute();
	}
	
	public static void fetchSettingsFromRemote() {
		new FetchTask().execute();
	}
	
	private static class FetchTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			ParamBuilder pb = new ParamBuilder();
			return ServiceManager.getNetworkService().getSync(WaquAPI.parseGetUrl(pb.getParamList(), WaquAPI.SETTINGS_CONFIG));
		}
		
		@Override
		protected void onPostExecute(String str) {
			if (!TextUtils.isEmpty(str)) {
				// The response is URL-decoded, and the text after the first eight characters is
				// split, e.g. content=expire%3A7%7Cmute%3Atrue becomes content=expire:7|mute:true.
				if (str.indexOf("content=") >= 0) {
					String content = Uri.decode(str);
					String[] seg = content.substring("content=".length()).split("\\|");
					// A reply with fewer than two segments is ignored entirely, and segments with
					// unknown keys are skipped.
					if (seg != null && seg.length >= 2) {
						for (String _seg : seg) {
							String[] spec = _seg.split(":");
							if (spec != null && spec.length >= 2) {
								if (spec[0].equals(EXPIRE)) {
									PrefsUtil.saveLongPrefs("flag_offline_expire", Long.valueOf(spec[1]));
								} else if (spec[0].equals(MUTE)) {
									// Boolean.valueOf yields true only for "true" in any letter
									// case; any other text saves false.
									PrefsUtil.saveBooleanPrefs("flag_pre_view_mute", Boolean.valueOf(spec[1]));
								}
							}
						}
					}
				}
			}
		}
	}
	
	private static class SaveTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds the string built on the calling thread, which the background thread then posts
		 * unchanged.
		 */
		String content;

		public SaveTask(String content) {
			this.content = content;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Saving identifies the device by MAC address as sid, while fetching relies on
			// ParamBuilder's parameter list.
			String url = WaquAPI.SETTINGS_CONFIG + "?sid=" + DeviceUtil.getMacAddress();
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", content);
			HttpRequester requester = new HttpRequester();
			requester.setParams(map);
			ServiceManager.getNetworkService().post(url, requester);
			return null;
		}
	}
	
}
