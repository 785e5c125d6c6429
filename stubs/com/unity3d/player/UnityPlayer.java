// Stand-in for the Unity engine's player: a plain view for the activity to show, and the message
// channel to the game, which logs every message under the tag "Unity" so a run can read it.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only logs; Unity calls the named GameObject's method.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + " " + message);
    }
}
