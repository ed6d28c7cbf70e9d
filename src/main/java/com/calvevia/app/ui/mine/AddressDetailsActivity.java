/*
 * When editing, fills the form from the passed address, then checks that all four fields are
 * filled in. It posts them to the edit_address endpoint with the bearer token. The region text is
 * wrapped in an AddressBean1 and sent as JSON, and the checkbox is sent as type_id 1 or 0. A
 * response whose ret is 200 sets RESULT_OK and closes the form, so the opener can reload. Any
 * other reply only shows its message.
 */
package com.calvevia.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.AddressBean;
import com.calvevia.app.bean.AddressBean1;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for one delivery address: a new one ("flag" 0, from MyAddressActivity) or the one passed as
 * "bean" (AddressAdapter's 编辑). The region is kept in address_peizhi as AddressBean1 JSON, the
 * form AddressAdapter reads back.
 */
public class AddressDetailsActivity extends BaseActivity {
    private EditText et_name, et_phone, et_region, et_address;
    private CheckBox checkbox;
    private AddressBean.contactBean bean;
    private AddressBean1 peizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // The extra is absent for a new address, which picks the 新增 title and sends no id.
        bean = (AddressBean.contactBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        initTitle(bean == null ? "新增收货地址" : "编辑收货地址");
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_region = findViewById(R.id.et_region);
        et_address = findViewById(R.id.et_address);
        checkbox = findViewById(R.id.checkbox);
        if (bean != null) {
            et_name.setText(bean.name);
            et_phone.setText(bean.phnoe);
            et_address.setText(bean.address);
            // The checkbox is ticked only when type_id is exactly the string 1.
            checkbox.setChecked("1".equals(bean.type_id));
            try {
                // A null, empty or invalid string ends in the catch. peizhi then stays null and
                // the region field stays blank, so save later starts from a new AddressBean1.
                peizhi = new Gson().fromJson(bean.address_peizhi, AddressBean1.class);
                et_region.setText(peizhi.region);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String region = et_region.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Fields are checked in form order and only the first empty one is reported.
        // Whitespace-only input counts as empty because of the trim.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入收货人");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号码");
            return;
        } else if (TextUtils.isEmpty(region)) {
            ToastUtil.showToast("请输入所在地区");
            return;
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("请输入详细地址");
            return;
        }
        // An edit keeps the rest of its stored address_peizhi.
        AddressBean1 bean1 = peizhi == null ? new AddressBean1() : peizhi;
        bean1.region = region;
        ProgressDialogs.showProgressDialog(this);
        // edit_address saves both: with the row's id an edit, without one a new address.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.example/index.php/shop/edit_address");
        builder.addHeader("A-uthorization", "Bearer " + MyApplication.access_token);
        builder.addParams("name", name);
        builder.addParams("phnoe", phone);
        builder.addParams("address_peizhi", new Gson().toJson(bean1));
        builder.addParams("address", address);
        builder.addParams("type_id", checkbox.isChecked() ? "1" : "0");
        if (bean != null) {
            builder.addParams("id", bean.id);
        }
        // The message under mas is shown for every reply that parses. A reply that is not JSON is
        // only logged, and the form stays open.
        builder.build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    ToastUtil.showToast(obj.getString("mas"));
                    // Any other ret keeps the form filled, so the user can correct it and save
                    // again.
                    if (obj.getString("ret").equals("200")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
