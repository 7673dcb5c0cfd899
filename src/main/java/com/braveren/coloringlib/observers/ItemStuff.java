package com.braveren.coloringlib.observers;

/**
 * Something the player can use on the picture (a consumable).
 */
public interface ItemStuff {
}
