// Stand-in for the Google Mobile Ads SDK (not served here): key class for AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
