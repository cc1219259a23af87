// Stand-in for the utilities of Megvii's liveness demo library (com.megvii.livenesslib.util),
// which no registry serves. The capture screen makes one when it opens and releases it when it
// closes; the app reads no sensor value from it, so it follows none.
package com.megvii.livenesslib.util;

import android.content.Context;

public class SensorUtil {

    public SensorUtil(Context context) {
    }

    public void release() {
    }
}
