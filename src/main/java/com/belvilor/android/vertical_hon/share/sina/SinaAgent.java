/*
 * Posts text, optionally with an image, to Sina Weibo through the Weibo SDK, and gets an OAuth
 * token first when the stored one has expired. The token and its absolute expiry time in
 * milliseconds are kept in preferences, and isTokenValid compares that expiry with the current
 * time. When the token is invalid, a new SsoHandler starts authorization with an AuthListener that
 * holds the pending post; on success the listener saves the token and sends the post.
 * shareSsoHandler hands activity results to that handler so it can finish the flow. Posts with an
 * image go to the upload endpoint and text-only posts to the update endpoint, and SendListener
 * reports success.
 */
package com.belvilor.android.vertical_hon.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.R;
import com.belvilor.android.vertical_hon.WaquApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SinaAgent {
    // 新浪微博授权所需的权限
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "invitation_write,follow_app_official_microblog";
    /**
     * 记录当前用户的token
     */
    private static final String SAVE_TOKEN = "sinawb_access_token";
    /**
     * 记录token失效时间
     */
    private static final String SAVE_EXPIRE = "sinawb_expires_in";
    private final static String SHARE_LOCAL_IMAGE_URL = "https://api.weibo.com/2/statuses/upload.json";
    private final static String SHARE_TEXT_URL = "https://api.weibo.com/2/statuses/update.json";
    private final static String REDIRECT_URI = "http://www.sharehost.example";
    // 当前应用的SSO
    private static SsoHandler mSsoHandler;

    private static SinaAgent instance;

    private SinaAgent() {
    }

    /**
     * The difference is truncated to whole seconds, so a token with under one second left already
     * counts as expired; with nothing stored, the default 0 minus the current time is negative, so
     * the token is invalid.
     */
    private boolean isTokenValid() {
        long s = (PrefsUtil.getLongPrefs(SAVE_EXPIRE, 0) - System.currentTimeMillis()) / 1000;
        if (s > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lazily created singleton; the class keeps no per-instance fields, so all of its shared state
     * is static or in preferences.
     */
    public static synchronized SinaAgent getInstance() {
        if (null == instance) {
            instance = new SinaAgent();
        }
        return instance;
    }

    /**
     * Does nothing until an authorization has been started.
     */
    public void shareSsoHandler(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * When the token is invalid nothing is sent now; the content and bitmap wait in the
     * AuthListener until authorization succeeds. A null bitmap selects the text-only post.
     */
    public void sendMsgToSinaWeibo(final Activity activity, final String content, final Bitmap bitmap) {
        if (!isTokenValid()) {
            WeiboAuth wa = new WeiboAuth(activity,
                    activity.getString(R.string.sina_wb_appkey), REDIRECT_URI, SCOPE);
            mSsoHandler = new SsoHandler(activity, wa);
            mSsoHandler.authorize(new AuthListener(content, bitmap));
        } else {
            if (bitmap == null) {
                doSend(content);
            } else {
                doSend(content, bitmap);
            }
        }
    }

    /**
     * A null or empty imgUrl gives a text-only post; otherwise the image is downloaded first on a
     * background thread.
     */
    public void sendMsgToSinaWeibo(final Activity activity, final String content, final String imgUrl) {
        if (!isTokenValid()) {
            WeiboAuth wa = new WeiboAuth(activity,
                    activity.getString(R.string.sina_wb_appkey), REDIRECT_URI, SCOPE);
            mSsoHandler = new SsoHandler(activity, wa);
            mSsoHandler.authorize(new AuthListener(content, imgUrl));
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                doSend(content, imgUrl);
            } else {
                doSend(content);
            }
        }
    }

    /**
     * requestAsync returns at once, and the server's reply arrives later in SendListener.
     */
    private void doSend(String content, Bitmap bmp) {
        WeiboParameters wp = new WeiboParameters();
        wp.put("access_token", PrefsUtil.getStringPrefs(SAVE_TOKEN, ""));
        wp.put("status", content);
        wp.put("visible", "0");
        wp.put("pic", bmp);
        AsyncWeiboRunner.requestAsync(SHARE_LOCAL_IMAGE_URL, wp, "POST", new SendListener());
    }

    /**
     * Like the bitmap variant but without the pic and visible parameters, and sent to the text
     * status endpoint.
     */
    private void doSend(String content) {
        WeiboParameters wp = new WeiboParameters();
        wp.put("access_token", PrefsUtil.getStringPrefs(SAVE_TOKEN, ""));
        wp.put("status", content);
        AsyncWeiboRunner.requestAsync(SHARE_TEXT_URL, wp, "POST", new SendListener());
    }

    /**
     * The image is fetched and the post sent on a new thread, so the caller doesn't wait. A failed
     * fetch gives null, so the post falls back to text only.
     */
    private void doSend(final String content, final String imgUrl) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // try-with-resources closes the stream; data that BitmapFactory cannot decode
                    // also yields a null bitmap, which likewise leads to a text-only post.
                    try (InputStream in = (InputStream) new URL(imgUrl).getContent()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        doSend(content, bitmap);
                    } else {
                        doSend(content);
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries the pending post across the authorization round trip; each constructor sets either a
     * bitmap or an image URL and leaves the other null.
     */
    private class AuthListener implements WeiboAuthListener {
        private String mContent;
        private Bitmap mBmp;
        private String mImgUrl;

        public AuthListener(String content, Bitmap bmp) {
            mContent = content;
            mBmp = bmp;
        }

        public AuthListener(String content, String imgUrl) {
            mContent = content;
            mImgUrl = imgUrl;
        }

        /**
         * A bitmap takes precedence over a URL; with neither, or with an empty URL, the text-only
         * post is sent.
         */
        public void send() {
            if (mBmp != null) {
                doSend(mContent, mBmp);
            } else if (!TextUtils.isEmpty(mImgUrl)) {
                doSend(mContent, mImgUrl);
            } else {
                doSend(mContent);
            }
        }

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                PrefsUtil.saveStringPrefs(SAVE_TOKEN, values.getString("access_token"));
                // expires_in is in seconds and is turned into an absolute time in milliseconds,
                // e.g. 86400 gives now plus 86,400,000, which isTokenValid checks later.
                PrefsUtil.saveLongPrefs(SAVE_EXPIRE,
                        System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000);
                send();
            } else {
                // An invalid session saves nothing, so the next share starts authorization again.
                CommonUtil.showToast(WaquApplication.getInstance(), "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT);
            }
        }

        /**
         * A cancelled authorization, like a failed one below, drops the pending post without any
         * message.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    private class SendListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // Success is judged only by the reply starting with a created_at field; any other
            // reply, and any request error, shows nothing.
            if (response.startsWith("{\"created_at\"")) {
                CommonUtil.showToast(WaquApplication.getInstance(), "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT);

            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

    }
}
