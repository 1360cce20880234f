/*
 * A single static helper that puts a fresh ButtonView into a SparseArray keyed by view id.
 */
package app.core;

import android.util.SparseArray;

/**
 * Fills a panel's button map.
 */
public final class ButtonRegistry {
    /** Puts a new ButtonView (no label, Off, visible) under the view id. */
    public static void register(SparseArray buttons, int id) {
        // An existing entry under the same id is replaced.
        buttons.put(id, new ButtonView());
    }
}
