// Stand-in for Gprinter's print SDK (com.gprinter.command.GpUtils): the printer is a device, and
// its SDK is not served by any registry. Bitmap scaling and command byte conversion.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Vector;

public class GpUtils {

    /**
     * Returns a new bitmap scaled to exactly width x height.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
