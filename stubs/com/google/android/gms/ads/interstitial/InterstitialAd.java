// Stand-in for the ad service's InterstitialAd (not served here); Effects only declares a field of it.
package com.google.android.gms.ads.interstitial;

/**
 * Concrete and empty here; the library's InterstitialAd is abstract.
 */
public class InterstitialAd {
}
