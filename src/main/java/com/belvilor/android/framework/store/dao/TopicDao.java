/*
 * Stores each video's topics under kind "video_topic" with the key wid/cid, such as "w1/t101", so
 * one topic under two videos makes two records.
 */
package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

public class TopicDao extends BaseDao {

	private static final TopicDao instance = new TopicDao();

	private TopicDao() {
		super("video_topic");
	}

	public static TopicDao getInstance() {
		return instance;
	}

	/**
	 * Keeps the topics of the video wid; null saves nothing.
	 */
	public void saveTopics(String wid, List<Topic> topics) {
		for (int i = 0; topics != null && i < topics.size(); i ++) {
			save(wid + "/" + topics.get(i).cid, topics.get(i));
		}
	}
}
