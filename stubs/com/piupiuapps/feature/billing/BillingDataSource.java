// Stand-in for the piupiuapps billing library (not served here): billing is a service, so it always answers "not subscribed".
package com.piupiuapps.feature.billing;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.piupiuapps.feature.billing.listener.BillingListener;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

/**
 * Keeps the instance built by the first call, so later calls' IDs are ignored; each resume reports
 * the listener as unsubscribed with the first ID, or null if none.
 */
public class BillingDataSource implements LifecycleObserver {
    private static BillingDataSource instance;

    private final String productId;
    private BillingListener listener;

    private BillingDataSource(List<String> subscriptionIds) {
        productId = subscriptionIds.isEmpty() ? null : subscriptionIds.get(0);
    }

    public static synchronized BillingDataSource getInstanceOnlySubscription(
            Application application, CoroutineScope scope, List<String> subscriptionIds) {
        if (instance == null) instance = new BillingDataSource(subscriptionIds);
        return instance;
    }

    public void setBillingListener(BillingListener listener) { this.listener = listener; }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (listener != null) listener.onSubscribedSuccess(false, productId);
    }
}
