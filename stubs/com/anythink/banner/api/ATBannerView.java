// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout
{
    String placementId;
    ATBannerListener listener;
    boolean destroyed;

    public ATBannerView(Context context)
    {
        super(context);
    }

    public void setPlacementId(String placementId)
    {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener)
    {
        this.listener = listener;
    }

    // Answers on the main thread after the call returns, as a network load does. A placement
    // without an id fails; any other fills with a placeholder that shows the id and a close control.
    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(placementId))
            {
                listener.onBannerFailed(new AdError("no placement id"));
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText(placementId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF1565C0);
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Button close = new Button(getContext());
            close.setText("关闭");
            close.setOnClickListener(v -> listener.onBannerClose(new ATAdInfo()));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            listener.onBannerLoaded();
            listener.onBannerShow(new ATAdInfo());
        });
    }

    public void destroy()
    {
        destroyed = true;
        removeAllViews();
    }
}
