/*
 * Collects printer command bytes in a single growing Vector. A job is built by adding setup lines
 * (size, gap, direction, reference, tear, CLS), then bitmaps, then PRINT, and is read with
 * getCommand. The bytes go out in exactly the order they were added, so CLS must come before the
 * BITMAP lines it should keep and PRINT must come last. Nothing ever resets the buffer.
 */
package com.lanlarex.pad.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.gprinter.command.EscCommand;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds a TSC (TSPL) label job as bytes: each add* call appends one command line, and
 * getCommand() returns everything added so far in order. Text commands are ASCII lines ended by
 * CR LF; BITMAP carries its raster as raw bytes between the header and the line end.
 */
public class LabelCommand {

    /**
     * String.getBytes with US-ASCII replaces any unmappable character, such as Chinese text, with
     * '?'.
     */
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final String END = "\r\n";

    /**
     * Dots whose luminance is below this are printed (black); lighter ones stay blank.
     */
    private static final int BLACK_THRESHOLD = 128;

    /**
     * Every command byte in order, boxed one per element. getCommand returns this live Vector, so
     * later add calls keep growing what a caller already holds.
     */
    private final Vector<Byte> command = new Vector<>();

    /**
     * How a bitmap combines with what is already in the image buffer.
     */
    public enum BITMAP_MODE {
        OVERWRITE(0);

        private final int value;

        BITMAP_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Print direction relative to the paper feed.
     */
    public enum DIRECTION {
        BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Cash drawer connector pin: pin 2 or pin 5.
     */
    public enum FOOT {
        F5(1);

        private final int value;

        FOOT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Appending CR LF here is what makes each public add call produce exactly one complete command
     * line.
     */
    private void addLine(String line) {
        addBytes((line + END).getBytes(ASCII));
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * Label width and height in millimetres.
     */
    public void addSize(int width, int height) {
        // For example, addSize(40, 30) appends "SIZE 40 mm,30 mm" followed by CR LF.
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    /**
     * Gap between labels in millimetres; 0 for continuous paper.
     */
    public void addGap(int gap) {
        // Only the gap length varies; the offset is always sent as 0 mm.
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        // BACKWARD with NORMAL gives "DIRECTION 1,0".
        addLine("DIRECTION " + direction.getValue() + "," + mirror.getValue());
    }

    /**
     * Origin of the label coordinates, in dots.
     */
    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        // Any value other than ON, including null, sends OFF.
        addLine("SET TEAR " + (enable == EscCommand.ENABLE.ON ? "ON" : "OFF"));
    }

    /**
     * Clears the image buffer.
     */
    public void addCls() {
        addLine("CLS");
    }

    /**
     * BITMAP x,y,widthBytes,height,mode,raster. The bitmap is scaled to nWidth dots (height in
     * proportion) and turned into one bit per dot, eight dots per byte, most significant bit
     * first, rows top to bottom. A 0 bit prints a dot, a 1 bit leaves it blank; the padding dots
     * at the end of a row are blank.
     */
    public void addBitmap(int x, int y, BITMAP_MODE mode, int nWidth, Bitmap bitmap) {
        // The height keeps the aspect ratio, is rounded, and is never below 1. For example, a
        // 300×150 bitmap at nWidth 200 gives round(150*200/300) = 100 rows.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * nWidth / bitmap.getWidth()));
        Bitmap source = bitmap;
        // A copy is scaled only when the size differs; otherwise the caller's own bitmap is read,
        // and the check before recycling depends on this.
        if (nWidth != bitmap.getWidth() || height != bitmap.getHeight()) {
            source = Bitmap.createScaledBitmap(bitmap, nWidth, height, true);
        }
        // Rounds up to whole bytes: 200 dots give 25 bytes, while 203 dots give 26 bytes with 5
        // padding dots.
        int widthBytes = (nWidth + 7) / 8;
        int[] row = new int[nWidth];
        byte[] raster = new byte[widthBytes * height];
        for (int r = 0; r < height; r++) {
            // Reads one row of nWidth pixels at a time into the reused row buffer.
            source.getPixels(row, 0, nWidth, 0, r, nWidth, 1);
            for (int i = 0; i < widthBytes; i++) {
                int bits = 0;
                for (int k = 0; k < 8; k++) {
                    int col = i * 8 + k;
                    // Columns past nWidth count as not black and so become blank 1 bits. Alpha is
                    // ignored, so a fully transparent pixel with zero RGB counts as black.
                    boolean black = col < nWidth && luminance(row[col]) < BLACK_THRESHOLD;
                    // Each step shifts left and adds one bit, so the first column lands in the
                    // most significant bit. Dark, light, then six dark columns give 0b01000000,
                    // which is 0x40.
                    bits = (bits << 1) | (black ? 0 : 1);
                }
                raster[r * widthBytes + i] = (byte) bits;
            }
        }
        if (source != bitmap) {
            // Frees only the scaled copy made above, never the caller's bitmap.
            source.recycle();
        }
        // The header ends with a comma and no line end, and the widthBytes*height raster bytes
        // follow directly, then CR LF.
        addBytes(("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.getValue() + ",")
                .getBytes(ASCII));
        addBytes(raster);
        addBytes(END.getBytes(ASCII));
    }

    private static int luminance(int color) {
        // Weighted integer luminance from 0 to 255. Pure red (255,0,0) gives 76245/1000 = 76,
        // which is below 128 and so prints; white gives 255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * Prints m label sets, each repeated n times.
     */
    public void addPrint(int m, int n) {
        addLine("PRINT " + m + "," + n);
    }

    /**
     * Opens the cash drawer on the given pin with pulse on and off times t1, t2 (in 2 ms units).
     */
    public void addCashdrwer(FOOT m, int t1, int t2) {
        // F5 sends 1 as the pin field, giving for example "CASHDRAWER 1,t1,t2".
        addLine("CASHDRAWER " + m.getValue() + "," + t1 + "," + t2);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
