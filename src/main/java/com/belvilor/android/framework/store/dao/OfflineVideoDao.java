/*
 * Keeps offline videos under kind "offline_video", keyed by wid, so adding the same wid twice
 * keeps only the latest copy.
 */
package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.OfflineVideo;

public class OfflineVideoDao extends BaseDao {

	private static final OfflineVideoDao instance = new OfflineVideoDao();

	private OfflineVideoDao() {
		super("offline_video");
	}

	public static OfflineVideoDao getInstance() {
		return instance;
	}

	public void save(OfflineVideo video) {
		save(video.wid, video);
	}
}
