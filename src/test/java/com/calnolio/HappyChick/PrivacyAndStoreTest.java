/*
 * Checks the activity's calls that open a web overlay, dialogs and store pages. Analytics events
 * are captured by a shadow, and every plain-HTTP request is answered by a local server. Each test
 * launches the activity under a chosen brand, calls one of its methods, then reads back the
 * started intent, the dialog, the recorded events and the request lines. startProxy and stopProxy
 * wrap every test, so neither the proxy settings nor the event list carry over.
 */
package com.calnolio.HappyChick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The privacy overlay, the exit and rate dialogs, the other-game link and cross-promotion. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyAndStoreTest.ShadowMobclickAgent.class)
public class PrivacyAndStoreTest extends ActivityTestBase
{
    /**
     * Prefix of the web page opened for a package; the package name is appended to it.
     */
    static final String PAGE = "http://a.app.qq.com/o/simple.jsp?pkgname=";

    /** Watches the analytics calls, which the real agent keeps none of without its init. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent
    {
        /**
         * Static, like the shadowed method, so it is cleared at the start of each test.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation public static void onEvent(Context context, String eventId, String label)
        {
            // Records the id and the label joined by one space: an id xpush with the label a is
            // stored as xpush a.
            events.add(eventId + " " + label);
        }
    }

    // The JVM's proxy points every plain-HTTP request at this server on this machine.
    HttpServer proxy;
    /**
     * The response code the server sends. Tests change it between calls to choose what the next
     * request sees.
     */
    int status = 200;
    /**
     * Method and target of every request, in arrival order. Through a proxy the target is the full
     * URL.
     */
    final List<String> requests = new ArrayList<>();

    @Before public void startProxy() throws IOException
    {
        ShadowMobclickAgent.events.clear();
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // The Location header gives redirect answers somewhere to point. A body length of -1
            // sends no body.
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1/moved");
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @After public void stopProxy()
    {
        proxy.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static Intent started(UnityPlayerActivity activity)
    {
        // Takes the next intent the activity started, or null when there is none, so each check
        // consumes one intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertView(Intent it, String uri, String store)
    {
        assertNotNull("an activity was started", it);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals(uri, it.getDataString());
        assertEquals(store, it.getPackage());
        // Store intents and web intents alike must carry the new-task flag.
        assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    static void click(AlertDialog dialog, int button)
    {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test public void privacyOverlayOpensOnceClosesAndOpensAgain()
    {
        UnityPlayerActivity activity = launch("vivo");
        activity.GoPrivacy();
        idle();
        WebView webView = UnityPlayerActivity.mWebView;
        // The overlay is added on top of the Unity player view, not on the frame layout.
        assertSame(activity.mUnityPlayer, UnityPlayerActivity.privacyView.getParent());
        assertSame(webView, UnityPlayerActivity.privacyView.findViewById(R.id.obd_webview1));
        assertEquals("https://studio.example/PrivacyPolicy.html", shadowOf(webView).getLastLoadedUrl());
        // The client keeps link clicks inside the overlay: it returns true and loads the new
        // address in the same view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://studio.example/a"));
        assertEquals("https://studio.example/a", shadowOf(webView).getLastLoadedUrl());

        int children = activity.mUnityPlayer.getChildCount();
        activity.GoPrivacy();
        idle();
        // A second GoPrivacy while the overlay is open adds nothing.
        assertEquals(children, activity.mUnityPlayer.getChildCount());

        UnityPlayerActivity.privacyView.findViewById(R.id.obd_close1).performClick();
        idle();
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        // Closing removes the overlay and destroys the web view; a later GoPrivacy builds a new
        // one.
        assertTrue(shadowOf(webView).wasDestroyCalled());

        activity.GoPrivacy();
        idle();
        assertSame(activity.mUnityPlayer, UnityPlayerActivity.privacyView.getParent());
    }

    @Test public void exitDialogConfirmFinishesAndCancelOnlyDismisses()
    {
        UnityPlayerActivity stays = launch("vivo");
        stays.DoExit(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出？", shadowOf(dialog).getMessage().toString());
        // Here the positive button carries the cancel label and only dismisses. The negative
        // button confirms and finishes the activity.
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(stays.isFinishing());

        UnityPlayerActivity leaves = launch("vivo");
        leaves.DoExit(0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("好的", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(leaves.isFinishing());
    }

    @Test public void rateOpensTheGameInTheBrandsStore()
    {
        // Rating picks the store from the brand. In the second case it lands in a different store
        // from the one GoLLK uses for the same brand.
        String[][] cases = {{"vivo", "com.bbk.appstore"}, {"xiaomi", "com.tencent.android.qqdownloader"}};
        for (String[] c : cases)
        {
            UnityPlayerActivity activity = launch(c[0]);
            activity.GoRate(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("求好评", shadowOf(dialog).getTitle().toString());
            assertEquals("去好评", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            click(dialog, AlertDialog.BUTTON_NEGATIVE);
            assertView(started(activity), "market://details?id=com.example.paintd", c[1]);
        }
    }

    @Test public void otherGameOpensItsPageInANewTask()
    {
        UnityPlayerActivity activity = launch("vivo");
        activity.GoPopStar(0);
        assertView(started(activity), PAGE + "com.example.popstar", null);
    }

    @Test public void crossPromotionOpensTheBrandsStoreAndCountsIt()
    {
        // Brand matching ignores case, and several brands share one store. The event id is the
        // mapped channel followed by push.
        String[][] cases = {
            {"OPPO", "com.heytap.market", "oppo"}, {"OnePlus", "com.heytap.market", "oppo"},
            {"realme", "com.heytap.market", "oppo"}, {"reno", "com.heytap.market", "oppo"},
            {"find", "com.heytap.market", "oppo"}, {"vivo", "com.bbk.appstore", "vivo"},
            {"HONOR", "com.huawei.appmarket", "huawei"}, {"huawei", "com.huawei.appmarket", "huawei"},
            {"Xiaomi", "com.xiaomi.market", "mi"},
        };
        for (String[] c : cases)
        {
            ShadowMobclickAgent.events.clear();
            UnityPlayerActivity activity = launch(c[0]);
            activity.GoLLK("com.example.a", "a");
            assertView(started(activity), "market://details?id=com.example.a", c[1]);
            assertEquals(List.of(c[2] + "push a"), ShadowMobclickAgent.events);
        }
        // None of these brands makes any HTTP request; only a brand without a store mapping checks
        // the page.
        assertEquals(List.of(), requests);
    }

    @Test public void crossPromotionElsewhereOpensTheWebPageOnlyWhenItExists()
    {
        UnityPlayerActivity activity = launch("samsung");
        activity.GoLLK("com.example.a", "a");
        // A brand with no store checks the page with a HEAD request before opening it.
        assertEquals(List.of("HEAD " + PAGE + "com.example.a"), requests);
        assertView(started(activity), PAGE + "com.example.a", null);

        status = 404;
        activity.GoLLK("com.example.b", "b");
        // When the page answers 404, the game's own page is opened instead.
        assertView(started(activity), PAGE + "com.example.paintd", null);
        // Events for such a brand are still counted, under the fallback channel.
        assertEquals(List.of("oppopush a", "oppopush b"), ShadowMobclickAgent.events);
    }

    @Test public void urlExistsOnlyFor200AndWhenTheRequestFails()
    {
        String url = PAGE + "com.example.a";
        // Only a 200 answer counts as present; a redirect or a 404 does not.
        assertTrue(UnityPlayerActivity.checkIfUrlExists(url));
        status = 302;
        assertFalse(UnityPlayerActivity.checkIfUrlExists(url));
        status = 404;
        assertFalse(UnityPlayerActivity.checkIfUrlExists(url));
        proxy.stop(0);
        // A request that cannot connect counts as present, so the page is opened anyway.
        assertTrue(UnityPlayerActivity.checkIfUrlExists(url));
    }

    @Test public void aMissingStoreIsOnlyLoggedAndOppoTriesItsOldStore()
    {
        // From here, starting an activity that no activity can take throws, as it does on a
        // device, and every call below must survive that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UnityPlayerActivity oneplus = launch("oneplus");
        oneplus.GoLLK("com.example.a", "a");
        oneplus.GoPopStar(0);
        oneplus.GoRate(0);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // None of the three store or page intents could be delivered, and nothing is queued.
        assertNull(started(oneplus));

        UnityPlayerActivity oppo = launch("oppo");
        oppo.GoLLK("com.example.a", "a");
        assertNull(started(oppo));
        // A failed store launch counts no event either.
        assertEquals(List.of(), ShadowMobclickAgent.events);

        ComponentName store = new ComponentName("com.oppo.market", "com.oppo.market.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        // Registering the older store package with a market VIEW filter makes it resolvable, and
        // the next GoLLK opens it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
        oppo.GoLLK("com.example.a", "a");
        assertView(started(oppo), "market://details?id=com.example.a", "com.oppo.market");
        assertEquals(List.of("oppopush a"), ShadowMobclickAgent.events);
    }
}
