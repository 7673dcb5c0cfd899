// Stand-in for the Google Mobile Ads SDK (not served here): the init result (no details).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
