/*
 * Keys for the three clips that Sound loads and plays.
 */
package com.obtanix.coloringbynumbersgirls.sound;

public enum SoundType {
    CLICK,
    WIN,
    COLOR_WIN
}
