// Stand-in for the Google Mobile Ads SDK (not served here): request settings; the builder accepts and ignores them.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) { return this; }
        public Builder setMaxAdContentRating(String rating) { return this; }
        public Builder setTagForChildDirectedTreatment(int tag) { return this; }
        public Builder setTagForUnderAgeOfConsent(int tag) { return this; }
        public RequestConfiguration build() { return new RequestConfiguration(); }
    }
}
