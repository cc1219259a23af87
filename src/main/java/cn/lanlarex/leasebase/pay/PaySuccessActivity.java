/*
 * Shows the payment success page with two buttons: one opens the home page route, the other opens
 * the order list for the category passed in as "order_cate", defaulting to 0, and closes this
 * page. The home button leaves this page open underneath.
 */
package cn.lanlarex.leasebase.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanlarex.businessbase.base.BaseActivity;
import cn.lanlarex.leasebase.R;

import com.lanlarex.router.Router;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initLayout();
    }

    @Override
    public void initLayout() {
        setHeadTitle(R.string.pay_success);
        int[] ids = {R.id.tv_pay_success_home, R.id.tv_pay_success_order};
        for (int id:
             ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay_success_home) {
            Router.getInstance().open(this, "homePage");
        } else if (id == R.id.tv_pay_success_order) {
            Intent intent = new Intent();
            intent.putExtra("order_cate",getIntent().getIntExtra("order_cate",0));
            Router.getInstance().openWithIntent(this,"OrderList",intent);
            finish();
        }
    }
}
