/*
 * Robolectric tests of the order-success screen. Each test opens the screen through open(), which
 * logs the pad in from the home screen against the shared stub server and then starts the screen
 * with check-in extras. The test then taps print and checks three things: the labels the app's
 * GpPrinter service recorded (read back by sentLabels), the message dialog that follows (checked
 * by dialogSaying) and what the server stored. The stub server, the cookie prefs and the app's
 * printer connection are shared across tests, so each test picks a device code and writes the
 * cookie before starting any screen.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lanlarex.www.utils.PrefsUtil;

import com.gprinter.command.GpCom;
import com.gprinter.service.GpPrinter;
import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.bean.PrintInfo;
import com.lanlarex.pad.bean.Visitor;
import com.lanlarex.pad.utils.LoadingDialog;
import com.lanlarex.pad.utils.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderSuccessActivityTest {

    /**
     * Obtains the shared stub server before each test, because every screen opened below sends its
     * requests to it.
     */
    @Before
    public void setUp() throws Exception {
        PadTestSupport.server();
    }

    /**
     * The pad logs in from the home screen, then the success screen opens with the check-in's
     * extras. The pad holds a session cookie from the start: the home screen's login and version
     * check go out together and would each be given a new one, the last answer's kept. The home
     * screen's update dialog is awaited, so that a later dialog is the success screen's.
     */
    private static OrderSuccessActivity open(String device, Intent extras) throws Exception {
        // The device code decides which configuration the server returns: PAD-0002 is the device
        // used where no printer IP is set.
        PadTestSupport.setDeviceCode(device);
        // Writing the cookie before the home screen starts means its two concurrent requests
        // already carry the same session, so neither answer replaces it with a different one.
        PrefsUtil.putValue(RuntimeEnvironment.getApplication(), "CookieFile", "wuid", "session-" + device);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for two things: the base info stored by the login answer, and the update dialog
        // from the version check.
        PadTestSupport.waitFor(() -> BaseInfo.get(home) != null && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The caller's intent is changed in place, so the extras and the target class travel in
        // one object.
        extras.setClass(RuntimeEnvironment.getApplication(), OrderSuccessActivity.class);
        return Robolectric.buildActivity(OrderSuccessActivity.class, extras).setup().get();
    }

    /**
     * Casts without checking, so an id that isn't a TextView fails with ClassCastException rather
     * than a failed assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Renders each recorded label as its address, a space and its bytes. ISO-8859-1 maps every
     * byte to one char, so bitmap data can't break the decoding and text commands stay searchable.
     */
    private static List<String> sentLabels() {
        List<String> sent = new ArrayList<>();
        for (GpPrinter.SentLabel label : ((GpPrinter) LanlaRexApp.getInstance().getPrinterServiceConnection().getGpService()).getSentLabels()) {
            sent.add(label.address + " " + new String(label.bytes, StandardCharsets.ISO_8859_1));
        }
        return sent;
    }

    /**
     * Polls until the newest dialog is showing and has a message view, then asserts its text and
     * returns the dialog so the caller can press its buttons.
     */
    private static Dialog dialogSaying(int message) throws Exception {
        PadTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(message), text(dialog.getWindow().getDecorView(), R.id.tv_message));
        return dialog;
    }

    @Test
    public void printsOneLabelPerEntryTellsTheServerAndGoesHome() throws Exception {
        ArrayList<Visitor> visitors = new ArrayList<>();
        ArrayList<PrintInfo> labels = new ArrayList<>();
        // Two visitors, each with a matching label; both labels carry the same lowercase
        // reservation code.
        for (String name : new String[]{"赵磊", "钱程"}) {
            Visitor visitor = new Visitor();
            visitor.setName(name);
            visitors.add(visitor);
            labels.add(new PrintInfo(name, "a1001"));
        }
        OrderSuccessActivity activity = open("PAD-0001", new Intent().putExtra("type", 103).putExtra("code", "A1001")
                .putExtra("guestIds", "301,302").putExtra("visitedName", "张伟")
                .putParcelableArrayListExtra("data", visitors).putParcelableArrayListExtra("list", labels));
        // For type 103 the state text reads sign_success and the copies row is hidden.
        assertEquals(activity.getString(R.string.sign_success), text(activity.getWindow().getDecorView(), R.id.tv_state));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_print_count).getVisibility());

        PadTestSupport.click(activity.findViewById(R.id.tv_print));
        // Waits for the first label only, then advances the main looper clock 1.5 s. This runs the
        // delayed main-thread steps that send the second label and show the success dialog.
        PadTestSupport.waitFor(() -> sentLabels().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog done = dialogSaying(R.string.print_success);

        List<String> sent = sentLabels();
        assertEquals(2, sent.size());
        for (String label : sent) {
            // Every label goes to port 9100 on the local address, opens with a 70×40 mm SIZE
            // command, draws one BITMAP and prints one copy.
            assertTrue(label, label.startsWith("127.0.0.1:9100 SIZE 70 mm,40 mm\r\n"));
            assertTrue(label, label.contains("\r\nBITMAP 0,0,70,") && label.contains("\r\nPRINT 1,1\r\n"));
        }
        // Index 1 is the second visitor, so this waits until the server has recorded the later
        // label as printed.
        PadTestSupport.waitFor(() -> PadTestSupport.server().getReservation("A1001").visitors.get(1).printedNum > 0);
        PadTestSupport.click(done.findViewById(R.id.tv_ok));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountPickerSetsTheCopiesOfTheLabel() throws Exception {
        // Type 102 with personNum "3" shows the copies row, filled with 3.
        OrderSuccessActivity activity = open("PAD-0001", new Intent().putExtra("type", 102).putExtra("personNum", "3")
                .putExtra("name", "Bob").putExtra("bookingId", 5001)
                .putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(new PrintInfo("Bob", "", 3)))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_print_count).getVisibility());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_name_be_visited));

        PadTestSupport.click(activity.findViewById(R.id.rl_print_count));
        // The picker popup isn't attached to a real window, so its list is measured and laid out
        // by hand at 400×600 before its rows exist.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView counts = popup.getContentView().findViewById(R.id.rv_reason);
        counts.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        counts.layout(0, 0, 400, 600);
        // Three rows for personNum 3; choosing the second row sets the count to 2.
        assertEquals(3, counts.getChildCount());
        PadTestSupport.click(counts.getChildAt(1).findViewById(R.id.pw_reason));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_name_be_visited));

        PadTestSupport.click(activity.findViewById(R.id.tv_print));
        dialogSaying(R.string.print_success);
        List<String> sent = sentLabels();
        assertEquals(1, sent.size());
        // The second number of PRINT is the copy count, so choosing 2 in the picker gives "PRINT
        // 1,2".
        assertTrue(sent.get(0), sent.get(0).contains("\r\nPRINT 1,2\r\n"));
    }

    @Test
    public void withoutAPrinterIpThePrintShowsTheConnectFailure() throws Exception {
        // Type 101 shows the member tips with the visited person's name filled in.
        OrderSuccessActivity activity = open("PAD-0002", new Intent().putExtra("type", 101).putExtra("name", "Ann")
                .putExtra("visitedName", "张伟").putExtra("visitId", 1001)
                .putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(new PrintInfo("Ann", "")))));
        assertEquals(activity.getString(R.string.order_member_success_tips, "张伟"), text(activity.getWindow().getDecorView(), R.id.tv_des));

        PadTestSupport.click(activity.findViewById(R.id.tv_print));
        dialogSaying(R.string.print_connect_fail);
        // The connect failure comes before anything is sent, so no label is recorded.
        assertTrue(sentLabels().isEmpty());
    }

    @Test
    public void aLinkThatFailsShowsTheConnectFailureWithoutTheSpinner() throws Exception {
        OrderSuccessActivity activity = open("PAD-0001", new Intent().putExtra("type", 101).putExtra("name", "Ann")
                .putExtra("visitedName", "张伟").putExtra("visitId", 1001)
                .putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(new PrintInfo("Ann", "")))));
        Context app = RuntimeEnvironment.getApplication();
        // Swaps in a printer whose openPort reports success but broadcasts connect status 4. The
        // failure therefore reaches the screen only through the status broadcast, and the test
        // checks that this path both shows the message and dismisses the loading dialog.
        LanlaRexApp.getInstance().getPrinterServiceConnection().setmGpService(new GpPrinter(app) {
            @Override
            public synchronized int openPort(int port, int type, String address, int portNumber) {
                app.sendBroadcast(new Intent(GpCom.ACTION_CONNECT_STATUS).putExtra(GpCom.EXTRA_CONNECT_STATUS, 4)); // link failed
                return GpCom.ERROR_CODE.SUCCESS.ordinal();
            }
        });
        PadTestSupport.click(activity.findViewById(R.id.tv_print));
        dialogSaying(R.string.print_connect_fail);
        assertFalse(LoadingDialog.isShowing(activity));
    }
}
