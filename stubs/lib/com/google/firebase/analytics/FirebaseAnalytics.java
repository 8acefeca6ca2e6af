// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry
// does not serve: the calls BaseActivity.fcmInit makes only record what they are given; nothing
// is sent anywhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * One shared instance per process, as getInstance returns. It keeps the last screen and user id
 * it was given; the activity is held weakly so a finished screen is not kept alive.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final Context mContext;
    private WeakReference<Activity> mCurrentActivity;
    private String mScreenName;
    private String mScreenClassOverride;
    private String mUserId;

    private FirebaseAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            Context appContext = context.getApplicationContext();
            sInstance = new FirebaseAnalytics(appContext != null ? appContext : context);
        }
        return sInstance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        mCurrentActivity = new WeakReference<>(activity);
        mScreenName = screenName;
        mScreenClassOverride = screenClassOverride;
    }

    public void setUserId(String id) {
        mUserId = id;
    }
}
