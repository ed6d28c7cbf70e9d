/*
 * Payment success screen that shows the paid amount from the "money" extra and offers navigation
 * buttons chosen by the "type" extra. Type "1" shows buttons back to the product screen and to the
 * order list; any other value shows a single button back to the main screen. Each button opens its
 * target and finishes this screen.
 */
package com.calvevia.app.ui.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.mine.MyOrdersActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order,tv_back,tv_back_class,tv_price;
    private String money,type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initTitle("");
        init();
    }

    private void init() {
        money=getIntent().getStringExtra("money");
        type=getIntent().getStringExtra("type");
        tv_price=findViewById(R.id.tv_price);
        // String concatenation turns a missing money extra into "￥null".
        tv_price.setText("￥"+money);
        tv_order=findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
        tv_back=findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_back_class=findViewById(R.id.tv_back_class);
        tv_back_class.setOnClickListener(this);
        // Only the exact value "1" shows the shop buttons; every other value shows the main-screen
        // button.
        if (type.equals("1")){
            tv_back.setVisibility(View.VISIBLE);
            tv_order.setVisibility(View.VISIBLE);
            tv_back_class.setVisibility(View.GONE);
        }else {
            tv_back.setVisibility(View.GONE);
            tv_order.setVisibility(View.GONE);
            tv_back_class.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // With FLAG_ACTIVITY_CLEAR_TOP, if ShopInfoActivity is already in the task, the
                // activities above it are closed instead of another copy being stacked on top.
                Intent intent = new Intent(PaySuccessActivity.this, ShopInfoActivity.class);
                //清除栈顶activity，
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_back_class:
                Intent intents = new Intent(PaySuccessActivity.this, MainActivity.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intents);
                finish();
                break;
            case R.id.tv_order:
                // The order list opens without clearing the stack; finishing here keeps Back from
                // returning to this screen.
                MyApplication.openActivity(this, MyOrdersActivity.class);
                finish();
                break;
        }
    }
}
