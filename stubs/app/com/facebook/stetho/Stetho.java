package com.facebook.stetho;

import android.content.Context;

/**
 * Stand-in for the Stetho debugging bridge, which no registry here serves: MyApplication only
 * switches it on, and without a desktop debugger attached there is nothing for it to do.
 */
public class Stetho {

    /**
     * Does nothing here; Stetho starts its debugging bridge.
     */
    public static void initializeWithDefaults(Context context) {
    }
}
