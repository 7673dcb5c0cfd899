/*
 * Callbacks for an offer: a click carrying its reward value, and showing or hiding by offer type.
 */
package com.obtanix.coloringbynumbersgirls.offer;

public interface OfferListener {
    void onOfferClick(int rewardedValue);

    void onOfferShow(String offerType);

    void onOfferHide(String offerType);
}
