/*
 * Receives a consume view click: its type, badge value and whether it is active.
 */
package com.braveren.coloringlib.consume.listener;

import com.braveren.coloringlib.consume.ConsumeType;

public interface ConsumeListener {
    void onConsumeViewClick(ConsumeType consumeType, int badgeValue, boolean isButtonActive);
}
