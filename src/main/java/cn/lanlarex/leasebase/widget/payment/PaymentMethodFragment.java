/*
 * Hosts the payer view and the payment method view and feeds them data that comes from other
 * screens and from the user center API. Coupon lists are summed in recalculate, which updates the
 * coupon row, enables or disables the method view against couponLimit and tells the listener.
 * Activity results for coupons, company selection, company creation and zhima authorization are
 * routed by request code. loadData fetches the user so that the zhima status line can be drawn.
 */
package cn.lanlarex.leasebase.widget.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanlarex.businessbase.base.BaseFragment;
import cn.lanlarex.businessbase.beans.CompanyVo;
import cn.lanlarex.businessbase.beans.CouponVo;
import cn.lanlarex.businessbase.http.UrlConstants;
import cn.lanlarex.businessbase.api.UcenterApi;
import cn.lanlarex.businessbase.callback.ApiCallback;
import com.lanlarex.pad.bean.UserVo;
import cn.lanlarex.leasebase.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.router.PageRouter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentMethodFragment extends BaseFragment {

    protected PaymentMethodView methodView;
    protected PaymentIdentityView identityView;
    protected BigDecimal couponLimit;
    protected ArrayList<CouponVo> coupons = new ArrayList<>();
    protected ArrayList<CouponVo> selectedCoupons = new ArrayList<>();
    protected FragmentChangedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, R.layout.fragment_payment_method);
        identityView = (PaymentIdentityView) view.findViewById(R.id.view_payment_identity);
        methodView = (PaymentMethodView) view.findViewById(R.id.view_payment_method);
        return view;
    }

    @Override
    public void loadData() {
        fetchUser();
    }

    @Override
    protected void onCreated() {
        // The zhima link opens a web page for the authorization URL with retUrl=confirmingOrder
        // appended.
        methodView.setZhimaOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.putExtra("url", TextUtils.concat(UrlConstants.zhimaAuthUrl, "?retUrl=confirmingOrder"));
                PageRouter.getInstance().open(getActivity(), PageRouter.getInstance().getScheme() + "webPage", intent);
            }
        });
    }

    public void setCoupons(ArrayList<CouponVo> coupons) {
        // Copies into the fragment's own list, so later changes to the caller's list do not affect
        // it; null clears all coupons.
        this.coupons.clear();
        if (coupons != null) this.coupons.addAll(coupons);
        recalculate();
    }

    protected void recalculate() {
        int couponSize = coupons.size();
        // Example: prices 10 and 15 give 25; with couponLimit 20 the method view is disabled, and
        // with a null limit it stays enabled.
        BigDecimal amounts = new BigDecimal(0);
        for (int i = 0; i < couponSize; i++) {
            amounts = amounts.add(coupons.get(i).getPrice());
        }
        identityView.setCouponInfo(couponSize, amounts);
        methodView.setEnabled(couponLimit == null || amounts.compareTo(couponLimit) <= 0);
        if (listener != null) listener.onPaymentChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so codes 17 to 20 match even when higher bits are
        // set.
        if (((requestCode & 0xFFFF) == 17) && resultCode == Activity.RESULT_OK) {
            ArrayList list = data.getParcelableArrayListExtra("CouponVo");
            setCoupons(list);
            // setCoupons already notified through recalculate, so the listener hears about this
            // change twice.
            if (listener != null) listener.onPaymentChanged();
        } else if ((requestCode & 0xFFFF) == 18 && resultCode == Activity.RESULT_OK) {
            CompanyVo companyVo = data.getParcelableExtra("CompanyInfo");
            List companyList = data.getParcelableArrayListExtra("CompanyList");
            // setCompanyList runs second, and applyCompanyList selects the list's first entry (or
            // none for an empty list), replacing the company set just before.
            setSelectedCompany(companyVo);
            setCompanyList(companyList);
        } else if ((requestCode & 0xFFFF) == 19 && resultCode == Activity.RESULT_OK) {
            CompanyVo companyVo = data.getParcelableExtra("company");
            // A newly returned company becomes the only entry, so it is selected and company mode
            // is set.
            ArrayList<CompanyVo> companyVos = new ArrayList<>();
            companyVos.add(companyVo);
            setCompanyList(companyVos);
        } else if ((requestCode & 0xFFFF) == 20
                && resultCode == Activity.RESULT_OK) {
            // Refetches the user so the zhima status line reflects the new authorization state.
            fetchUser();
        }
    }

    protected void fetchUser() {
        getBaseActivity().request(UcenterApi.getInstance().fetchUcenter(), UserVo.class, false, new ApiCallback<UserVo>() {
            @Override
            public void onResponse(UserVo res) {
                // Saves the user and then redraws the zhima line, since setZhimaStatus alone does
                // not redraw it.
                UserVo.save(getContext(), res);
                methodView.setZhimaStatus(res.getZhimaStatus());
                methodView.refreshZhima();
            }
        });
    }

    /**
     * 设置企业列表
     *
     * @param companys
     */
    public void setCompanyList(List<CompanyVo> companys) {
        identityView.setCompanyList(companys);
    }

    public void setSelectedCompany(CompanyVo companyVo) {
        identityView.setSelectedCompanyInfo(companyVo);
    }


    public interface FragmentChangedListener {
        void onPaymentChanged();
    }
}
