// Stand-in for the Fabric crash-reporting SDK, which no registry here serves: it takes the kits and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * The real with initializes each Kit and returns a Fabric instance; this one returns nothing
     * and does nothing.
     */
    public static void with(Context context, Object... kits) {
    }
}
