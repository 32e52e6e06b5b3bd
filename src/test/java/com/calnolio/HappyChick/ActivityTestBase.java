/*
 * Shared setup for the Robolectric tests of UnityPlayerActivity. clearStatics runs before every
 * test of each subclass, start fixes the device brand and drives the activity through setup with a
 * launcher intent, and idle runs whatever has been posted to the main looper. engineLog reads back
 * the messages logged under the UnityPlayer tag. Tests call launch or start first, then call idle
 * after any call whose result arrives on a posted task.
 */
package com.calnolio.HappyChick;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the activity as Android does and clears the activity's statics, which outlive a test in
 * Robolectric's class loader.
 */
abstract class ActivityTestBase
{
    @Before public void clearStatics()
    {
        UnityPlayerActivity.mWebView = null;
        UnityPlayerActivity.privacyView = null;
        UnityPlayerActivity.mBannerView = null;
        UnityPlayerActivity.mInterstitialAd = null;
        UnityPlayerActivity.mInterstitialVideoAd = null;
    }

    static ActivityController<UnityPlayerActivity> start(String brand)
    {
        // Set before setup so the activity already sees the brand while it is being created.
        ShadowBuild.setBrand(brand);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
    }

    static UnityPlayerActivity launch(String brand)
    {
        return start(brand).get();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Unity player stand-in logged it received. */
    static List<String> engineLog()
    {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) calls.add(item.msg);
        return calls;
    }
}
