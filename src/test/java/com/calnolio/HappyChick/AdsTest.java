/*
 * Drives the activity's ad calls and checks what ends up on screen. The banner, interstitial and
 * native classes on the test classpath answer on tasks posted to the main looper, so each call is
 * followed by idle before its result is checked. find locates views by their text, and
 * assertInterstitial runs the same show-and-close sequence for both interstitial placements.
 */
package com.calnolio.HappyChick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Supplier;

/** Banner, interstitial, video interstitial and native ads, with the ad SDK stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ActivityTestBase
{
    /** The view under root that shows text. */
    static View find(View root, String text)
    {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null when none matches; a Button counts, because it is a TextView.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test public void bannerShowsAtTheTopCentreAndIsRemovedClosedAndAddedAgain()
    {
        UnityPlayerActivity activity = launch("vivo");
        activity.AddBannerAds();
        // The banner fills only once the task posted by loadAd has run.
        idle();
        ATBannerView banner = UnityPlayerActivity.mBannerView;
        assertSame(UnityPlayerActivity.MFrameLayout, banner.getParent());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // Width is 80 percent of the screen height, truncated: a height of 1000 pixels gives 800.
        assertEquals((int) (dm.heightPixels * 0.8), params.width);
        // Height is 60 dp rounded to the nearest pixel: at density 1.5 it is (int) 90.5, which is
        // 90.
        assertEquals((int) (60 * dm.density + 0.5f), params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
        assertNotNull(find(banner, UnityPlayerActivity.bannerId));
        assertTrue(activity.isShowBanner);
        // Adding while a banner is already shown keeps the same view rather than making a second
        // one.
        activity.AddBannerAds();
        idle();
        assertSame(banner, UnityPlayerActivity.mBannerView);

        activity.RemoveBannerAds();
        idle();
        assertNull(banner.getParent());
        // No children left means the removed banner was also emptied, not only detached.
        assertEquals(0, banner.getChildCount());
        assertNull(UnityPlayerActivity.mBannerView);

        activity.AddBannerAds();
        idle();
        banner = UnityPlayerActivity.mBannerView;
        // Pressing the banner's own close button takes the close path, which must detach the
        // banner and clear both the static and the showing flag.
        find(banner, "关闭").performClick();
        assertNull(banner.getParent());
        assertNull(UnityPlayerActivity.mBannerView);
        assertFalse(activity.isShowBanner);
        activity.AddBannerAds();
        idle();
        assertSame(UnityPlayerActivity.MFrameLayout, UnityPlayerActivity.mBannerView.getParent());
    }

    @Test public void bannerCanBeAddedAgainAfterAFailure()
    {
        UnityPlayerActivity activity = launch("vivo");
        String id = UnityPlayerActivity.bannerId;
        // An empty placement id makes the load fail. The static is restored in finally because it
        // would otherwise outlive this test.
        UnityPlayerActivity.bannerId = "";
        try
        {
            activity.AddBannerAds();
            idle();
        }
        finally
        {
            UnityPlayerActivity.bannerId = id;
        }
        ATBannerView failed = UnityPlayerActivity.mBannerView;
        assertFalse(activity.isShowBanner);
        activity.AddBannerAds();
        idle();
        // A banner left over from a failed load is detached when the next one is added.
        assertNull(failed.getParent());
        assertTrue(activity.isShowBanner);
        assertNotNull(find(UnityPlayerActivity.mBannerView, id));
    }

    /**
     * After first, the ad is ready and nothing is on screen; show shows it; while it is on screen
     * neither show nor the other placement's show opens another; closing reloads it.
     */
    static void assertInterstitial(Runnable first, Runnable show, Runnable otherShow, Supplier<ATInterstitial> ad, String id)
    {
        first.run();
        idle();
        // The ad is read through the supplier, so the check uses whatever object the static holds
        // at that moment.
        assertTrue(ad.get().isAdReady());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        show.run();
        idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals(id, shadowOf(shown).getMessage().toString());
        // Two rounds of both show calls while the dialog is open. The latest dialog staying the
        // same proves that no second ad opened.
        for (int i = 0; i < 2; i++)
        {
            show.run();
            otherShow.run();
            idle();
        }
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // The positive button is how this ad's dialog closes. After it the ad must be ready again,
        // and the next show must open a new dialog.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown.isShowing());
        assertTrue(ad.get().isAdReady());
        show.run();
        idle();
        assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test public void interstitialPreloadsShowsOnlyWhenReadyAndReloadsOnClose()
    {
        UnityPlayerActivity activity = launch("vivo");
        // The other placement's show is passed as otherShow, so each test also checks that the two
        // interstitials never stack.
        assertInterstitial(activity::InitIntAds, activity::ShowIntAds, activity::ShowIntVideo,
                () -> UnityPlayerActivity.mInterstitialAd, UnityPlayerActivity.interstitialId);
    }

    @Test public void videoInterstitialLoadsOnFirstShowShowsWhenReadyAndReloadsOnClose()
    {
        UnityPlayerActivity activity = launch("vivo");
        // Here the first call is itself a show, and it must only load the ad and put nothing on
        // screen.
        assertInterstitial(activity::ShowIntVideo, activity::ShowIntVideo, activity::ShowIntAds,
                () -> UnityPlayerActivity.mInterstitialVideoAd, UnityPlayerActivity.interstitialVideoId);
    }

    @Test public void nativeAdIsRenderedShownHiddenAndClosed()
    {
        UnityPlayerActivity activity = launch("vivo");
        activity.AddBannerAds();
        activity.InitNativeAd(1);
        activity.ShowNativeAd(1);
        ATNativeAdView view = activity.anyThinkNativeAdView;
        // Before idle the container is still hidden, even though ShowNativeAd was called.
        assertEquals(View.GONE, view.getVisibility());
        idle();
        activity.InitNativeAd(1);
        idle();
        assertSame(UnityPlayerActivity.MFrameLayout, view.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        int side = activity.dip2px(340), padding = activity.dip2px(30);
        assertEquals(side, params.width);
        assertEquals(side, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(View.GONE, view.getVisibility());

        activity.ShowNativeAd(1);
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        View rendered = view.getChildAt(0);
        // Both sizes come from the activity's dp conversion. At density 1 the panel is 340 pixels
        // square and the rendered ad is 340 - 2 * 30 = 280 pixels.
        assertEquals(side - 2 * padding, rendered.getLayoutParams().width);
        assertEquals(side - 2 * padding, rendered.getLayoutParams().height);
        assertNotNull(find(rendered, "YOUR_NATIVE_PLACEMENT_ID"));
        // Showing the native ad also takes down the banner added at the start.
        assertNull(UnityPlayerActivity.mBannerView);
        // Every view the renderer reported must sit directly in the rendered panel and carry a
        // click listener.
        for (View clickView : activity.anyThinkRender.getClickView())
        {
            assertSame(rendered, clickView.getParent());
            assertTrue(clickView.hasOnClickListeners());
        }
        NativeAd first = activity.mNativeAd;

        activity.HideNativeAd(1);
        idle();
        assertEquals(View.GONE, view.getVisibility());
        activity.ShowNativeAd(1);
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Showing again after hiding renders a newly loaded ad rather than the first one.
        assertNotSame(first, activity.mNativeAd);

        // Closing hides the container and clears the showing flag, but leaves the container
        // attached for the next show.
        find(view, "关闭").performClick();
        assertFalse(activity.isNativeShow);
        assertSame(UnityPlayerActivity.MFrameLayout, view.getParent());
        assertEquals(View.GONE, view.getVisibility());
    }
}
