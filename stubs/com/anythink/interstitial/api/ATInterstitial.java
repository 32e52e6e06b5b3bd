// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial
{
    final String placementId;
    ATInterstitialListener listener;
    boolean ready;

    public ATInterstitial(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener)
    {
        this.listener = listener;
    }

    // Answers on the main thread after the call returns; the ad is ready from the fill until shown.
    public void load()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId))
            {
                listener.onInterstitialAdLoadFail(new AdError("no placement id"));
                return;
            }
            // Every request with a placement id fills here. The real SDK can also fail for lack of
            // a fill or for a network error.
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady()
    {
        return ready;
    }

    // The placeholder is a dialog with the placement id; dismissing it closes the ad.
    public void show(Activity activity)
    {
        if (!ready) return;
        ready = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(placementId)
                .setPositiveButton("关闭", null)
                .create();
        dialog.setOnDismissListener(d -> listener.onInterstitialAdClose(new ATAdInfo()));
        dialog.show();
        listener.onInterstitialAdShow(new ATAdInfo());
    }
}
