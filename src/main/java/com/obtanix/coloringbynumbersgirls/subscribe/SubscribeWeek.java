/*
 * Weekly subscription. It supplies SubscribeCore with the license key and product id from string
 * resources, a BillingListener as the billing handler, and WEEK as the type reported to listeners.
 * Construction alone does not start billing; init must follow.
 */
package com.obtanix.coloringbynumbersgirls.subscribe;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.obtanix.coloringbynumbersgirls.R;

public class SubscribeWeek extends SubscribeCore {
    SubscribeWeek(Context c) {
        super(c);
    }

    @Override
    protected BillingProcessor.IBillingHandler getListener() {
        return new BillingListener();
    }

    @Override
    protected String getLicenseKey() {
        return context.getString(R.string.license_key);
    }

    @Override
    protected String getSubscribeTag() {
        return context.getString(R.string.subscribe_no_ads_1week_id);
    }

    @Override
    protected SubscribeType getSubscribeType() {
        return SubscribeType.WEEK;
    }


}
