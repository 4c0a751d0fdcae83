// Stand-in for the ad SDK's analytics service, which can't be had here: it logs what it is given.
package com.sysafen.sdk;

import android.util.Log;

import com.sysafen.adsorb.tracking.ImpressionTracker;

public class AdsorbEvent {
    private static final String TAG = "AdsorbEvent";

    public static ImpressionTracker logImpression(String adType, String network) {
        ImpressionTracker tracker = new ImpressionTracker(adType, network);
        Log.i(TAG, "impression " + tracker);
        return tracker;
    }

    public static void logEvent(ImpressionTracker tracker, String event) {
        Log.i(TAG, tracker + " " + event);
    }

    public static void logEvent(ImpressionTracker tracker, String event, String detail) {
        Log.i(TAG, tracker + " " + event + " " + detail);
    }
}
