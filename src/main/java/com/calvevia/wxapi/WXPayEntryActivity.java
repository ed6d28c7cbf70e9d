/*
 * Shows the result screen after a WeChat Pay payment and reacts to the SDK's response to it.
 * onCreate passes the launching intent to the WeChat API, which reports back through onResp, and
 * then fills the screen from two shared-preference values: the paid amount and a type flag. A type
 * of "1" shows the "back to home" and "view orders" buttons, which close the booking and shop
 * purchase screens. Any other type shows a single "back to study" button, which closes the class
 * detail and quick study screens. onNewIntent repeats the response handling when the activity is
 * reused.
 */
package com.calvevia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.TabClass.ClassDetailActivity;
import com.calvevia.app.ui.TabClass.QuickStudyActivity;
import com.calvevia.app.ui.mail.BookingCarActivity;
import com.calvevia.app.ui.mail.ShopBuyActivity;
import com.calvevia.app.ui.mine.MyOrdersActivity;
import com.calvevia.app.util.AppManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付 回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;
    private TextView tv_price,tv_back,tv_order,tv_back_class;
    private String type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Passes the intent to the SDK, which calls onResp on this handler; onResp only shows
        // toasts and may finish, so it does not depend on the views bound below.
        api.handleIntent(getIntent(), this);
        ImageView imageRight = findViewById(R.id.image_right);
        imageRight.setVisibility(View.INVISIBLE);
        ImageView imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is assigned further down in onCreate. The back arrow follows the same split
                // as the visible buttons: purchase screens for "1", study screens otherwise.
                if(type.equals("1")){
                    AppManager.finishActivity(BookingCarActivity.class);
                    AppManager.finishActivity(ShopBuyActivity.class);
                    finish();
                }else {
                    AppManager.finishActivity(ClassDetailActivity.class);
                    AppManager.finishActivity(QuickStudyActivity.class);
                    finish();
                }
            }
        });

        // Must be read before the visibility switch below, which branches on it.
        type = SharedPreferencesUtil.getSharePreStr(this,"wxpaytype");
        tv_price = findViewById(R.id.tv_price);
        // The stored amount is shown with a yuan sign in front, e.g. "12.50" becomes "￥12.50".
        String moneyResult = "￥"+SharedPreferencesUtil.getSharePreStr(this,"wxresultmoney");
        tv_price.setText(moneyResult);
        tv_back = findViewById(R.id.tv_back);
        tv_order = findViewById(R.id.tv_order);
        tv_order.setText("查看订单");
        tv_back.setText("返回首页");

        tv_back_class = findViewById(R.id.tv_back_class);
        if(type.equals("1")){
            tv_back.setVisibility(View.VISIBLE);
            tv_order.setVisibility(View.VISIBLE);
            tv_back_class.setVisibility(View.GONE);
        }else {
            tv_back.setVisibility(View.GONE);
            tv_order.setVisibility(View.GONE);
            tv_back_class.setVisibility(View.VISIBLE);
        }

        //返回学习
        tv_back_class.setOnClickListener((v)->{
            AppManager.finishActivity(ClassDetailActivity.class);
            AppManager.finishActivity(QuickStudyActivity.class);
            finish();
        });
        //返回首页
        tv_back.setOnClickListener((v)->{
            AppManager.finishActivity(BookingCarActivity.class);
            AppManager.finishActivity(ShopBuyActivity.class);
            finish();
        });
        //查看订单
        tv_order.setOnClickListener((v)->{
            AppManager.finishActivity(BookingCarActivity.class);
            AppManager.finishActivity(ShopBuyActivity.class);
            MyApplication.openActivity(this,MyOrdersActivity.class);
            finish();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one and not the
        // original launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The codes follow the SDK's BaseResp.ErrCode values: 0 is success, -1 a general error
            // and -2 a user cancel. Success keeps this screen open. Failure and cancel close it at
            // once. Any other code also reports failure, but sets RESULT_OK before finishing.
            switch (resp.errCode) {
                case 0:
                    ToastUtil.showToast("支付成功");
                    break;
                case -1:
                    ToastUtil.showToast("支付失败");
                    finish();
                    break;
                case -2:
                    ToastUtil.showToast("支付取消");
                    finish();
                    break;
                default:
                    ToastUtil.showToast("支付失败");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
