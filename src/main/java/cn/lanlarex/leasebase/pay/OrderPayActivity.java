/*
 * Shows an unpaid order passed in the intent as a parcelable, counts down to its payment deadline,
 * and lets the user pick a payment method and pay. Paying first asks the server for pay data and
 * hands the raw response to a PayManager. On success a second server query confirms the payment
 * before the success page opens; on failure the user can retry or go to the order list. A
 * background Timer works out the remaining time and posts text to a main-thread Handler, which
 * also disables the pay button once time runs out. The order category picks the endpoint path
 * prefix, the timeout and the request id key.
 */
package cn.lanlarex.leasebase.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlarex.businessbase.base.BaseActivity;
import cn.lanlarex.businessbase.http.RequestParams;
import cn.lanlarex.businessbase.callback.ApiCallback;
import cn.lanlarex.leasebase.R;
import cn.lanlarex.leasebase.widget.CloseDialog;
import cn.lanlarex.www.pay.PayListener;
import cn.lanlarex.www.pay.PayManager;
import cn.lanlarex.www.utils.CurrencyFormat;

import com.lanlarex.pad.ui.widget.UWImageView;
import com.lanlarex.pad.utils.FrescoImages;
import com.lanlarex.router.Router;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    protected LinearLayout infoLayout;
    protected TextView leftTimeView;
    protected TextView ensureButton;
    protected TextView priceView;
    protected TextView nameView;

    protected TextView typeView;
    protected RelativeLayout alipayLayout;
    protected RelativeLayout wechatLayout;
    protected LinearLayout typeLayout;

    private OrderPayVo orderVo;
    /**
     * Set only by onClick: 1 for the Alipay row, 3 for the WeChat row, and sent unchanged as the
     * payWay request parameter.
     */
    private int payWay;

    private Timer timer;
    /**
     * Length of the payment window counted from the order's create time; set by initOrderConfig
     * before initLayout uses it.
     */
    private long timeoutMillis;

    private String orderType;
    /**
     * Category from the intent: 0 selects the meeting room endpoints and 10-minute window, any
     * other value the lease place ones.
     */
    private int orderCate;

    /**
     * Null until the first pay response arrives; the failure dialog's retry goes through it.
     */
    private PayManager payHelper;

    private TextView cancelLeftTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        orderVo = getIntent().getParcelableExtra("OrderPayVo");
        // Without a valid order, the method returns before the views are looked up or the
        // countdown starts; handleBack and onDestroy both cope with that state.
        if (orderVo == null || orderVo.getId() == 0) {
            return;
        }
        // A missing extra gives 0, so such an order is treated as a meeting room order.
        orderCate = getIntent().getIntExtra("order_cate", 0);
        orderType = resolveOrderType(orderCate);
        initOrderConfig();

        /** 准备数据，监听定时器 */
        initLayout();
    }

    /**
     * Maps 0 to "meetingroomOrder" and 3 or any other value to "leasePlaceOrder"; the string
     * becomes the first path segment of the PayApi URLs.
     */
    private String resolveOrderType(int type) {
        String orderType;
        if (type == 3) {
            orderType = "leasePlaceOrder";
        } else if (type == 0) {
            orderType = "meetingroomOrder";
        }else {
            orderType = "leasePlaceOrder";
        }
        return orderType;
    }


    private void initOrderConfig() {
        if (orderCate == 3) {
            // 2 * 24 * 60 * 60 * 1000 = 172,800,000 fits in an int, so the int multiplication
            // cannot overflow before widening to long.
            timeoutMillis = 2 * 24 * 60 * 60 * 1000;//2天
            orderType = "leasePlaceOrder";
        } else if (orderCate == 0) {
            // 10 * 60 * 1000 = 600,000 ms.
            timeoutMillis = 10 * 60 * 1000;//10分钟
            orderType = "meetingroomOrder";
        } else {
            timeoutMillis = 2 * 24 * 60 * 60 * 1000;//2天
            orderType = "leasePlaceOrder";
        }
    }

    @Override
    public void initLayout() {
        setHeadTitle(R.string.order_pay_title);
        ensureButton = (TextView) findViewById(R.id.tv_order_pay_ensure);
        leftTimeView = (TextView) findViewById(R.id.tv_order_pay_left_time);
        cancelLeftTimeView = (TextView) findViewById(R.id.tv_order_pay_left_time_cancel);
        priceView = (TextView) findViewById(R.id.tv_order_pay_price);
        nameView = (TextView) findViewById(R.id.tv_order_pay_name);
        infoLayout = (LinearLayout) findViewById(R.id.ll_order_pay_info);
        typeView = (TextView) findViewById(R.id.tv_order_pay_select_type);
        alipayLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_alipay);
        wechatLayout = (RelativeLayout) findViewById(R.id.layout_payment_method_wechat);
        typeLayout = (LinearLayout) findViewById(R.id.ll_order_pay_type);

        // Listeners must be set before the performClick below, or that click would not reach
        // onClick and payWay would stay 0.
        int[] ids = {R.id.tv_order_pay_ensure, R.id.tv_order_pay_name,
                R.id.layout_payment_method_alipay, R.id.layout_payment_method_wechat};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        String totalPay = CurrencyFormat.formatCny(orderVo.getTotalPay());

        // Example: a meeting room order created 4 minutes ago gives 600,000 - 240,000 = 360,000
        // ms, first shown as "06:00"; an already expired order gives a negative value.
        long leftMillis = timeoutMillis + orderVo.getCreateTime() - System.currentTimeMillis();
        // The min caps the countdown at the full window when the create time lies ahead of the
        // device clock.
        startCountdown(Math.min(leftMillis, timeoutMillis));//开启定时器

        nameView.setText(orderVo.getName());//会议室名字 or 办公室名字
        priceView.setText(totalPay);
        ensureButton.setText(getString(R.string.order_pay_ensure, totalPay));//显示支付金额

        // Goes through onClick, which sets payWay to 1 and marks the Alipay row selected.
        alipayLayout.performClick();//默认使用支付宝方式

        // Meeting room names open no details dialog (see onClick), so their trailing indicator is
        // removed.
        if (orderCate == 0) {
            nameView.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    protected void handleBack() {
        // The remaining time is read back from the countdown text. Text without ":" has not been
        // written by the countdown yet (or the order expired), so the page just closes, as does a
        // page opened without an order, whose views were never looked up.
        String leftTimeStr = leftTimeView == null ? "" : leftTimeView.getText().toString();
        if (!leftTimeStr.contains(":")) {
            finish();
            return;
        }

        // The countdown writes "mm:ss" below one hour and "hh:mm:ss" otherwise, so 2 or 3 parts;
        // "00:45" becomes just "45" plus the seconds unit.
        String[] leftTimeSplits = leftTimeStr.split(":");
        StringBuffer sb = new StringBuffer();
        if (leftTimeSplits.length == 2) {
            if (!leftTimeSplits[0].equals("00")) {
                sb.append(leftTimeSplits[0]).append(getString(R.string.lease_minute));
            }
            sb.append(leftTimeSplits[1]).append(getString(R.string.lease_second));
        } else if (leftTimeSplits.length == 3) {
            if (!leftTimeSplits[0].equals("00")) {
                sb.append(leftTimeSplits[0]).append(getString(R.string.lease_hours));
            }
            // Minutes are dropped only when both hours and minutes are "00".
            if (!(leftTimeSplits[0].equals("00") && leftTimeSplits[1].equals("00"))) {
                sb.append(leftTimeSplits[1]).append(getString(R.string.lease_minute));
            }
            sb.append(leftTimeSplits[2]).append(getString(R.string.lease_second));
        }

        // The negative button only dismisses the dialog; the positive one leaves for the order
        // list of the same category.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.order_pay_back, sb.toString()))
                .setNegativeButton(R.string.order_pay_back_continue, null)
                .setPositiveButton(R.string.order_pay_back_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("order_cate", orderCate);
                        Router.getInstance().openWithIntent(OrderPayActivity.this, "OrderList", intent);
                        finish();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    //定时倒计时
    private void startCountdown(final long remainMillis) {
        final long startTime = System.currentTimeMillis();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                long leftMillis = remainMillis - (System.currentTimeMillis() - startTime);
                // Hours do not wrap into days, so a fresh lease order shows "48:00:00".
                int leftHour = (int) (leftMillis / (1000 * 60 * 60));
                int leftMinute = (int) (leftMillis % (1000 * 60 * 60) / (1000 * 60));
                int leftSecond = (int) (leftMillis % (1000 * 60) / 1000);

                // Below one second the truncated display would read "00:00", so that counts as
                // expired; a negative start value lands here on the very first tick.
                if (leftMillis < 1000) {//时间过了
                    // Cancelling from inside run stops all further ticks, and clearing the field
                    // tells onDestroy there is nothing left to cancel.
                    stopCountdown();

                    Message msg = handler.obtainMessage();
                    // Any what other than 1 makes the handler switch the page into its expired
                    // state.
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    if (leftHour == 0) {
                        msg.obj = String.format("%02d:%02d", leftMinute, leftSecond);
                    } else {
                        msg.obj = String.format("%02d:%02d:%02d", leftHour, leftMinute, leftSecond);
                    }

                    handler.sendMessage(msg);
                }
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    /**
     * Requires a non-null timer; onDestroy checks that first, because expiry may already have
     * cleared the field.
     */
    private void stopCountdown() {
        timer.cancel();
        timer = null;
    }

    private void requestPayment() {
        Map<String, String> data = RequestParams.defaultParams();
        // Meeting room orders send their id as "orderId", all others as "id".
        if (orderCate == 0) {
            data.put("orderId", String.valueOf(orderVo.getId()));
        } else {
            data.put("id", String.valueOf(orderVo.getId()));
        }
        data.put("payWay", String.valueOf(payWay));
        request(PayApi.getInstance().pay(orderType, data), String.class, new ApiCallback<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when the key is absent, and that value is
                    // then queried after a successful payment.
                    final String payNumber = jsonObject.optString("payNumber");

                    // The whole response is handed to payByType. A new PayManager is made per
                    // response, so a retry uses the latest one.
                    payHelper = new PayManager(OrderPayActivity.this);
                    payHelper.registerListener(new PayListener() {
                        @Override
                        public void onSuccess() {
                            // Success from the pay SDK is confirmed with the server before the
                            // success page is shown.
                            queryPayResult(payNumber);
                        }

                        @Override
                        public void onFailure() {
                            showPayFailureDialog();
                        }
                    }).payByType(payWay, response);

                } catch (JSONException e) {
                    // On a non-JSON response, no PayManager is made and the page stays as it is.
                    e.printStackTrace();
                }
            }
        });
    }

    private void queryPayResult(String payNumber) {
        // Any successful response counts as paid; the body is parsed only as Object and never
        // read.
        request(PayApi.getInstance().queryPayIng(orderType, payNumber), Object.class, new ApiCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                navigateToSuccess();
            }
        });
    }

    private void navigateToSuccess() {
        // The category is passed along so the success page can open the matching order list.
        Intent intent = new Intent(OrderPayActivity.this, PaySuccessActivity.class);
        intent.putExtra("order_cate",orderCate);
        startActivity(intent);
        finish();
    }

    private void showPayFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.order_pay_failure));
        builder.setMessage(getString(R.string.order_pay_failure_message));
        builder.setNegativeButton(getString(R.string.order_pay_failure_order_list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("order_cate", orderCate);
                Router.getInstance().openWithIntent(OrderPayActivity.this, "OrderList", intent);
                finish();
            }
        });
        builder.setPositiveButton(getString(R.string.order_pay_failure_repay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // payHelper is non-null here, because this dialog is only shown from a listener
                // registered on it.
                payHelper.retryPay();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills a dialog with the order's image, name, description, amounts and payer; only reached
     * for non-meeting-room orders.
     */
    private void showPlaceInfoDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_order_pay_place_info, null);
        UWImageView backgroundView = (UWImageView) contentView.findViewById(R.id.iv_dialog_place_info_bg);
        TextView nameView = (TextView) contentView.findViewById(R.id.tv_dialog_place_info_name);
        TextView timeView = (TextView) contentView.findViewById(R.id.tv_dialog_place_info_time);
        TextView shouldPayView = (TextView) contentView.findViewById(R.id.tv_dialog_place_info_should_pay);
        TextView couponPayView = (TextView) contentView.findViewById(R.id.tv_dialog_place_info_coupon_pay);
        TextView totalPayView = (TextView) contentView.findViewById(R.id.tv_dialog_place_info_total_pay);
        TextView payTypeView = (TextView) contentView.findViewById(R.id.tv_dialog_place_info_pay_type);

        FrescoImages.loadImage(this, backgroundView, orderVo.getImgUrl(), R.drawable.uw_default_image_bg, R.drawable.uw_default_image_bg);
        nameView.setText(orderVo.getName());
        timeView.setText(orderVo.getDesc());
        shouldPayView.setText(CurrencyFormat.formatCny(orderVo.getShouldPay()));
        // The coupon amount is shown as a deduction by prefixing a minus sign.
        couponPayView.setText(TextUtils.concat("-", CurrencyFormat.formatCny(orderVo.getCouponPay())));
        totalPayView.setText(CurrencyFormat.formatCny(orderVo.getTotalPay()));
        payTypeView.setText(getPayCompanyText());

        CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(contentView);
        dialog.show();
    }

    private String getPayCompanyText() {
        // No pay company means a personal payment; otherwise the company name is put into the
        // formatted string.
        if (orderVo.getPayCompany() == null) {
            return getString(R.string.payment_personal);
        } else {
            return getString(R.string.order_payment_company2, orderVo.getPayCompany().getName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_order_pay_ensure) {
            requestPayment();
        } else if (id == R.id.tv_order_pay_name) {
            // Category 0 ignores name clicks, in line with the indicator removed in initLayout.
            if (orderCate != 0) {
                showPlaceInfoDialog();
            }
        } else if (id == R.id.layout_payment_method_alipay) {
            // Only one of the two rows is selected at a time, and it matches payWay.
            payWay = 1;
            alipayLayout.setSelected(true);
            wechatLayout.setSelected(false);
        } else if (id == R.id.layout_payment_method_wechat) {
            payWay = 3;
            alipayLayout.setSelected(false);
            wechatLayout.setSelected(true);
        }
    }

    /**
     * Created while the activity is built on the main thread, so the default constructor binds it
     * to that looper and view updates from the Timer thread run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String time = (String) msg.obj;
                leftTimeView.setText(time);
            } else {
                // The text is cleared so handleBack, finding no ":", closes the page without the
                // leave dialog.
                leftTimeView.setVisibility(View.GONE);
                leftTimeView.setText("");
                cancelLeftTimeView.setVisibility(View.VISIBLE);
                ensureButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is null when the countdown already expired or the page opened without an
        // order.
        if (timer != null) {
            stopCountdown();
        }
        super.onDestroy();
    }

}
