// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener
{
    void onInterstitialAdLoaded();
    void onInterstitialAdLoadFail(AdError adError);
    void onInterstitialAdClicked(ATAdInfo entity);
    void onInterstitialAdShow(ATAdInfo entity);
    void onInterstitialAdClose(ATAdInfo entity);
    void onInterstitialAdVideoStart(ATAdInfo entityAdInfo);
    void onInterstitialAdVideoEnd(ATAdInfo entityAdInfo);
    void onInterstitialAdVideoError(AdError adError);
}
