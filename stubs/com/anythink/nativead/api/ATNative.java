// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATNative
{
    final String placementId;
    final ATNativeNetworkListener listener;
    Map<String, Object> localExtra = new HashMap<>();
    NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener)
    {
        this.placementId = placementId;
        this.listener = listener;
    }

    // key_width and key_height size the rendered ad.
    public void setLocalExtra(Map<String, Object> localExtra)
    {
        this.localExtra = localExtra;
    }

    // Answers on the main thread after the call returns, with the extras of the time of the call.
    public void makeAdRequest()
    {
        final Map<String, Object> extra = localExtra;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId))
            {
                listener.onNativeAdLoadFail(new AdError("no placement id"));
                return;
            }
            // Every request with a placement id fills here. The real SDK can also report a load
            // failure for lack of a fill.
            loaded = new NativeAd(placementId, extra);
            listener.onNativeAdLoaded();
        });
    }

    // Hands the loaded ad out once.
    public NativeAd getNativeAd()
    {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
