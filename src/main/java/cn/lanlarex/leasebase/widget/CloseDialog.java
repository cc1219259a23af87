/*
 * Builds a centered dialog 310 dp wide and as tall as its content, which closes when its close
 * icon is tapped or the user touches outside. Views passed to setContentView(View) are added into
 * an inner frame of the dialog layout and do not replace it.
 */
package cn.lanlarex.leasebase.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.lanlarex.leasebase.R;
import cn.lanlarex.www.utils.DensityUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CloseDialog extends Dialog implements View.OnClickListener {

    private FrameLayout contentLayout;

    public CloseDialog(Context context) {
        super(context, R.style.close_dialog);
        // Only the View overload is overridden, so this int call installs the whole dialog frame.
        setContentView(R.layout.dialog_close);
        setCanceledOnTouchOutside(true);
        initViews();
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dpToPx(getContext(), 310.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_dialog_close_content);
        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
    }

    @Override
    public void setContentView(View view) {
        // Views accumulate, since each call adds another child to the frame found by initViews.
        contentLayout.addView(view);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
    }
}
