package cn.lanlarex.leasebase.widget.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.lanlarex.leasebase.R;
import cn.lanlarex.leasebase.pay.PaySuccessActivity;

import com.lanlarex.pad.PadTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodFragmentTest {

    @Test
    public void theWidgetsInflateFromTheLayoutAndReportChanges() throws Exception {
        PadTestSupport.server();
        PaySuccessActivity host = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // loadData asks user/ucenter: the stub's user has not authorized zhima, so the span shows
        TextView zhima = (TextView) fragment.getView().findViewById(R.id.rent_payment_immediate_authorization);
        PadTestSupport.waitFor(() -> zhima.getVisibility() == View.VISIBLE);
        assertEquals(1, ((Spanned) zhima.getText()).getSpans(0, zhima.length(), AuthorizationSpan.class).length);

        final int[] method = {0};
        final int[] identity = {0};
        fragment.methodView.setOnPaymentChangedListener(selected -> method[0] = selected);
        fragment.identityView.setOnPaymentChangedListener(new PaymentIdentityView.IdentityChangedListener() {
            public void onIdentityChanged(int id) { identity[0] = id; }
            public void onCompanyClick() { }
            public void onCouponClick() { }
            public boolean onTimeClick() { return false; }
        });
        fragment.getView().findViewById(R.id.layout_payment_method_wechat).performClick();
        fragment.getView().findViewById(R.id.btn_payment_method_type_company_pay).performClick();

        assertEquals(4, method[0]);
        assertTrue(fragment.getView().findViewById(R.id.cb_payment_method_wechat).isSelected());
        assertEquals(2, identity[0]);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_payment_method_company).getVisibility());
    }
}
