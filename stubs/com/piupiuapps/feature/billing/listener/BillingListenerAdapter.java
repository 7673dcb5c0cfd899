// Stand-in for the piupiuapps billing library (not served here): no-op BillingListener base.
package com.piupiuapps.feature.billing.listener;

public abstract class BillingListenerAdapter implements BillingListener {
    @Override
    public void onSubscribedSuccess(boolean isSubscribed, String productId) { }
}
