/*
 * Sizes come from a fixed five-entry table. The same "zerom_disk_count" key with the same 1 GB
 * default bounds the offline folder elsewhere, and leaving the screen pushes settings to the
 * server.
 */
package com.belvilor.android.vertical_hon.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.components.SettingsSync;

/**
 * The offline space: a list of sizes with the current one marked; a pick is saved at once.
 */
public class SettingsActivity extends ListActivity {

	private static final long MB = 1024L * 1024;
	/**
	 * A saved value that is not in this table, such as 4096 bytes, leaves no row checked.
	 */
	private static final long[] SPACES = { 512 * MB, 1024 * MB, 2048 * MB, 4096 * MB, 8192 * MB };

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("离线空间");
		String[] labels = new String[SPACES.length];
		// With nothing saved, the 1 GB default equals SPACES[1], so index 1 is marked.
		long current = PrefsUtil.getLongPrefs("zerom_disk_count", Config.DEFLAUT_ZEROM_SPACE);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		for (int i = 0; i < SPACES.length; i ++) {
			labels[i] = FileHelper.formatFileSize(SPACES[i]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
		// Checks are set only after the adapter exists, so the list has rows to mark.
		for (int i = 0; i < SPACES.length; i ++) {
			getListView().setItemChecked(i, SPACES[i] == current);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PrefsUtil.saveLongPrefs("zerom_disk_count", SPACES[position]);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, whether or not the user picked a size.
		SettingsSync.saveSettingsToRemote();
	}
}
