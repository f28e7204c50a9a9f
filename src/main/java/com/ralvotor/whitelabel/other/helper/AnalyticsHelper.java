/*
 * Turns analytics calls into info lines under the tag Analytics through LogUtil; getInstance hands
 * out one lazily made instance and ignores its context.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;

import com.ralvotor.whitelabel.other.logging.LogUtil;

/**
 * The app's analytics. No analytics service is part of this app: each event is logged.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    private static AnalyticsHelper instance;

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void trackScreen(String screen, Activity activity) {
        // The activity must not be null, since its class name is read.
        LogUtil.info(TAG, "screen=" + screen + " activity=" + activity.getClass().getSimpleName());
    }

    public void trackVideoSource(String source, String videoId, int success, String screen) {
        // success is written as the int given, and tests match these lines word for word.
        LogUtil.info(TAG, "video_source source=" + source + " video_id=" + videoId
                + " success=" + success + " screen=" + screen);
    }
}
