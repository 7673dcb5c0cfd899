/*
 * SubscribeCore's billing handler calls these after a purchase of its product and after billing
 * initializes.
 */
package com.obtanix.coloringbynumbersgirls.subscribe;

public interface SubscribeListener {
    void onSubscribedCallback(SubscribeType subscribeType, boolean isTrial, String source);
    void checkSubscribedOnInitialized(boolean isSubscribed, SubscribeType type, String subscribeId);
}
