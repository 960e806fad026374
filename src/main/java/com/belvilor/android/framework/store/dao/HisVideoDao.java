package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.Video;

import java.util.List;

public class HisVideoDao extends BaseDao {

	private static final HisVideoDao instance = new HisVideoDao();

	private HisVideoDao() {
		super("his_video");
	}

	public static HisVideoDao getInstance() {
		return instance;
	}

	/**
	 * The videos watched on this device, saved under their wid.
	 */
	public List<Video> getLocalWatchVideos() {
		return getAll(Video.class);
	}
}
