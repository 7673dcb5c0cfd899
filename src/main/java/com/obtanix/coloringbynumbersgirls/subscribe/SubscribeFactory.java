/*
 * Every SubscribeType, including MONTH and NONE, yields a SubscribeWeek; callers still have to
 * call init on the result.
 */
package com.obtanix.coloringbynumbersgirls.subscribe;

import android.content.Context;

public class SubscribeFactory {
    public static SubscribeCore getSubscribe(SubscribeType type, Context c) {
        switch (type) {
            case WEEK: {
                return new SubscribeWeek(c);
            }
            default: {
                return new SubscribeWeek(c);
            }
        }
    }
}
