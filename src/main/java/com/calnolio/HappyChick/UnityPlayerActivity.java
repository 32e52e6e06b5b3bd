/*
 * Hosts the Unity game view and exposes methods that the game can call to show ads, open store
 * pages, show a privacy web page and show confirm dialogs. UnityPlayer is the content view, and
 * every lifecycle, focus, memory and input event is forwarded to it. Ad views are overlaid on the
 * window's content frame, and the privacy panel is added to the UnityPlayer itself. Most methods
 * post their view work to the UI thread, and ad state lives in static fields and plain booleans
 * that the SDK callbacks update. onCreate must run first, because it sets the context references,
 * the content frame and the store channel that later calls read.
 */
package com.calnolio.HappyChick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity
{
    /**
     * Log tag for ad load failures, native ad messages and the brand printed in GoLLK.
     */
    static String TAG = "QWE";
    /**
     * Result holder for checkIfUrlExists. It is reset to true at the start of each check, so a
     * request that throws before a status code is read reports true.
     */
    static boolean URL_exists = true;

    /**
     * Both context and ac are set to this activity in onCreate. Ad SDK constructors and inflation
     * take context, while dialogs, UI-thread posting and store launches go through ac.
     */
    Context            context;
    Activity ac;
    /**
     * The window's android.R.id.content frame, which holds the UnityPlayer, so banner and native
     * ad views added here sit on top of the game. Because it is static, it keeps pointing at the
     * frame of the most recently created activity.
     */
    public static FrameLayout MFrameLayout;

    static ATBannerView mBannerView;
    static String bannerId = "YOUR_BANNER_PLACEMENT_ID";
    /**
     * True only between the banner's show callback and its failure, close or removal; AddBannerAds
     * returns early while it is set.
     */
    boolean isShowBanner = false;

    static String        interstitialId = "YOUR_INTERSTITIAL_PLACEMENT_ID";//插屏广告id
    static ATInterstitial mInterstitialAd;
    /**
     * Shared by both interstitial slots: whichever one fires its show callback sets it, so while
     * either ad is on screen neither Show method will show another.
     */
    boolean isShowIntVideo=false;

    static String        interstitialVideoId = "YOUR_INTERSTITIAL_VIDEO_PLACEMENT_ID";//插屏视频广告id
    static ATInterstitial mInterstitialVideoAd;


    DisplayMetrics    dm;
    ATNativeAdView    anyThinkNativeAdView;
    NativeAd          mNativeAd;
    /**
     * Renderer for the native ad view; ShowNativeAd renders through it and takes its click view
     * for prepare.
     */
    final NativeDemoRender anyThinkRender = new NativeDemoRender(this);
    /**
     * Set when ShowNativeAd makes the native view visible; HideNativeAd does nothing unless it is
     * true.
     */
    boolean isNativeShow=false;
    /**
     * Replaced with a new loader on each InitNativeAd call; ShowNativeAd pulls its cached ad from
     * here.
     */
    ATNative atNatives;

    /**
     * A non-null mWebView marks the privacy panel as open. GoPrivacy creates both fields and
     * onClickClose tears them down.
     */
    static View   privacyView;
    static WebView mWebView;


    protected UnityPlayer mUnityPlayer;
    /**
     * The initial value only holds until onCreate replaces it based on the device brand.
     * GetPackChannel and the analytics event name in GoLLK both read it.
     */
    String                packChannel = "honor";//oppo,vivo,huawei,mi

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        context=this;
        ac=this;

        // Taken after setContentView, so the frame already contains the UnityPlayer and later
        // overlays are added as its siblings.
        MFrameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        FullScreen();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // The first matching substring wins, and the last test matches any brand that contains
        // those two letters anywhere. A brand matching none of the tests falls back to the final
        // channel.
        String brand = android.os.Build.BRAND.toLowerCase();
        if (brand.contains("vivo"))
        {
            packChannel = "vivo";
        }
        else if (brand.contains("honor") || brand.contains("huawei"))
        {
            packChannel = "huawei";
        }
        else if (brand.contains("mi"))
        {
            packChannel = "mi";
        }
        else
        {
            packChannel = "oppo";
        }
    }

    /**
     * Only acts on API 28 and above: it lays the game out under a hidden status bar and lets the
     * window extend into a display cutout along the short edges. On older versions the window is
     * left unchanged, and any exception is printed and ignored.
     */
    public void FullScreen()
    {
        try
        {
            //设置不要遮挡耳朵部分
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            {
                //设置全屏
                //view.setSystemUiVisibility() 设置 View 的特性
                //View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 布局延伸到状态栏
                //View.SYSTEM_UI_FLAG_FULLSCREEN 隐藏状态栏

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

                //WindowManager.LayoutParams adds 增加的特性
                //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 延伸模式
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Removes the privacy panel and destroys its WebView on the UI thread. Clearing mWebView is
     * what lets GoPrivacy open the panel again.
     */
    public void onClickClose(View v)
    {
        runOnUiThread(new Runnable() {
                @Override public void run ()
                {

                    mUnityPlayer.removeView(privacyView);
                    mWebView.destroy();//调用WebView的destroy()方法来销毁掉
                   mWebView=null;
                }
            });
    }

    /**
     * Returns at once while a panel is open. Otherwise it inflates the privacy layout, loads the
     * policy page into its WebView and adds the layout as a child of the UnityPlayer.
     */
    public void GoPrivacy()
    {
        if(mWebView!=null)return;


        runOnUiThread(new Runnable() {
            @Override public void run ()
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                privacyView=inflater.inflate(R.layout.dialog_privacy_show1, null);//自己写的布局


                mWebView=privacyView.findViewById(R.id.obd_webview1);


                mWebView.loadUrl("https://studio.example/PrivacyPolicy.html");

                // Loading each clicked link into the same view and returning true keeps navigation
                // inside the panel instead of handing it to another app.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });



                mUnityPlayer.addView(privacyView);

            }});
    }

    /**
     * Posts a confirm dialog to the UI thread; the id argument is not read.
     */
    public void DoExit(int id)
    {
        ac.runOnUiThread(new Runnable() {
                @Override public void run ()
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ac);

                    builder.setTitle("提示");
                    builder.setMessage("是否退出？");

                    //设置可点击的按钮，最多有三个(默认情况下)

                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                            @Override public void onClick (DialogInterface dialog, int which)
                            {
                                // The button in the negative slot is the one that finishes the
                                // activity; the positive-slot button has no listener and only
                                // dismisses the dialog.
                                ac.finish();
                            }
                        });

                    builder.setPositiveButton("取消", null);


                    //使用构建器 创建出对话框对象
                    AlertDialog dialog = builder.create();

                    //显示对话框
                    dialog.show();
                }});
    }

    /**
     * Returns the raw lowercase device brand, unlike GetPackChannel, which returns the channel
     * that onCreate mapped from it.
     */
    String GetChannel()
    {
        return android.os.Build.BRAND.toLowerCase();
    }
    String GetPackChannel()
    {
        return packChannel;
    }
    /**
     * Overlays a banner at the top centre of the content frame and starts its load. The view is
     * added before the ad arrives, and the show callback later sets isShowBanner.
     */
    public void AddBannerAds()
    {

        if(isShowBanner)return;

        runOnUiThread(new Runnable() {
            @Override public void run ()
            {
                // This runs on the UI thread, so the work RemoveBannerAds posts runs immediately,
                // and the old banner is detached, destroyed and nulled before the new one is
                // created. That path is taken when a second call arrives after a load has started
                // but before its show callback.
                if(mBannerView!=null)RemoveBannerAds();
                mBannerView=new ATBannerView(context);
                mBannerView.setPlacementId(bannerId);



                DisplayMetrics dm = ac.getResources().getDisplayMetrics();

                // The width is 80 percent of the display height and the height is 60 dp. For
                // example, a 1080-pixel-high display at density 2.0 gives 864 by 120 pixels.
                FrameLayout.LayoutParams adParams=new FrameLayout.LayoutParams((int)(dm.heightPixels*0.8), dip2px(60));
                adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                MFrameLayout.addView(mBannerView,adParams);

                mBannerView.setBannerAdListener(new ATBannerListener() {
                    @Override
                    public void onBannerLoaded() {

                    }
                    @Override
                    public void onBannerFailed(AdError adError) {
                        isShowBanner =false;

                    }
                    @Override
                    public void onBannerClicked(ATAdInfo entity) {

                    }
                    @Override
                    public void onBannerShow(ATAdInfo entity) {

                        isShowBanner =true;



                    }
                    @Override
                    public void onBannerClose(ATAdInfo entity) {


                        // The close callback detaches the view and drops the reference but does
                        // not call destroy, unlike RemoveBannerAds.
                        if (mBannerView != null && mBannerView.getParent() != null)
                        {
                            ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                            mBannerView = null;

                            isShowBanner =false;
                        }
                    }

                    @Override
                    public void onBannerAutoRefreshed(ATAdInfo entity) {

                    }

                    @Override
                    public void onBannerAutoRefreshFail(AdError adError) {

                    }
                });
                mBannerView.loadAd();

            }});


    }
    /**
     * Returns without posting anything when no banner exists. The same check is repeated on the UI
     * thread because a banner callback can clear the reference before the posted work runs.
     */
    public void RemoveBannerAds()
    {

        if(mBannerView==null)return;


        ac.runOnUiThread(new Runnable() {
            @Override public void run ()
            {

                if (mBannerView != null && mBannerView.getParent() != null)
                {
                    ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                    mBannerView.destroy();
                    mBannerView = null;

                    isShowBanner =false;
                }

            }});


    }

    /**
     * Handles three cases. An existing ready ad is left alone. With no ad object, one is created,
     * given listeners and loaded on the UI thread. An existing ad that is not ready is loaded
     * again on the calling thread.
     */
    public  void InitIntAds(){
        if(mInterstitialAd!=null)
        {
            if(mInterstitialAd.isAdReady())
            {
                return;
            }
        }



        if(mInterstitialAd==null)
        {
            ac.runOnUiThread(new Runnable() {
                @Override public void run ()
                {

                    mInterstitialAd = new ATInterstitial(context, interstitialId);

//设置广告相关监听
                    mInterstitialAd.setAdListener(new ATInterstitialListener() {
                        @Override
                        public void onInterstitialAdLoaded() {
                        }
                        @Override
                        public void onInterstitialAdLoadFail(AdError adError) {
                            Log.i(TAG, "onInterstitialAdLoadFail:" + adError.printStackTrace());
                        }
                        @Override
                        public void onInterstitialAdClicked(ATAdInfo entity) {
                        }
                        @Override
                        public void onInterstitialAdShow(ATAdInfo entity) {
                            isShowIntVideo=true;

                        }
                        @Override
                        public void onInterstitialAdClose(ATAdInfo entity) {
                            // Clearing the flag before reloading lets ShowIntAds and ShowIntVideo
                            // show again. The reload goes through InitIntAds, so an ad that is
                            // still ready is not requested twice.
                            isShowIntVideo=false;

                            InitIntAds();
                        }

                        @Override  public void onInterstitialAdVideoStart(ATAdInfo entityAdInfo) {
                        }
                        @Override  public void onInterstitialAdVideoEnd(ATAdInfo entityAdInfo) {
                        }
                        @Override  public void onInterstitialAdVideoError(AdError adError) {
                        }
                    });
//加载广告
                    mInterstitialAd.load();

                }});

            // Returning here means the first call only starts the creation; the load happens
            // inside the posted work, not below.
            return;
        }


        mInterstitialAd.load();




    }

    /**
     * Shows the interstitial only when it exists, is ready and no interstitial from either slot is
     * showing. When one is already on screen it does nothing, and in every other case it falls
     * through to InitIntAds to create or load one.
     */
    public void ShowIntAds()
    {

        ac.runOnUiThread(new Runnable() {
            @Override public void run ()
            {
                if (mInterstitialAd != null )
                {
                    //判断广告是否有缓存，有立即展示广告
                    if (mInterstitialAd.isAdReady()) {
                        //展示插屏

                        if(isShowIntVideo)return;

                        mInterstitialAd.show(ac);

                        return;
                    }
                }

                InitIntAds();
            }});


    }

    /**
     * Uses the same three-way logic as InitIntAds, for the interstitial video slot with its own
     * placement id and ad object.
     */
    public  void InitIntVideoAds()
    {
        if(mInterstitialVideoAd!=null)
        {
            if(mInterstitialVideoAd.isAdReady())
            {
                return;
            }
        }



        if(mInterstitialVideoAd==null)
        {
            ac.runOnUiThread(new Runnable() {
                @Override public void run ()
                {

                    mInterstitialVideoAd = new ATInterstitial(context, interstitialVideoId);

//设置广告相关监听
                    mInterstitialVideoAd.setAdListener(new ATInterstitialListener() {
                        @Override
                        public void onInterstitialAdLoaded() {
                        }
                        @Override
                        public void onInterstitialAdLoadFail(AdError adError) {
                        }
                        @Override
                        public void onInterstitialAdClicked(ATAdInfo entity) {
                        }
                        @Override
                        public void onInterstitialAdShow(ATAdInfo entity) {
                            isShowIntVideo=true;

                        }
                        @Override
                        public void onInterstitialAdClose(ATAdInfo entity) {
                            // The reload after close goes through InitIntVideoAds, which skips the
                            // request if an ad is still ready.
                            isShowIntVideo=false;

                            InitIntVideoAds();
                        }

                        @Override  public void onInterstitialAdVideoStart(ATAdInfo entityAdInfo) {
                        }
                        @Override  public void onInterstitialAdVideoEnd(ATAdInfo entityAdInfo) {
                        }
                        @Override  public void onInterstitialAdVideoError(AdError adError) {
                        }
                    });
//加载广告
                    mInterstitialVideoAd.load();

                }});

            return;
        }


        mInterstitialVideoAd.load();
    }

    /**
     * Mirrors ShowIntAds for the video slot. Because isShowIntVideo is shared, a standard
     * interstitial on screen also blocks this one.
     */
    public void ShowIntVideo()
    {

        ac.runOnUiThread(new Runnable() {
            @Override public void run ()
            {
                if (mInterstitialVideoAd != null )
                {
                    //判断广告是否有缓存，有立即展示广告
                    if (mInterstitialVideoAd.isAdReady()) {
                        //展示插屏

                        if(isShowIntVideo)return;

                        mInterstitialVideoAd.show(ac);

                        return;
                    }
                }

                InitIntVideoAds();
            }});

    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value by adding 0.5
     * before truncation. At density 2.75, 60 dp gives 165 + 0.5 = 165.5, which truncates to 165.
     */
    public int dip2px(float dpValue) { // 根据屏幕密度来指定转换

        final float scale = getResources().getDisplayMetrics().density; return (int) (dpValue * scale + 0.5f); }


    /**
     * Creates a fresh native loader on each call, sets its requested size and starts a request. It
     * also makes sure the shared native view is attached to the content frame in a hidden state.
     * The id argument is not read.
     */
    public void InitNativeAd(int id)
    {
        ac.runOnUiThread(new Runnable() {
            @Override public void run ()
            {

                atNatives = new ATNative(context, "YOUR_NATIVE_PLACEMENT_ID", new ATNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {
                    }
                    @Override
                    public void onNativeAdLoadFail(AdError adError) {
                        Log.i(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());
                    }
                });


//如果广告位支持模版渲染，建议尽量传入宽和高


                if(atNatives==null)
                    return;
                {

                    // The braces after the null check form a plain block, so this sizing runs
                    // whenever the loader exists. The content width is the 340 dp box minus 30 dp
                    // of padding on each side; at density 2.0 that is 680 - 2 × 60 = 560 pixels,
                    // passed as both width and height.
                    int padding=dip2px(30);
                    int adWidth=dip2px(340)-padding*2;
                    Map<String, Object> localMap = new HashMap<>();
                    localMap.put("key_width", adWidth);
                    localMap.put("key_height", adWidth);


                    atNatives.setLocalExtra(localMap);



                    // The view is created once and reused across requests and shown ads.
                    if(anyThinkNativeAdView==null)
                        anyThinkNativeAdView = new ATNativeAdView(context);
                    atNatives.makeAdRequest();

                    if (anyThinkNativeAdView != null)
                    {
                        // A view that the dislike callback detached has no parent, so it is
                        // re-added here, while an attached view is left where it is. It enters
                        // hidden, and ShowNativeAd makes it visible.
                        if (anyThinkNativeAdView.getParent() == null)
                        {

                            int width = dip2px(340);
                            int height = width;
                            anyThinkNativeAdView.setPadding(padding,padding,padding,padding);
                            anyThinkNativeAdView.setVisibility(View.GONE);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                            params.gravity = Gravity.CENTER;

                            MFrameLayout.addView(anyThinkNativeAdView, params);
                        }
                    }

                }




            }});


    }

    /**
     * Takes the loader's cached ad, if there is one, and shows it in the shared view. With no
     * cached ad, it requests one through InitNativeAd and returns without showing anything. The
     * type argument is not read.
     */
    public void ShowNativeAd(int type )
    {
        ac.runOnUiThread(new Runnable() {
            @Override public void run ()
            {
                if(atNatives==null)
                {
                    Log.i(TAG, "run: 原生加载失败");
                    return;

                }

                NativeAd nativeAd=atNatives.getNativeAd();
                if(nativeAd!=null)
                {
                    // The previously shown ad is destroyed before the new one takes its place.
                    if (mNativeAd != null) {
                        mNativeAd.destory();

                    }


                    mNativeAd = nativeAd;


                    mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                        }
                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                        }
                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                        }
                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                        }
                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        }
                    });

                    mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {

                            // Detaching the view lets InitNativeAd re-add it hidden, so the next
                            // ShowNativeAd finds it in place.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }

                            InitNativeAd(1);
                            isNativeShow=false;

                        }

                    });

                    // On a render failure the view stays hidden, isNativeShow stays false and the
                    // banner is left alone.
                    try{
                        //自渲染代码
                        mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
                    }
                    catch (Exception e){
                        Log.i(TAG, "renderAdView: 原生渲染失败", e);
                        return;
                    }



                    anyThinkNativeAdView.setVisibility(View.VISIBLE);

                    mNativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getClickView(), null);

                    // A shown native ad replaces the banner: the banner is removed and
                    // isNativeShow is set.
                    RemoveBannerAds();
                    isNativeShow=true;


                    return;
                }

                InitNativeAd(1);

            }});


    }

    /**
     * Only acts while a native ad is shown. It hides the view without detaching it, destroys the
     * ad and requests the next one. The type argument is not read.
     */
    public void HideNativeAd(int type)
    {
        ac.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if(!isNativeShow)return;

                if (anyThinkNativeAdView != null) {
                    anyThinkNativeAdView.setVisibility(View.GONE);
                }

                if (mNativeAd != null) {
                    mNativeAd.destory();
                }

                InitNativeAd(1);
                isNativeShow=false;

            }
        });

    }
    /**
     * Opens a fixed web page for another game in a new task; when no app can handle it, the
     * exception is only printed.
     */
    public void GoPopStar(int id) {

        Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.popstar");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {

            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }



    }
    /**
     * Opens the store page for pkgName. For brands in the first list it uses a market URI; for all
     * others it uses a web page URL, checked with a HEAD request first and replaced with a fixed
     * fallback page when the check fails. pkgName2 is only sent as the analytics event value.
     */
    public void GoLLK(String pkgName,String pkgName2)
    {
        String brand = android.os.Build.BRAND.toLowerCase();
        Log.d(TAG, "brand="+brand);


        Uri uri=null;

        if (brand.contains("oneplus")||brand.contains("oppo")||brand.contains("honor")||brand.contains("vivo") ||brand.contains("huawei")||brand.contains("xiaomi")||brand.contains("realme")||brand.contains("reno")||brand.contains("find"))
        {
            uri=Uri.parse("market://details?id=" + pkgName);
        }
        else{
            uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + pkgName);

            // The check runs on the calling thread, so this method waits for the network response
            // before starting any activity.
            boolean flag=checkIfUrlExists("http://a.app.qq.com/o/simple.jsp?pkgname=" + pkgName);
            if(!flag)
            {

                uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.paintd");

            }
            Log.d("unitydebug","flag="+flag);
        }


        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Every brand tested here also appears in the market-URI list above. As a result,
            // market URIs always get a store package and web URLs never do, leaving those to
            // whatever app handles the link.
            if (brand.contains("oneplus")
                    || brand.contains("realme")
                    || brand.contains("reno")
                    || brand.contains("find")
                    || brand.contains("oppo")) {
                it.setPackage("com.heytap.market");
            } else if (brand.contains("vivo")) {
                it.setPackage("com.bbk.appstore");
            } else if ( brand.contains("honor")|| brand.contains("huawei")) {
                it.setPackage("com.huawei.appmarket");
            } else if (brand.contains("xiaomi")) {
                it.setPackage("com.xiaomi.market");
            }
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);


            // The event is logged only after startActivity returns without throwing. Its name is
            // the channel from onCreate plus the suffix, so a channel of "mi" logs "mipush".
            String channel = packChannel + "push";
            MobclickAgent.onEvent(context, channel, pkgName2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            // For one brand only, a missing store app triggers a second attempt with another store
            // package, logging the same event on success; other brands just print the exception.
            if (brand.contains("oppo")) {
                try {
                    it.setPackage("com.oppo.market");
                    ac.startActivity(it);

                    String channel = packChannel + "push";
                    MobclickAgent.onEvent(context, channel, pkgName2);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }

            }
        }
    }
    /**
     * Sends a HEAD request and reports true only for status 200. Any other code, such as a 301 or
     * 302 that is no longer followed, reports false. An exception before the status is read
     * returns the true value set at the start.
     */
    static boolean checkIfUrlExists(String url)
    {
        URL_exists=true;
        try {
            // setFollowRedirects is a static switch, so this turns off redirect following for
            // every HttpURLConnection in the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);

            HttpURLConnection con =(HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");

            int rspcode=con.getResponseCode();


            if(rspcode==HttpURLConnection.HTTP_OK )
            {
                URL_exists=true;
            }
            else
            {
                URL_exists=false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return URL_exists;
        }

        return URL_exists;
    }

    /**
     * Builds and shows the rating dialog on the calling thread, unlike DoExit, which posts to the
     * UI thread. The argument is not read.
     */
    public void GoRate(int a)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("求好评");
        builder.setMessage("如果您喜欢我们的游戏，请为我们五星好评，感谢您的支持!");

        //设置可点击的按钮，最多有三个(默认情况下)
        builder.setNegativeButton("去好评", new DialogInterface.OnClickListener() {
            @Override public void onClick (DialogInterface dialog, int which)
            {

                Uri uri = Uri.parse("market://details?id=com.example.paintd");

                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // Picks the store package with a single brand check, using one default store
                    // for all other brands. A missing store app is only printed.
                    if(android.os.Build.BRAND.toLowerCase().contains("vivo"))
                    {
                        it.setPackage("com.bbk.appstore");
                    }
                    else
                        it.setPackage("com.tencent.android.qqdownloader");
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });

        builder.setPositiveButton("取消", null);


        //使用构建器 创建出对话框对象
        AlertDialog dialog = builder.create();

        //显示对话框
        dialog.show();



    }

    /**
     * Stores the new intent so later getIntent calls return it rather than the launch intent.
     */
    @Override protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Unity is shut down before the activity runs its own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause ()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume ()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical trim level is passed on, as a low-memory signal; other levels
        // reach the superclass only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character key events are routed to onKeyMultiple, which this class does not
        // override, so they are injected here instead. Every other key event takes the normal path
        // to the onKeyUp and onKeyDown overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every key, touch and generic motion event handed to these callbacks is passed straight to
     * Unity, and its result decides whether the event counts as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)            { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)    { return mUnityPlayer.injectEvent(event); }
}
