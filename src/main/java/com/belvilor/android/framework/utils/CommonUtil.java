/*
 * Small helpers: a toast shown at once, and an emptiness test that counts null as empty.
 */
package com.belvilor.android.framework.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Collection;

public class CommonUtil {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
