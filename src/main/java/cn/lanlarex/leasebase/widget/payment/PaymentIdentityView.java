/*
 * Renders the payer section of a payment screen: a personal/company identity switch, the chosen
 * company, a coupon row and a time-payment row, and keeps an integer bit set of payment flags in
 * step with them. Setters store state and then call refresh or one of its update steps, which
 * rebuild visibility, text and selection from currentIdentity, orderType, the company data and the
 * coupon values. Clicks on the identity buttons change currentIdentity and go through
 * notifyChanged, which tells the listener before redrawing. Clicks on the company, coupon and time
 * rows are only forwarded to the listener.
 */
package cn.lanlarex.leasebase.widget.payment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlarex.businessbase.beans.CompanyVo;
import cn.lanlarex.leasebase.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.util.List;

public class PaymentIdentityView extends LinearLayout implements View.OnClickListener {

    TextView companyPayButton;
    TextView personalPayButton;
    RelativeLayout companyLayout;
    TextView companyNameText;
    TextView couponLabel;
    TextView couponText;
    RelativeLayout couponLayout;
    TextView timeLabel;
    TextView timeText;
    ImageView timeCheckBox;
    RelativeLayout timeLayout;
    TextView virtualCurrencyLabel;
    ImageView virtualCurrencyCheckBox;
    RelativeLayout virtualCurrencyLayout;
    ImageView firstImage;
    ImageView secondImage;
    TextView couponAmountText;

    private int currentIdentity = 1; //当前身份,默认为个人身份
    private IdentityChangedListener listener;
    private List<CompanyVo> companyList;
    private CompanyVo selectedCompany;
    private boolean timeEnabled; //时间币是否启用
    /**
     * Bit set of payment flags: bit 1 is set by updateCoupon when a nonzero coupon price exists,
     * 16 means time payment, and 2 is the value used otherwise.
     */
    private int paymentMethod = 2;


    private int couponCount;
    private BigDecimal couponPrice;
    /**
     * Tested as a bit set: each check asks whether orderType has no bits outside a mask, so 0
     * passes all of them.
     */
    private int orderType = 1;

    public PaymentIdentityView(Context context) {
        super(context);
        init(null);
    }

    public PaymentIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PaymentIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // Views must be bound before refresh, which writes to them.
        initViews(attrs);
        refresh();
    }

    private void initViews(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_payment_identity, this);
        companyPayButton = (TextView) findViewById(R.id.btn_payment_method_type_company_pay);
        personalPayButton = (TextView) findViewById(R.id.btn_payment_method_type_personal_pay);
        companyLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_company);
        companyNameText = (TextView) findViewById(R.id.tv_payment_method_company);
        couponLabel = (TextView) findViewById(R.id.label_payment_method_coupon);
        couponText = (TextView) findViewById(R.id.text_payment_method_coupon);
        couponLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_coupon);
        timeLabel = (TextView) findViewById(R.id.label_payment_method_time);
        timeText = (TextView) findViewById(R.id.text_payment_method_time);
        timeCheckBox = (ImageView) findViewById(R.id.cb_payment_method_time_pay);
        timeLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_time);
        virtualCurrencyLabel = (TextView) findViewById(R.id.label_payment_method_virtual_currency);
        virtualCurrencyCheckBox = (ImageView) findViewById(R.id.cb_payment_method_label_virtual_currency);
        virtualCurrencyLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_virtual_currency);
        firstImage = (ImageView) findViewById(R.id.payment_method_image1);
        secondImage = (ImageView) findViewById(R.id.payment_method_image2);
        couponAmountText = (TextView) findViewById(R.id.text_payment_method_coupon_amount);

        // The two identity buttons and four rows all route to onClick, which tells them apart by
        // id.
        int[] ids = new int[]{R.id.layout_payment_method_company, R.id.layout_payment_method_coupon, R.id.layout_payment_method_time,
                R.id.layout_payment_method_virtual_currency, R.id.btn_payment_method_type_company_pay, R.id.btn_payment_method_type_personal_pay};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Without XML attributes the inflated layout's own backgrounds stay; with them, each
        // missing attribute falls back to the default resource named here.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.payment);
            int paymentMethodBtnRes = ta.getResourceId(R.styleable.payment_paymentMethodBtn, R.drawable.selector_payment_identity);
            int paymentCouponBgRes = ta.getResourceId(R.styleable.payment_paymentCouponBg, R.drawable.lease_confirm_coupon);
            int paymentCouponColorRes = ta.getResourceId(R.styleable.payment_paymentCouponColor, R.color.payment_method_coupon_color);
            ta.recycle();
            companyPayButton.setBackgroundResource(paymentMethodBtnRes);
            personalPayButton.setBackgroundResource(paymentMethodBtnRes);
            couponText.setBackgroundResource(paymentCouponBgRes);
            couponText.setTextColor(getResources().getColor(paymentCouponColorRes));
            timeText.setBackgroundResource(paymentCouponBgRes);
            timeText.setTextColor(getResources().getColor(paymentCouponColorRes));

        }

    }


    public void refresh() {
        updateButtons();
        // With companies present the name text is left to setSelectedCompanyInfo, which set it
        // when the selection changed.
        if (companyList == null || companyList.isEmpty()) {
            companyNameText.setText(R.string.order_company_create);
        }
        updateCoupon();
        updateTime();
        // The virtual currency row is hidden on every refresh.
        virtualCurrencyLayout.setVisibility(GONE);
    }

    private void updateCoupon() {
        // Clears bit 1 first so it reflects only the current coupon price; e.g. paymentMethod 3
        // becomes 2, then goes back to 3 if the price is nonzero.
        resetPaymentFlag(1);
        couponText.setText(getResources().getString(R.string.shop_remarks_coupon_count, couponCount));
        if (couponPrice != null && couponPrice.doubleValue() != 0) {
            paymentMethod = paymentMethod | 1;
            couponAmountText.setText(getResources().getString(R.string.rent_hour_order_pay_money_text_fu, String.valueOf(couponPrice)));
            couponAmountText.setHint("");
        } else {
            couponAmountText.setText("");
            couponAmountText.setHint(R.string.shop_remarks_not_used);
        }

        // A zero count overrides the price branch above, showing the no-coupon hint even if a
        // price was set.
        if (couponCount == 0) {
            couponAmountText.setText("");
            couponAmountText.setHint(R.string.shop_remarks_no_coupon);
        }

        couponLayout.setEnabled(couponCount != 0);
        secondImage.setVisibility(couponCount == 0 ? INVISIBLE : VISIBLE);
        // Hidden only in company mode when no company is selected or the selected one has
        // accountAuth 1; always shown in personal mode.
        couponLayout.setVisibility(!(currentIdentity == 2
                && (getSelectedCompanyInfo() == null || getSelectedCompanyInfo().getAccountAuth() == 1)) ? VISIBLE : GONE);

    }

    private void updateButtons() {
        // The personal button is hidden when orderType has no bits outside 8, that is when
        // orderType is 0 or 8.
        personalPayButton.setVisibility((orderType & 8) == orderType ? View.GONE : View.VISIBLE);
        companyLayout.setVisibility(currentIdentity != 1 ? View.VISIBLE : View.GONE);
        companyPayButton.setSelected(currentIdentity == 2);
        personalPayButton.setSelected(currentIdentity == 1);
    }


    public void updateTime() {
        // Shows the selected company's count time, or "0" when there is no company or its value is
        // empty.
        timeText.setText(getContext().getString(R.string.order_pay_time2, (selectedCompany != null && !TextUtils.isEmpty(selectedCompany.getCountTime())) ? selectedCompany.getCountTime() : "0"));
        boolean canUseTime = false;
        // The row appears only in company mode with a selected company whose accountAuth is 0 and
        // an orderType of 0 or 1.
        if (currentIdentity == 2
                && getSelectedCompanyInfo() != null
                && getSelectedCompanyInfo().getAccountAuth() == 0
                && (orderType & 1) == orderType) {
            canUseTime = true;
        }
        timeLayout.setVisibility(canUseTime ? View.VISIBLE : View.GONE);
        // Compared for equality, so a value that also carries the coupon bit (17) leaves the box
        // unselected.
        timeCheckBox.setSelected(paymentMethod == 16);
        timeCheckBox.setEnabled(timeEnabled);
    }

    private void applyCompanyList() {
        // A null or empty list falls back to personal mode with no company; otherwise the first
        // company is chosen and company mode is set.
        if (companyList == null || companyList.isEmpty()) {
            companyNameText.setText(R.string.order_company_create);
            setSelectedCompanyInfo(null);
            currentIdentity = 1;
        } else {
            setSelectedCompanyInfo(companyList.get(0));
            currentIdentity = 2;
        }
        // Fires onIdentityChanged and then redraws everything.
        notifyChanged();
    }

    /**
     * 设置时间币支付类型
     *
     * @param enabled
     */
    public void setPayTypeTime(boolean enabled) {
        timeEnabled = enabled;
        // When time payment is enabled and orderType is 0, 1, 8 or 9, it replaces the whole bit
        // set and drops any coupon bit; otherwise the set resets to 2.
        if (((orderType & 9) == orderType) && timeEnabled) {
            paymentMethod = 16;
        } else {
            paymentMethod = 2;
        }
        updateTime();
    }

    public IdentityChangedListener getOnPaymentChangedListener() {
        return listener;
    }

    public void setOnPaymentChangedListener(IdentityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.layout_payment_method_company) {
            if (listener != null) listener.onCompanyClick();
        } else if (id == R.id.layout_payment_method_coupon) {
            if (listener != null) listener.onCouponClick();
        } else if (id == R.id.layout_payment_method_time) {
            // The time row is redrawn only when onTimeClick returns true.
            if (listener != null && listener.onTimeClick()) {
                updateTime();
            }
        } else if (id == R.id.layout_payment_method_virtual_currency) {

        } else if (id == R.id.btn_payment_method_type_company_pay) {
            currentIdentity = 2;
            notifyChanged();
        } else if (id == R.id.btn_payment_method_type_personal_pay) {
            currentIdentity = 1;
            notifyChanged();
        }
    }


    /**
     * OR then XOR clears the given bits whatever their prior state: with paymentMethod 19 and flag
     * 1, 19|1=19 and 19^1=18; with 18 the result stays 18.
     */
    public void resetPaymentFlag(int flag) {
        paymentMethod = paymentMethod | flag;
        paymentMethod = paymentMethod ^ flag;
    }

    private void notifyChanged() {
        if (listener != null)
            listener.onIdentityChanged(currentIdentity);
        refresh();
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        // Stores the value without redrawing; the next refresh or updateCoupon may clear or set
        // bit 1 again.
        this.paymentMethod = paymentMethod;
    }


    /**
     * Replaces both count and total, then redraws only the coupon row and its flag bit.
     */
    public void setCouponInfo(int couponCount, BigDecimal couponPrice) {
        this.couponCount = couponCount;
        this.couponPrice = couponPrice;
        updateCoupon();
    }

    /**
     * Keeps the previously set couponPrice, so the price branch of updateCoupon still sees it.
     */
    public void setCoupon(int couponCount) {
        this.couponCount = couponCount;
        updateCoupon();
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
        refresh();
    }

    public CompanyVo getSelectedCompanyInfo() {
        return selectedCompany;
    }

    /**
     * Replacing the list resets the selection and identity through applyCompanyList, which also
     * notifies the listener if one is set.
     */
    public void setCompanyList(List<CompanyVo> companyList) {
        this.companyList = companyList;
        applyCompanyList();
    }

    public List<CompanyVo> getCompanyList() {
        return companyList;
    }

    public void setSelectedCompanyInfo(CompanyVo selectedCompany) {
        this.selectedCompany = selectedCompany;
        // A null company clears the name text.
        companyNameText.setText(selectedCompany == null ? "" : selectedCompany.getName());
    }

    public BigDecimal getSelectedCouponPrice() {
        return couponPrice;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        companyLayout.setEnabled(enabled);
        couponLayout.setEnabled(enabled);
        timeLayout.setEnabled(enabled);
        virtualCurrencyLayout.setEnabled(enabled);
        virtualCurrencyCheckBox.setEnabled(enabled);
        timeCheckBox.setEnabled(enabled);
    }

    public int getCurrentIdentity() {
        return currentIdentity;
    }

    /**
     * Does not redraw; callers must call refresh to apply the new identity.
     */
    public void setCurrentIdentity(int currentIdentity) {
        this.currentIdentity = currentIdentity;
    }

    /**
     * Callbacks for identity switches and for taps on the company, coupon and time rows;
     * onTimeClick returns whether the time row should be redrawn.
     */
    public interface IdentityChangedListener {
        void onIdentityChanged(int identity);

        void onCompanyClick();

        void onCouponClick();

        boolean onTimeClick();
    }

}
