// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

// The frame that a native ad is rendered into.
public class ATNativeAdView extends FrameLayout
{
    public ATNativeAdView(Context context)
    {
        super(context);
    }
}
