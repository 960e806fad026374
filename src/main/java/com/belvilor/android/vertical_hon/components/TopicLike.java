/*
 * Likes, unlikes and dislikes topics on the server and keeps two local caches. Each action posts
 * sid, cid and an action code to TOPIC_LIKE in a background AsyncTask, and counts any non-empty
 * response containing "true" as success. Successful likes and unlikes then re-download the liked
 * list into MyTopicDao through refreshTopicLikeCache. Recommended topics are cached as raw JSON in
 * preferences. The getCached methods read only those local stores, while getLikeTopics makes a
 * blocking network call.
 */
package com.belvilor.android.vertical_hon.components;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.store.dao.MyTopicDao;
import com.belvilor.android.framework.store.model.MyTopic;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_hon.WaquApplication;
import com.belvilor.android.vertical_hon.config.ParamBuilder;
import com.belvilor.android.vertical_hon.config.WaquAPI;
import com.belvilor.android.vertical_hon.content.TopicContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicLike {

	/**
	 * These codes are sent as the string value of the "action" parameter.
	 */
	public static final int ACTION_LIKE = 1;
	public static final int ACTION_UNLIKE = 0;
	public static final int ACTION_HATE = -1;
	
	/**
	 * Preferences key that holds the raw recommendation JSON written by refreshTopicRecomCache.
	 */
	public static final String TOPIC_RECOM_CACHE_KEY = "TOPIC_RECOM_CACHE_KEY";
	
	private static String doAction(int action, String cid) {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", DeviceUtil.getMacAddress());
		map.put("cid", cid);
		map.put("action", String.valueOf(action));
		
		// Only a dislike sends "start", taken from flag_recom_last_post or as an empty string when
		// that is unset.
		if (action == ACTION_HATE) {
			map.put("start", PrefsUtil.getStringPrefs("flag_recom_last_post", ""));
		}
		
		HttpRequester requester = new HttpRequester();
		requester.setParams(map);
		return ServiceManager.getNetworkService().post(WaquAPI.TOPIC_LIKE, requester);
	}
	
	private static String getOriginalLikeTopics() {
		ParamBuilder pb = new ParamBuilder();
		String url = WaquAPI.parseGetUrl(pb.getParamList(), WaquAPI.TOPIC_LIKE);
		return ServiceManager.getNetworkService().getSync(url);
	}
	
	private static String getOriginalRecomTopics() {
		ParamBuilder pb = new ParamBuilder();
		pb.append("size", 20);
		String url = WaquAPI.parseGetUrl(pb.getParamList(), WaquAPI.TOPIC_RECOM);
		return ServiceManager.getNetworkService().getSync(url);
	}
	
	private static boolean doLikeSync(String cid) {
		String result = doAction(ACTION_LIKE, cid);
		// A substring match decides success, so "true" anywhere in the body counts, and a null or
		// empty reply counts as failure.
		if (!TextUtils.isEmpty(result) && result.contains("true")) {
			return true;
		}
		return false;
	}
	
	public static void doLike(final String cid, final boolean showTip) {
		
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				return doLikeSync(cid);
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					if (showTip)
						CommonUtil.showToast(WaquApplication.getInstance(), "喜欢成功", Toast.LENGTH_SHORT);
					// The refresh runs on its own thread, so MyTopicDao may not be updated yet
					// when this callback returns.
					refreshTopicLikeCache();
					Analytics.getInstance().event("ltc", "tid:" + cid);
				}
			}
		}.execute();
	}
	
	public static void doLike(final String cid) {
		doLike(cid, true);
	}
	
	/**
	 * Likes each topic in turn on one background task. doInBackground always returns true, so
	 * failed likes are ignored and the cache is refreshed once at the end.
	 */
	public static void doLikeList(final List<Topic> list) {
		
		if (CommonUtil.isEmpty(list)) {
			return;
		}
		
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				for (int i = 0; i < list.size(); i ++) {
					doLikeSync(list.get(i).cid);
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					refreshTopicLikeCache();
				}
			}
		}.execute();
	}
	
	public static void doUnlike(final String cid, final boolean showTip) {

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				return doUnLikeSync(cid);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					if (showTip)
						CommonUtil.showToast(WaquApplication.getInstance(), "取消喜欢成功", Toast.LENGTH_SHORT);
					// The local row is deleted before refreshing, because the refresh only saves
					// or updates topics the server still returns and would never remove this one.
					MyTopicDao.getInstance().delete(cid);
					refreshTopicLikeCache();
					Analytics.getInstance().event("ultc", "tid:" + cid);
				}
			}
		}.execute();
	}
	
	public static void doUnlike(final String cid) {
		doUnlike(cid, true);
	}
	
 
	private static boolean doUnLikeSync(String cid) {
		String result = doAction(ACTION_UNLIKE, cid);
		if (!TextUtils.isEmpty(result) && result.contains("true")) {
			return true;
		}
		return false;
	}
	
	private static boolean doHateSync(String cid) {
		String result = doAction(ACTION_HATE, cid);
		if (!TextUtils.isEmpty(result) && result.contains("true")) {
			return true;
		}
		return false;
	}
	
	public static void doHate(final String cid, final boolean showTip) {
		// Unlike liking and unliking, a dislike refreshes no cache and logs no analytics event.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				return doHateSync(cid);
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					if (showTip) {
						CommonUtil.showToast(WaquApplication.getInstance(), "不喜欢成功", Toast.LENGTH_SHORT);
					}
				}
			}
		}.execute();
	}
	
	public static void doHate(final String cid) {
		doHate(cid, true);
	}
	
	/**
	 * Runs the blocking fetch on a new thread; an empty or unparsable reply writes nothing and
	 * leaves the existing rows in place.
	 */
	public static void refreshTopicLikeCache() {
		new Thread(new Runnable() {
			public void run() {
				List<Topic> list = getLikeTopics();
				if (!CommonUtil.isEmpty(list)) {
					for (int i = 0; i < list.size(); i ++) {
						MyTopic mp = new MyTopic(list.get(i));
						MyTopicDao.getInstance().saveOrUpdate(mp);
					}
				}
			}
		}).start();
	}
	
	public static void refreshTopicRecomCache() {
		new Thread(new Runnable() {
			public void run() {
				String result = getOriginalRecomTopics();
				if (!StringUtil.isNull(result)) {
					PrefsUtil.saveStringPrefs(TOPIC_RECOM_CACHE_KEY, result);
					// flag_has_more_topic becomes false only when the JSON contains an empty datas
					// array written exactly as "datas":[].
					PrefsUtil.saveBooleanPrefs("flag_has_more_topic", !result.contains("\"datas\":[]"));
				}
			}
		}).start();
	}
	
	/**
	 * Blocks on the network and returns null when the reply is empty or has no topics.
	 */
	public static List<Topic> getLikeTopics() {
		return getTopics(getOriginalLikeTopics(), true);
	}
	
	public static List<Topic> getCachedLikeTopics() {
		List<MyTopic> list = MyTopicDao.getInstance().getAll(MyTopic.class);
		List<Topic> result = new ArrayList<Topic>();
		for (int i = 0; list != null && i < list.size(); i ++) {
			result.add(MyTopic2Topic(list.get(i)));
		}
		return result;
	}
	
	/**
	 * Never returns null; the result is an empty list when nothing usable is cached.
	 */
	public static List<Topic> getCachedRecomTopics() {
		List<Topic> topics = getTopics(PrefsUtil.getStringPrefs(TOPIC_RECOM_CACHE_KEY, ""), false);
		if (topics == null) {
			topics = new ArrayList<Topic>();
		}
		return topics;
	}
	
	/**
	 * Checks only the local MyTopicDao rows, so the answer reflects the last refresh rather than
	 * the server.
	 */
	public static boolean topicIsLiked(String cid) {
		List<Topic> list = getCachedLikeTopics();
		for (int i = 0; list != null && i < list.size(); i ++) {
			if (list.get(i).cid.equals(cid)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Parses TopicContent JSON and sets every topic's liked flag, true for the liked list and
	 * false for recommendations; it returns null instead of an empty list when datas is empty.
	 */
	private static List<Topic> getTopics(String topicStr, boolean liked) {
		TopicContent content = JsonUtil.fromJson(topicStr, TopicContent.class);
		if (content != null && !CommonUtil.isEmpty(content.datas)) {
			for (Topic t : content.datas) {
				t.liked = liked;
			}
			return content.datas;
		}
		return null;
	}
	
	/**
	 * Copies six fields only; every other Topic field keeps its default.
	 */
	public static Topic MyTopic2Topic(MyTopic t) {
		Topic topic = new Topic();
		topic.videoCount = t.videoCount;
		topic.name = t.name;
		topic.lastUpdate = t.lastUpdate;
		topic.cid = t.cid;
		topic.likeCount = t.likeCount;
		topic.liked = t.liked;
		return topic;
	}
}
