/*
 * The launch screen. On each create it first checks the offline space, which may show a dialog,
 * then fetches settings from the server.
 */
package com.belvilor.android.vertical_hon.ui;

import android.app.Activity;
import android.os.Bundle;

import com.belvilor.android.vertical_hon.components.OfflineSpaceDialog;
import com.belvilor.android.vertical_hon.components.SettingsSync;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OfflineSpaceDialog.check(this);
		SettingsSync.fetchSettingsFromRemote();
	}
}
