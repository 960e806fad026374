/*
 * Shares a link with a title, a summary and an optional image to QQ or QZone through the Tencent
 * SDK, and logs in first when the stored token has expired. Login uses a BaseUiListener whose
 * doComplete calls the same share method again; by then the token has been saved, so that call
 * shares. After a share completes, addIdol posts once to the Graph add_idol endpoint and stores a
 * preference flag when the call succeeds.
 */
package com.belvilor.android.vertical_hon.share.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TencentAgent {
	private Tencent mTencent;
	private static TencentAgent instance; 

	private static final String scope = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	private TencentAgent() {
		if(mTencent == null) {
			// Created with the application context, and shared by every login and share call
			// through the singleton.
			mTencent = Tencent.createInstance(Application.getInstance().getString(R.string.tencent_hl_appid), Application.getInstance());
		}
	}

	public static synchronized TencentAgent getInstance() {
		if(instance == null) {
			instance = new TencentAgent();
		}
		return instance;
	}

	/**
	 * Remaining lifetime in seconds; it is negative once the token has expired or when nothing is
	 * stored, because the default is 0.
	 */
	public long getExpiresIn() {
		return (PrefsUtil.getLongPrefs("tencent_expires_in", 0) - System.currentTimeMillis()) / 1000;
	}

	private boolean isTokenValid() {
		if(getExpiresIn() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void login(Activity activity, IUiListener listener) {
		mTencent.login(activity, scope, listener);
	}

	public void sendMsgToQQ(final Activity activity, final String title, final String summary, final String imgUrl, final String targetUrl) {
		if(!isTokenValid()) {
			// BaseUiListener.onComplete saves the token before calling doComplete, so the repeated
			// call takes the share branch.
			login(activity, new BaseUiListener() {
				@Override
				public void doComplete(JSONObject values) {
					sendMsgToQQ(activity, title, summary, imgUrl, targetUrl);
				}
			});
		} else {
			Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", summary);
			params.putString("appName", activity.getString(R.string.app_name));
			// imageUrl is added only when it is non-empty; otherwise the QQ share carries no
			// image.
			if(!TextUtils.isEmpty(imgUrl)) {
				params.putString("imageUrl", imgUrl);
			}
			// Overriding onComplete skips the base class's token saving, so a share response
			// stores nothing and only addIdol runs.
			mTencent.shareToQQ(activity, params, new BaseUiListener() {
				@Override
				public void onComplete(Object response) {
					addIdol(activity);
				}
			});
		}
	}

	public void sendMsgToQZone(final Activity activity, final String title, final String summary, final String imgUrl, final String targetUrl) {
		if(!isTokenValid()) {
			login(activity, new BaseUiListener() {
				@Override
				public void doComplete(JSONObject values) {
					sendMsgToQZone(activity, title, summary, imgUrl, targetUrl);
				}
			});
		} else {
			Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", summary);
			params.putInt("req_type", 1);
			// The image URL is added even when it is null or empty, unlike in sendMsgToQQ.
			ArrayList<String> imgUrls = new ArrayList<String>(1);
			imgUrls.add(imgUrl);
			params.putStringArrayList("imageUrl", imgUrls);
			mTencent.shareToQzone(activity, params, new BaseUiListener() {
				@Override
				public void onComplete(Object response) {
					addIdol(activity);
				}
			});
		}
	}

	private void addIdol(Activity activity) {
		// While the flag is false every completed share tries again, and after one success no
		// further requests are made.
		boolean followed = PrefsUtil.getBooleanPrefs("has_follow_t_weibo", false);
		if(!followed) {
			HashMap<String, String> params = new HashMap<String, String>(5);
			params.put("format", "json");
			params.put("name", activity.getString(R.string.tencent_hl_username));
			params.put("oauth_consumer_key", Application.getInstance().getString(R.string.tencent_hl_appid));
			// The openid and token come from the values BaseUiListener saved at login.
			params.put("openid", PrefsUtil.getStringPrefs("tencent_openid", ""));
			params.put("access_token", PrefsUtil.getStringPrefs("tencent_access_token", ""));


			HttpRequester requester = new HttpRequester();
			requester.setParams(params);
			ServiceManager.getNetworkService().post("https://graph.qq.com/relation/add_idol", new RequestListener() {

				@Override
				public void onComplete(int requestId, String resultJson) {
					try {
						JSONObject jo = new JSONObject(resultJson);
						// Only errcode 0 sets the flag; a reply that is not JSON or has no errcode
						// throws and is only logged.
						if(jo.getInt("errcode") == 0) {
							PrefsUtil.saveBooleanPrefs("has_follow_t_weibo", true);
						}
					} catch (Exception e) {
						LogUtil.e(e);
					}
				}
			}, requester);
		}
	}
}
