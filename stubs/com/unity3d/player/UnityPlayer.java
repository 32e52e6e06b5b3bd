// Stand-in for the Unity engine's player view, which can't be had here: it runs no game. It is a
// FrameLayout, as the activity sets it as its content view and adds the privacy overlay to it, and
// each call the activity forwards is logged under the tag "UnityPlayer", so a run can see it arrive.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        Log.i(TAG, "created");
    }

    public void quit() { Log.i(TAG, "quit"); }
    public void pause() { Log.i(TAG, "pause"); }
    public void resume() { Log.i(TAG, "resume"); }
    public void start() { Log.i(TAG, "start"); }
    public void stop() { Log.i(TAG, "stop"); }
    public void lowMemory() { Log.i(TAG, "lowMemory"); }
    public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }
    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    // The engine takes all input.
    public boolean injectEvent(InputEvent event)
    {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
