// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import java.util.List;
import java.util.Map;

public class NativeAd
{
    final String placementId;
    final Map<String, Object> localExtra;
    ATNativeEventListener eventListener;
    ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId, Map<String, Object> localExtra)
    {
        this.placementId = placementId;
        this.localExtra = localExtra;
    }

    /**
     * These texts are fixed, and the title is only the placement id; the real SDK gives each
     * served ad's own title, description and button text.
     */
    public String getTitle() { return placementId; }
    public String getDescriptionText() { return "placeholder ad"; }
    public String getCallToActionText() { return "打开"; }

    public void setNativeEventListener(ATNativeEventListener listener)
    {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener)
    {
        dislikeListener = listener;
    }

    // The renderer's view replaces what the frame held, sized by key_width and key_height.
    public void renderAdView(ATNativeAdView view, NativeAdRenderer renderer)
    {
        View content = renderer.createView(this);
        view.removeAllViews();
        view.addView(content, new FrameLayout.LayoutParams(size("key_width"), size("key_height")));
    }

    int size(String key)
    {
        Object value = localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    // The click views report clicks, a close control reports the dislike, and the ad is impressed.
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams)
    {
        for (View clickView : clickViews)
        {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClicked(view, new ATAdInfo());
            });
        }
        Button close = new Button(view.getContext());
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, new ATAdInfo());
        });
        view.addView(close, closeParams != null ? closeParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (eventListener != null) eventListener.onAdImpressed(view, new ATAdInfo());
    }

    // Ends the ad: it reports nothing more.
    public void destory()
    {
        eventListener = null;
        dislikeListener = null;
    }
}
