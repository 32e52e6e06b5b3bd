// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.core.api;

public class AdError
{
    final String message;

    public AdError(String message)
    {
        this.message = message;
    }

    // Not a Throwable: the SDK hands the error's text back for the caller to log.
    public String printStackTrace()
    {
        return "AdError: " + message;
    }
}
