// Stand-in for the utilities of Megvii's liveness demo library (com.megvii.livenesslib.util),
// which no registry serves. The demo's voice prompts: the pad plays none, so there is nothing
// to open or release.
package com.megvii.livenesslib.util;

import android.content.Context;

public class IMediaPlayer {

    public IMediaPlayer(Context context) {
    }

    public void close() {
    }
}
