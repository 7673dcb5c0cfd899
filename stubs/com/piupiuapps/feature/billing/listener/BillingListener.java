// Stand-in for the piupiuapps billing library (not served here): subscription state callback.
package com.piupiuapps.feature.billing.listener;

public interface BillingListener {
    void onSubscribedSuccess(boolean isSubscribed, String productId);
}
