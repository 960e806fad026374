package com.belvilor.android.framework.store.model;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	public String wid;
	public String title;
	/**
	 * Seconds.
	 */
	public int duration;
	public String ctag;
	/**
	 * Set for a long video, whose download may keep only its first five minutes.
	 */
	public boolean predl;
	/**
	 * The video file that a download fetches.
	 */
	public String url;
	public List<Topic> topics;

	public List<Topic> getTopics() {
		return topics;
	}
}
