// Stand-in for the ad service's AdRequest (not served here); Effects only declares a field of it.
package com.google.android.gms.ads;

/**
 * Empty here; the library's AdRequest is built through AdRequest.Builder.
 */
public class AdRequest {
}
