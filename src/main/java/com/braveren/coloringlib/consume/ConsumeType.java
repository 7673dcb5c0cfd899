/*
 * Three kinds of consumable, each usable where an ItemStuff is expected.
 */
package com.braveren.coloringlib.consume;

import com.braveren.coloringlib.observers.ItemStuff;

public enum ConsumeType implements ItemStuff {
    HINT,
    BOMB,
    MAGIC_WAND
}
