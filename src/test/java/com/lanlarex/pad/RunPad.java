/*
 * The Config qualifiers fix a 1024 by 640 dp landscape screen at mdpi, where one dp is one pixel.
 * Native graphics mode makes draw produce real pixels for the saved picture. Screens are followed
 * one intent at a time from the newest screen, each given time to settle before the next is taken.
 */
package com.lanlarex.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarex.pad.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's run command: starts the stub server and the program (LanlaRexApp, MainActivity)
 * under Robolectric as a pad with the code in system property pad.device, follows the screens the
 * program opens, prints what the top screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class RunPad {

    @Test
    public void run() throws Exception {
        PadTestSupport.server();
        // Set before MainActivity is built, so the start reads this code; PAD-0001 is used when
        // pad.device is absent.
        PadTestSupport.setDeviceCode(System.getProperty("pad.device", "PAD-0001"));
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor with an always-true condition just runs the main looper once. The sleep between
        // two such calls gives background requests time to answer and post their results.
        PadTestSupport.waitFor(() -> true);
        Thread.sleep(1000);
        PadTestSupport.waitFor(() -> true);
        Intent next;
        // Only intents started by the newest screen are followed. Class.forName needs the class on
        // the test classpath, and asSubclass throws if it is not an Activity.
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(screen, next).setup().get();
            Thread.sleep(500);
            PadTestSupport.waitFor(() -> true);
        }
        System.out.println("=== " + top.getClass().getSimpleName() + " ===");
        View root = top.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog ===");
            print(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    /**
     * Depth-first print in child index order. A view that is not VISIBLE is skipped along with its
     * whole subtree, and empty texts print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
