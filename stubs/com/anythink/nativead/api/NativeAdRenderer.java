// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import android.view.View;

// The app's own renderer builds the view of the ad being rendered.
public interface NativeAdRenderer
{
    View createView(NativeAd ad);
}
