/*
 * Drives the order payment screen under Robolectric against the shared stub server. open() starts
 * OrderPayActivity with a meeting room order and waits until its countdown shows. A click on the
 * confirm button then sends the pay request, and each test checks the dialog or next screen that
 * comes back, plus the last path the server saw. PayTask's static paid flag decides whether the
 * Alipay step answers paid or unpaid, so tearDown resets it along with the activity. lastPath
 * reads only the final recorded request, so it must be called after the waits that let the
 * requests finish.
 */
package cn.lanlarex.leasebase.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.lanlarex.leasebase.R;
import cn.lanlarex.www.pay.PayCallbackDispatcher;

import com.alipay.sdk.app.PayTask;
import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {
    /**
     * Returned by PadTestSupport.server(), which starts one server and hands the same instance to
     * every later call in the process.
     */
    private StubServer server;
    /**
     * Set by open() or directly by a test; it stays null when no activity was built, which
     * tearDown checks before destroying.
     */
    private ActivityController<OrderPayActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = PadTestSupport.server();
        PayCallbackDispatcher.getInstance().clearListeners(); // a WeChat payment never reports back here
    }

    @After
    public void tearDown() {
        // The paid flag is static, so without this reset a test that sets it true would make later
        // tests' Alipay calls answer paid.
        PayTask.setPaidForTest(false);
        if (controller != null) controller.destroy(); // stops the countdown timer
    }

    /** Meeting room order 7001 of the stub data, created now: 10 minutes to pay. */
    private OrderPayActivity open() throws Exception {
        // The extras go under the keys "OrderPayVo" and "order_cate". A creation time of now makes
        // the countdown begin at its full length.
        OrderPayVo order = new OrderPayVo();
        order.setId(7001);
        order.setName("3号会议室");
        order.setTotalPay(new BigDecimal("120.00"));
        order.setCreateTime(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("OrderPayVo", order).putExtra("order_cate", 0);
        controller = Robolectric.buildActivity(OrderPayActivity.class, intent).setup();
        OrderPayActivity activity = controller.get();
        TextView left = (TextView) activity.findViewById(R.id.tv_order_pay_left_time);
        // Waiting on the countdown label shows that setup and the first tick have run. The pattern
        // takes 10:00 or 09:50 through 09:59, allowing up to ten seconds to pass before the label
        // is read.
        PadTestSupport.waitFor(() -> left.getText().toString().matches("(10:00|09:5\\d)"));
        return activity;
    }

    /**
     * Path of the most recent request the stub server recorded. With no requests the index is -1
     * and get throws.
     */
    private String lastPath() {
        List<StubServer.Hit> hits = server.getRequests();
        return hits.get(hits.size() - 1).path;
    }

    /**
     * Without the paid flag the Alipay step answers unpaid, and the failure dialog's title and
     * positive button text are compared with the string resources. The last request being the pay
     * call shows that no payment check followed.
     */
    @Test
    public void alipayAnswersUnpaidAndTheFailureDialogOffersRepayAndOrderList() throws Exception {
        OrderPayActivity activity = open();
        activity.findViewById(R.id.tv_order_pay_ensure).performClick();
        PadTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.order_pay_failure), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.order_pay_failure_repay), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("/meetingroomOrder/pay", lastPath());
    }

    /**
     * With the paid flag set, the activity checks the payment with the server (the payIng
     * request), starts PaySuccessActivity carrying the same order_cate of 0, and finishes. That
     * screen's home button is then shown to lead to MainActivity.
     */
    @Test
    public void aPaidAlipayAnswerIsCheckedWithTheServerAndOpensPaySuccess() throws Exception {
        PayTask.setPaidForTest(true);
        OrderPayActivity activity = open();
        activity.findViewById(R.id.tv_order_pay_ensure).performClick();
        PadTestSupport.waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("order_cate", -1));
        assertEquals("/meetingroomOrder/payIng", lastPath());

        // The success screen is built from the exact intent the payment screen sent, so it sees
        // the extras that screen passed.
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        success.findViewById(R.id.tv_pay_success_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The WeChat row is selected by a click, and confirming still sends the pay request first.
     * Then, with no WeChat app present, the not-installed message is shown in place of a payment.
     */
    @Test
    public void weChatIsNotInstalledSoItShowsTheNotInstalledDialog() throws Exception {
        OrderPayActivity activity = open();
        activity.findViewById(R.id.layout_payment_method_wechat).performClick();
        // Runs the work the click posted to the main looper before the selection is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.layout_payment_method_wechat).isSelected());

        activity.findViewById(R.id.tv_order_pay_ensure).performClick();
        PadTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.order_pay_wx_not),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("/meetingroomOrder/pay", lastPath());
    }

    /**
     * Built without the order extra and without open(), so no request is made. A back press must
     * still finish the activity.
     */
    @Test
    public void withoutAnOrderBackClosesThePage() {
        controller = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
