package com.belvilor.android.vertical_hon.content;

import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * A topic list as the server's JSON carries it: {"datas":[...]}.
 */
public class TopicContent {

	public List<Topic> datas;
}
