/*
 * Builds a label command from a page size, a small two-tone bitmap and a print request, then
 * checks that its collected bytes match, byte for byte, the text and raster a TSC printer is sent.
 */
package com.lanlarex.pad.print;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.gprinter.command.GpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LabelCommandTest {

    @Test
    public void sizeBitmapAndPrintBecomeTscBytes() throws Exception {
        // 10 x 2 dots: the first 8 dots of the top row black, the rest white.
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
        }
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(70, 40);
        tsc.addBitmap(0, 0, LabelCommand.BITMAP_MODE.OVERWRITE, bitmap.getWidth(), bitmap);
        tsc.addPrint(1, 3);

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Ten dots need two bytes per row ((10 + 7) / 8 = 2), so the header gives width 2 and
        // height 2 before mode 0; row 1 is all white, so its two bytes are both 0xFF.
        expected.write("SIZE 70 mm,40 mm\r\nBITMAP 0,0,2,2,0,".getBytes(StandardCharsets.US_ASCII));
        // A 0 bit prints: row 0 is 8 black dots then 2 white dots and 6 blank padding dots.
        expected.write(new byte[]{0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        expected.write("\r\nPRINT 1,3\r\n".getBytes(StandardCharsets.US_ASCII));
        // The output of getCommand goes through GpUtils.ByteTo_byte to give a byte array that
        // assertArrayEquals can compare byte for byte.
        assertArrayEquals(expected.toByteArray(), GpUtils.ByteTo_byte(tsc.getCommand()));
    }
}
