/*
 * Wraps an anjlab BillingProcessor for one subscription product. Subclasses supply the product id,
 * the license key, the billing handler and the SubscribeType. init(listener) has to run first,
 * because it creates the processor that every other method calls. The inner BillingListener
 * reports a purchase of this product, and the owned state after initialization, to the
 * SubscribeListener. With a purchase it passes the trial flag and source string that callers set
 * beforehand through the setters.
 */
package com.obtanix.coloringbynumbersgirls.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public abstract class SubscribeCore {

    protected Context context;
    private BillingProcessor bp;
    private SubscribeListener subscribeListener;
    /**
     * Set before subscribe(), and passed unchanged to onSubscribedCallback when the purchase
     * arrives.
     */
    private boolean isTrialSubscribe;
    /**
     * Caller-supplied tag, passed unchanged to onSubscribedCallback.
     */
    private String sourceOfOpen;

    protected boolean isTrialSubscribe() {
        return isTrialSubscribe;
    }

    public void setTrialSubscribe(boolean trialSubscribe) {
        isTrialSubscribe = trialSubscribe;
    }

    protected String getSourceOfOpen() {
        return sourceOfOpen;
    }

    public void setSourceOfOpen(String sourceOfOpen) {
        this.sourceOfOpen = sourceOfOpen;
    }

    SubscribeCore(Context c) {
        context = c;
    }

    public void init(SubscribeListener listener) {
        subscribeListener = listener;

        // The listener is assigned first so that any callback from the new processor finds it;
        // getLicenseKey and getListener are subclass hooks.
        bp = new BillingProcessor(context, getLicenseKey(), getListener());
        bp.initialize();
    }

    public void release() {
        // Before init there is no processor, so release does nothing.
        if (bp != null) {
            bp.release();
        }
    }

    public void subscribe(Activity activity) {
        if (bp != null) {
            bp.subscribe(activity, getSubscribeTag());
        }
    }

    /**
     * The result is false before init. It is true when there are no transaction details for the
     * tag. Otherwise it is the negation of autoRenewing, so a purchase with autoRenewing false
     * counts as canceled.
     */
    public boolean checkSubscribeCanceled() {
        boolean canceled = false;

        if (bp != null) {

            TransactionDetails transactionDetails =
                    bp.getSubscriptionTransactionDetails(getSubscribeTag());

            if (transactionDetails != null) {
                canceled = !transactionDetails.purchaseInfo.purchaseData.autoRenewing;
            }
            else {
                canceled = true;
            }
        }

        return canceled;
    }

    public void updateSubscribe(Activity activity, String oldSubscribeId) {

        // The update is attempted only when the library reports subscription updates as supported;
        // otherwise the call does nothing.
        if (bp.isSubscriptionUpdateSupported()) {

            bp.updateSubscription(activity, oldSubscribeId, getSubscribeTag());
        }
    }

    public String getPrice() {

        // Callers get the literal "empty" when there are no listing details for the tag.
        String price = "empty";

        SkuDetails skuDetails = bp.getSubscriptionListingDetails(getSubscribeTag());
        if (skuDetails != null) {

            price = skuDetails.priceText;
        }
        return price;
    }

    public boolean handelResult(int requestCode, int resultCode, Intent data) {

        // Returns whether the processor consumed the activity result; callers pass their
        // onActivityResult arguments through here.
        return bp.handleActivityResult(requestCode, resultCode, data);
    }

    protected abstract BillingProcessor.IBillingHandler getListener();

    protected abstract String getLicenseKey();

    protected abstract String getSubscribeTag();

    protected abstract SubscribeType getSubscribeType();

    protected class BillingListener implements BillingProcessor.IBillingHandler {

        @Override
        public void onProductPurchased(String productId,
                                       TransactionDetails details) {

            // Purchases of any other product id, or purchases made when no listener is set, are
            // ignored.
            if (productId.equals(getSubscribeTag()) && subscribeListener != null) {

                subscribeListener.onSubscribedCallback(getSubscribeType(), isTrialSubscribe(),
                        getSourceOfOpen());
            }

        }

        @Override
        public void onPurchaseHistoryRestored() {

            Log.i("billing_error", "onPurchaseHistoryRestored");
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {

            Log.i("billing_error", "billing_error = " + errorCode);
        }

        @Override
        public void onBillingInitialized() {

            Log.i("billing_error", "onBillingInitialize");
            // The listener hears nothing when loading owned purchases returns false; otherwise
            // isSubscribed is reported for this tag.
            if (bp.loadOwnedPurchasesFromGoogle() && subscribeListener != null) {
                subscribeListener.checkSubscribedOnInitialized(bp.isSubscribed(getSubscribeTag()),
                        getSubscribeType(), getSubscribeTag());
            }

        }


    }
}
