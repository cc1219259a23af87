/*
 * Hosts PaymentMethodFragment in SimpleFragmentActivity, which takes the fragment class from the
 * "key_content" extra. One test then drives its three parts in turn: the authorization hint that
 * loadData fills from the stub server, the method and identity views reporting through their
 * listeners, and the coupon label set from onActivityResult.
 */
package cn.lanlarex.leasebase.widget.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.lanlarex.businessbase.base.SimpleFragmentActivity;
import cn.lanlarex.businessbase.beans.CouponVo;
import cn.lanlarex.businessbase.http.UrlConstants;
import cn.lanlarex.businessbase.webview.BrowseActivity;
import cn.lanlarex.leasebase.R;

import com.lanlarex.pad.PadTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodFragmentTest {

    @Test
    public void theWidgetsInflateFromTheLayoutAndReportChanges() throws Exception {
        // Started before the host activity is built, so the fragment's first request has a server
        // to answer it.
        PadTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra("key_content", PaymentMethodFragment.class);
        SimpleFragmentActivity host = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
        PaymentMethodFragment fragment = (PaymentMethodFragment) host.getSupportFragmentManager()
                .findFragmentById(cn.lanlarex.businessbase.R.id.fragment_content);

        // loadData asks user/ucenter: the stub's user has not authorized zhima, so the span shows;
        // its link opens the authorization page in the web page screen
        TextView zhima = (TextView) fragment.getView().findViewById(R.id.rent_payment_immediate_authorization);
        PadTestSupport.waitFor(() -> zhima.getVisibility() == View.VISIBLE);
        AuthorizationSpan[] spans = ((Spanned) zhima.getText()).getSpans(0, zhima.length(), AuthorizationSpan.class);
        // Exactly one AuthorizationSpan must be in the text. Clicking it is expected to start
        // BrowseActivity with the authorization url plus a retUrl query.
        assertEquals(1, spans.length);
        spans[0].performClick(zhima);
        Intent web = shadowOf(host).getNextStartedActivity();
        // Class name and url are joined into one string, so a mismatch in either shows both in the
        // failure message.
        assertEquals(BrowseActivity.class.getName() + " " + UrlConstants.zhimaAuthUrl + "?retUrl=confirmingOrder",
                web.getComponent().getClassName() + " " + web.getStringExtra("url"));

        // Single-element arrays let the lambda and the anonymous listener store values the test
        // reads afterwards, since captured locals must be effectively final.
        final int[] method = {0};
        final int[] identity = {0};
        fragment.methodView.setOnPaymentChangedListener(selected -> method[0] = selected);
        // Only the identity value matters here, so the other callbacks are left empty.
        fragment.identityView.setOnPaymentChangedListener(new PaymentIdentityView.IdentityChangedListener() {
            public void onIdentityChanged(int id) { identity[0] = id; }
            public void onCompanyClick() { }
            public void onCouponClick() { }
            public boolean onTimeClick() { return false; }
        });
        // The listeners are set before these clicks so both changes are caught. The WeChat row
        // must report method 4, and the company pay button must report identity 2 and show the
        // company layout.
        fragment.getView().findViewById(R.id.layout_payment_method_wechat).performClick();
        fragment.getView().findViewById(R.id.btn_payment_method_type_company_pay).performClick();

        assertEquals(4, method[0]);
        assertTrue(fragment.getView().findViewById(R.id.cb_payment_method_wechat).isSelected());
        assertEquals(2, identity[0]);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_payment_method_company).getVisibility());

        // two coupons come back from the coupon page, and both are counted
        ArrayList<CouponVo> coupons = new ArrayList<>();
        // Two coupons priced 5 and 10.5. The label is checked against the count string formatted
        // with 2, not against a summed amount.
        for (String price : new String[]{"5", "10.5"}) {
            CouponVo coupon = new CouponVo();
            coupon.setPrice(new BigDecimal(price));
            coupons.add(coupon);
        }
        // Called directly with request code 17 and RESULT_OK, the way the coupon page's result
        // would arrive, with the list under the "CouponVo" key.
        fragment.onActivityResult(17, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("CouponVo", coupons));
        assertEquals(host.getString(R.string.shop_remarks_coupon_count, 2),
                ((TextView) fragment.getView().findViewById(R.id.text_payment_method_coupon)).getText().toString());
    }
}
