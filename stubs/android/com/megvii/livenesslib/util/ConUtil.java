// Stand-in for the utilities of Megvii's liveness demo library (com.megvii.livenesslib.util),
// which no registry serves. Reads the detector's model, shipped as the raw resource livenessmodel.
package com.megvii.livenesslib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConUtil {

    private static final String MODEL = "livenessmodel";

    /**
     * The model's text, or null when the app has no model resource or it cannot be read.
     */
    public static String readModel(Context context) {
        int id = context.getResources().getIdentifier(MODEL, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
