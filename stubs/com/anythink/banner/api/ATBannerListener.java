// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener
{
    void onBannerLoaded();
    void onBannerFailed(AdError adError);
    void onBannerClicked(ATAdInfo entity);
    void onBannerShow(ATAdInfo entity);
    void onBannerClose(ATAdInfo entity);
    void onBannerAutoRefreshed(ATAdInfo entity);
    void onBannerAutoRefreshFail(AdError adError);
}
