/*
 * Shows two selectable payment rows and a zhima credit status line beneath them. paymentMethod
 * holds 2 for the alipay row or 4 for the wechat row. Taps go through selectMethod, which stores
 * the value, tells the listener and updates the check marks. The status line is rebuilt by
 * refreshZhima from zhimaStatus and currentIdentity; for the unauthorized status, part of it
 * becomes a clickable span handled by SpanMovementMethod.
 */
package cn.lanlarex.leasebase.widget.payment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlarex.leasebase.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.pad.bean.UserVo;

public class PaymentMethodView extends LinearLayout implements View.OnClickListener {

    ImageView alipayCheckBox;
    ImageView wechatCheckBox;
    RelativeLayout alipayLayout;
    RelativeLayout wechatLayout;
    TextView titleText;
    TextView zhimaText;
    /**
     * Starts at 2, so the alipay row is checked after construction.
     */
    private int paymentMethod = 2;
    private MethodChangedListener listener;
    private View.OnClickListener zhimaClickListener;
    private int zhimaStatus = -1; //芝麻信用授权状态

    private int currentIdentity = 1;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once.
     */
    public PaymentMethodView(Context context) {
        this(context, null);
    }

    public PaymentMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        initViews(attrs);
        updateChecks(2);
        // With zhimaStatus still -1 here, this hides the status line until a status is set.
        refreshZhima();
    }

    public void refreshZhima() {
        // -1 means no status has been set; company identity (2) also hides the line.
        if (getZhimaStatus() == -1 || currentIdentity == 2) {
            zhimaText.setVisibility(GONE);
        } else {
            zhimaText.setVisibility(VISIBLE);
            SpannableStringBuilder spaned = null;
            if (getZhimaStatus() == UserVo.USER_ZHIMA_STATUS_UNAUTHORIZED) {
                String beforeStr = getResources().getString(R.string.rent_payment_immediate_authorization);
                // The formatted message embeds beforeStr, and the span starts at its first
                // occurrence and runs to the end of the message; e.g. in "A [link] B" the span
                // covers "[link] B".
                String afterStr = getResources().getString(R.string.rent_payment_immediate_unauthorized, beforeStr);

                spaned = new SpannableStringBuilder(afterStr);
                AuthorizationSpan zhimaSpan = new AuthorizationSpan(getContext(), beforeStr);
                // Captures the listener current at this call, so setZhimaOnClickListener must come
                // before the refresh that builds the span.
                zhimaSpan.setOnClickListener(zhimaClickListener);
                spaned.setSpan(zhimaSpan, afterStr.indexOf(beforeStr), afterStr.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (getZhimaStatus() == UserVo.USER_ZHIMA_STATUS_GREATER_THAN) {
                spaned = new SpannableStringBuilder(getResources().getString(R.string.rent_payment_immediate_authorization1));
            } else {
                spaned = new SpannableStringBuilder(getResources().getString(R.string.rent_payment_immediate_authorization2));

            }
            zhimaText.setText(spaned);
            // Lets SpanMovementMethod route taps to the span.
            zhimaText.setMovementMethod(SpanMovementMethod.getInstance());

        }
    }


    private void initViews(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_payment_method, this);
        titleText = (TextView) findViewById(R.id.tv_payment_method_title);
        alipayCheckBox = (ImageView) findViewById(R.id.cb_payment_method_alipay);
        wechatCheckBox = (ImageView) findViewById(R.id.cb_payment_method_wechat);
        alipayLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_alipay);
        wechatLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_wechat);
        zhimaText = (TextView) findViewById(R.id.rent_payment_immediate_authorization);

        int[] ids = new int[]{R.id.layout_payment_method_alipay, R.id.layout_payment_method_wechat};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Only a custom checkbox drawable is read; without attributes the layout's own backgrounds
        // stay.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.payment);
            int paymentSelectDrawable = ta.getResourceId(R.styleable.payment_paymentMethodSelectDrawable, R.drawable.uw_checkbox_default_selector);
            ta.recycle();
            alipayCheckBox.setBackgroundResource(paymentSelectDrawable);
            wechatCheckBox.setBackgroundResource(paymentSelectDrawable);
        }

    }

    public void updateChecks(int paymentType) {
        // These are bit tests, so 6 would check both boxes, and any value without bits 2 and 4
        // checks neither.
        alipayCheckBox.setSelected((paymentType & 2) == 2);
        wechatCheckBox.setSelected((paymentType & 4) == 4);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int res) {
        titleText.setText(res);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.layout_payment_method_alipay) {
            selectMethod(2);
        } else if (id == R.id.layout_payment_method_wechat) {
            selectMethod(4);
        }
    }

    private void selectMethod(int paymentType) {
        paymentMethod = paymentType;
        if (listener != null) {
            // The listener is told before the check marks change.
            listener.onMethodChanged(paymentType);
        }
        updateChecks(paymentType);
    }

    public int getPaymentWithOrderConstant() {
        // Maps 2 to 1 and 4 to 3; any other value, such as 6 set through setPaymentMethod, gives
        // -1.
        return paymentMethod == 2 ? 1 : ((paymentMethod == 4) ? 3 : -1);
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
        updateChecks(paymentMethod);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disables the rows and check boxes too, so taps on them stop reaching onClick.
        super.setEnabled(enabled);
        alipayLayout.setEnabled(enabled);
        alipayCheckBox.setEnabled(enabled);
        wechatLayout.setEnabled(enabled);
        wechatCheckBox.setEnabled(enabled);
    }

    public void setOnPaymentChangedListener(MethodChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentIdentity() {
        return currentIdentity;
    }

    public void setCurrentIdentity(int currentIdentity) {
        // Redraws the status line at once, since identity 2 hides it.
        this.currentIdentity = currentIdentity;
        refreshZhima();
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        // Does not redraw; call refreshZhima afterwards, as fetchUser in the fragment does.
        this.zhimaStatus = zhimaStatus;
    }

    public void setZhimaOnClickListener(OnClickListener onClickListener) {
        this.zhimaClickListener = onClickListener;
    }

    public interface MethodChangedListener {
        void onMethodChanged(int selectedMethod);
    }
}
