// Stand-in for the Mobile Ads SDK's AdMob adapter class, which is not served here: only the key
// under which network extras are handed to AdRequest.Builder.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
