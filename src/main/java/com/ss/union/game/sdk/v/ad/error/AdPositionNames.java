/*
 * Maps position ids 1 to 4 to short names in a SparseArray filled once by a static block. get on
 * any other key returns null.
 */
package com.ss.union.game.sdk.v.ad.error;

import android.util.SparseArray;

public class AdPositionNames {
    public final static SparseArray<String> AD_POSITION_NAMES = new SparseArray<>();

    static {
        AD_POSITION_NAMES.put(1, "item");
        AD_POSITION_NAMES.put(2, "section");
        AD_POSITION_NAMES.put(3, "combat");
        AD_POSITION_NAMES.put(4, "others");
    }
}
