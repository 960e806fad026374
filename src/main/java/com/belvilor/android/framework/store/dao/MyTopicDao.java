/*
 * Stores liked topics under kind "my_topic", keyed by cid, so saving the same cid again replaces
 * it.
 */
package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.MyTopic;

public class MyTopicDao extends BaseDao {

	private static final MyTopicDao instance = new MyTopicDao();

	private MyTopicDao() {
		super("my_topic");
	}

	public static MyTopicDao getInstance() {
		return instance;
	}

	public void saveOrUpdate(MyTopic topic) {
		save(topic.cid, topic);
	}
}
