/*
 * Drives TopicLike's like, unlike and hate calls, then checks the toast text, the liked list, the
 * cached lists and the per-topic liked flag once background work settles. The has helper scans a
 * list by cid, so the checks do not depend on order and treat a null list as empty. Hate is
 * checked only through the recommendation cache, which is refreshed before and after.
 */
package com.belvilor.android.vertical_hon.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopicLikeTest {

	@Before
	public void setUp() throws Exception {
		Harness.start();
	}

	/**
	 * Returns false for a null list, since the loop condition tests topics before it reads any
	 * element.
	 */
	private static boolean has(List<Topic> topics, String cid) {
		for (int i = 0; topics != null && i < topics.size(); i ++) {
			if (topics.get(i).cid.equals(cid)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void likeCachesAndUnlikeRemoves() throws Exception {
		TopicLike.doLike("t101");
		TopicLike.doLike("t102");
		Harness.finishAsyncTasks();
		// Only the latest toast is checked, so this shows that the later of the two likes
		// succeeded.
		assertEquals("喜欢成功", ShadowToast.getTextOfLatestToast());
		List<Topic> liked = TopicLike.getLikeTopics();
		// liked.get(0).liked also requires the returned topics to carry their liked flag, not only
		// to be present.
		assertTrue(has(liked, "t101") && has(liked, "t102") && liked.get(0).liked);
		// topicIsLiked is polled and not asserted directly, because it may be updated after
		// getLikeTopics already shows both topics.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TopicLike.topicIsLiked("t101") && TopicLike.topicIsLiked("t102");
			}
		});
		assertTrue(has(TopicLike.getCachedLikeTopics(), "t102"));

		TopicLike.doUnlike("t101");
		Harness.finishAsyncTasks();
		assertEquals("取消喜欢成功", ShadowToast.getTextOfLatestToast());
		assertFalse(has(TopicLike.getLikeTopics(), "t101"));
		assertFalse(TopicLike.topicIsLiked("t101"));
	}

	@Test
	public void hatedTopicLeavesRecommendations() throws Exception {
		// Fills the recommendation cache first, so the later absence of t103 reflects the hate and
		// not an empty cache.
		TopicLike.refreshTopicRecomCache();
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The flag is saved right after the cache.
				return has(TopicLike.getCachedRecomTopics(), "t103")
						&& PrefsUtil.getBooleanPrefs("flag_has_more_topic", false);
			}
		});

		TopicLike.doHate("t103");
		Harness.finishAsyncTasks();
		assertEquals("不喜欢成功", ShadowToast.getTextOfLatestToast());
		// A second refresh is needed, because the cache filled before the hate still holds t103.
		TopicLike.refreshTopicRecomCache();
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !has(TopicLike.getCachedRecomTopics(), "t103");
			}
		});
	}

	@Test
	public void likeOfUnknownTopicShowsNoToast() throws Exception {
		TopicLike.doLike("t999");
		Harness.finishAsyncTasks();
		// Zero toasts in total means the failed like shows neither a success message nor an error
		// message.
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
