/*
 * A field-by-field copy of a Video, sharing its topics list, kept as an offline record.
 */
package com.belvilor.android.framework.store.model;

public class OfflineVideo extends Video {

	private static final long serialVersionUID = 1L;

	public OfflineVideo(Video v) {
		wid = v.wid;
		title = v.title;
		duration = v.duration;
		ctag = v.ctag;
		predl = v.predl;
		url = v.url;
		topics = v.topics;
	}
}
