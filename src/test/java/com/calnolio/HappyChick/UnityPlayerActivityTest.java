/*
 * Checks the activity's own wiring to the Unity player: the full-screen window, the channel chosen
 * from the device brand, and that lifecycle, memory and input calls are passed on. Forwarding is
 * checked through engineLog, which reads the lines the player class on the test classpath logs for
 * each call it receives.
 */
package com.calnolio.HappyChick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Launch, channel, lifecycle and input. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest extends ActivityTestBase
{
    @Test public void launchShowsTheUnityPlayerFullScreenWithNoTitle()
    {
        UnityPlayerActivity activity = launch("vivo");
        Window window = activity.getWindow();

        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(activity.getActionBar());
        // The frame layout kept in the static is the window's content view, and the player is its
        // first child and holds focus.
        assertSame(window.findViewById(android.R.id.content), UnityPlayerActivity.MFrameLayout);
        View content = UnityPlayerActivity.MFrameLayout.getChildAt(0);
        assertTrue(content instanceof UnityPlayer);
        assertSame(activity.mUnityPlayer, content);
        assertTrue(content.hasFocus());
        // Only the two full-screen bits are compared; any other visibility bits are ignored.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(flags, window.getDecorView().getSystemUiVisibility() & flags);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                window.getAttributes().layoutInDisplayCutoutMode);
    }

    @Test public void channelIsTheLowerCasedBrandAndPackChannelItsMapping()
    {
        UnityPlayerActivity activity = launch("HONOR");
        assertEquals("honor", activity.GetChannel());
        // The channel is the brand in lower case; the pack channel is the store group that brand
        // maps to.
        assertEquals("huawei", activity.GetPackChannel());
    }

    @Test public void brandMapsToTheFirstMatchingChannel()
    {
        // The two made-up brands that each contain two keys show the order of the checks, and a
        // brand matching no key shows the default.
        String[][] cases = {
            {"vivo", "vivo"}, {"HUAWEI", "huawei"}, {"honor", "huawei"}, {"Xiaomi", "mi"}, {"Redmi", "mi"},
            {"OPPO", "oppo"}, {"samsung", "oppo"}, {"mivivo", "vivo"}, {"huaweimi", "huawei"},
        };
        // The brand is the failure message, so a failing case names itself.
        for (String[] c : cases) assertEquals(c[0], c[1], launch(c[0]).packChannel);
    }

    @Test public void lifecycleAndSystemCallsReachTheUnityPlayer()
    {
        ActivityController<UnityPlayerActivity> controller = start("vivo");
        UnityPlayerActivity activity = controller.get();
        activity.onLowMemory();
        Configuration changed = new Configuration(activity.getResources().getConfiguration());
        // The orientation is flipped so the new configuration really differs from the current one.
        changed.orientation = changed.orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(changed);
        controller.windowFocusChanged(true);
        Intent newIntent = new Intent("again");
        controller.newIntent(newIntent);
        controller.pause().stop().destroy();

        assertSame(newIntent, activity.getIntent());
        String log = String.join("\n", engineLog());
        // Only the relative order is checked; other lines may fall between these.
        String[] expected = {"start", "resume", "lowMemory", "configurationChanged", "windowFocusChanged true",
            "pause", "stop", "quit"};
        int at = -1;
        for (String call : expected)
        {
            // Each name is searched for only after the previous match, so a name that appears only
            // earlier, or not at all, gives -1 and fails.
            int found = log.indexOf(call, at + 1);
            assertTrue(call + " in order in " + log, found > at);
            at = found;
        }
    }

    @Test public void onlyCriticalTrimMemoryReachesTheUnityPlayer()
    {
        UnityPlayerActivity activity = launch("vivo");
        // The running levels below critical and the background levels all stay away from the
        // player.
        for (int level : new int[] {ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE})
        {
            activity.onTrimMemory(level);
        }
        assertFalse(engineLog().contains("lowMemory"));
        // Only the running-critical level is forwarded, and it arrives as lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(engineLog().contains("lowMemory"));
    }

    @Test public void inputIsInjectedIntoTheUnityPlayer()
    {
        UnityPlayerActivity activity = launch("vivo");
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        // This constructor builds a multiple event carrying the characters ab.
        KeyEvent multiple = new KeyEvent(now, "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
        // A mouse source makes the hover a generic motion event.
        hover.setSource(InputDevice.SOURCE_MOUSE);

        assertTrue(activity.dispatchKeyEvent(down));
        assertTrue(activity.dispatchKeyEvent(up));
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.dispatchGenericMotionEvent(hover));

        for (Object event : Arrays.asList(down, up, multiple, touch, hover))
        {
            // Each event must appear as injectEvent followed by its own toString, which shows the
            // very same event object reached the player.
            assertTrue(event + " in " + engineLog(), engineLog().contains("injectEvent " + event));
        }
    }
}
