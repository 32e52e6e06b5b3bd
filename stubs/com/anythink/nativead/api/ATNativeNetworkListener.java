// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener
{
    void onNativeAdLoaded();
    void onNativeAdLoadFail(AdError adError);
}
