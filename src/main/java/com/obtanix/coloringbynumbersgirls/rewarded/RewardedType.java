/*
 * The four rewarded kinds; RewardedCommon keeps one core per kind.
 */
package com.obtanix.coloringbynumbersgirls.rewarded;

public enum RewardedType {
    HINT,
    BOMB,
    MAGIC_WAND,
    OFFER
}
