// Stand-in for Umeng's game analytics SDK (its server can't be had here): each call is recorded
// as one log line, tag "UMGameAgent", naming the call and its arguments.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }
}
