/*
 * Each method names a Flurry event and passes its data through log as string key and value pairs.
 */
package com.obtanix.coloringbynumbersgirls.analytics;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryLogSend {
    public void offerUse(String picName, String offerType) {
        log("offer_use", "pic", picName, "type", offerType);
    }

    public void offerView(String picName, String offerType) {
        log("offer_view", "pic", picName, "type", offerType);
    }

    public void offerCancel(String picName, String offerType) {
        log("offer_cancel", "pic", picName, "type", offerType);
    }

    public void consumeBuy(String consumeType, String picName) {
        log("consume_buy", "type", consumeType, "pic", picName);
    }

    public void firstLevelFinish(String picName) {
        log("first_level_finish", "pic", picName);
    }

    public void pictureFinish(int finishedCount) {
        // Flurry parameters are strings, so the count is sent as its decimal text.
        log("picture_finish", "count", String.valueOf(finishedCount));
    }

    public void pictureStart() {
        log("picture_start");
    }

    /**
     * Arguments alternate key and value: ("count", "3") becomes {count=3}; no arguments give an
     * empty map, and an odd count throws on the last key.
     */
    private void log(String event, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FlurryAgent.logEvent(event, params);
    }
}
