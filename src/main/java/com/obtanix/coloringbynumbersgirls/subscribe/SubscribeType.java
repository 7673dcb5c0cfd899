/*
 * Subscription kinds; the factory maps each of them to the weekly subscription.
 */
package com.obtanix.coloringbynumbersgirls.subscribe;

public enum SubscribeType {
    MONTH,
    WEEK,
    NONE
}
