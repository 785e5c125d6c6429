/*
 * Creates a Unity player bound to this activity in onCreate and makes it the only content view;
 * subclasses reach it through mUnityPlayer.
 */
package com.mitanix.hxct;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/** Unity的Activity: shows the game's player view */
public class UnityPlayerNativeActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
