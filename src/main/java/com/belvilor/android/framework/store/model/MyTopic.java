package com.belvilor.android.framework.store.model;

/**
 * A topic the user likes, as cached on the device.
 */
public class MyTopic extends Topic {

	private static final long serialVersionUID = 1L;

	public MyTopic(Topic t) {
		cid = t.cid;
		name = t.name;
		videoCount = t.videoCount;
		lastUpdate = t.lastUpdate;
		likeCount = t.likeCount;
		liked = t.liked;
	}
}
