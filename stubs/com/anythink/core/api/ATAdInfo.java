// Stand-in for the ad SDK, which no registry here serves: it shows plain placeholder ads and reaches no ad network.
package com.anythink.core.api;

// What the SDK tells of a shown ad; the activity reads none of it.
public class ATAdInfo
{
}
