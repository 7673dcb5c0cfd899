/*
 * A ConsumeListener whose click handler is empty; subclasses override it, otherwise clicks are
 * ignored.
 */
package com.braveren.coloringlib.consume.listener;

import com.braveren.coloringlib.consume.ConsumeType;

public class ConsumeListenerAdapter implements ConsumeListener {
    @Override
    public void onConsumeViewClick(ConsumeType consumeType, int badgeValue, boolean isButtonActive) {
    }
}
