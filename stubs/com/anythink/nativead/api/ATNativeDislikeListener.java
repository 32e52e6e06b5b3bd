// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener
{
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}
