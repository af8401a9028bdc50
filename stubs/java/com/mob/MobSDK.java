// Stand-in for MobSDK: the sharing stand-in needs no set-up, so init does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
