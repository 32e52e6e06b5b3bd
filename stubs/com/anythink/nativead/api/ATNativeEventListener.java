// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener
{
    void onAdImpressed(ATNativeAdView view, ATAdInfo entity);
    void onAdClicked(ATNativeAdView view, ATAdInfo entity);
    void onAdVideoStart(ATNativeAdView view);
    void onAdVideoEnd(ATNativeAdView view);
    void onAdVideoProgress(ATNativeAdView view, int progress);
}
