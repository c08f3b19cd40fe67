/*
 * Hosts the game: on creation it hands itself to MMYSdkManager, and the SDK later reports its
 * event codes through onMMYSdkEvent, which only writes each code to the log under TAG.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The game's activity. The game engine that runs in it is not rebuilt here: the events the SDK
 * sends the game are only logged.
 */
public class AppActivity extends Activity {
    public static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the SDK receives an activity that has already gone through
        // its base creation.
        MMYSdkManager.initialize(this);
    }

    /**
     * Hands an SDK event (a MsgTypeEnum code) to the game.
     */
    public void onMMYSdkEvent(int code) {
        Log.i(TAG, "game event " + code);
    }
}
